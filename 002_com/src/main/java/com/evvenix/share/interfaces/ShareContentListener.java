/*
 * BaseFunctionPlatform asks this once per share(); a null answer ends that share with
 * ERROR_EMPTY_SHARE_DATA.
 */
package com.evvenix.share.interfaces;

import com.evvenix.model.ShareContentModel;

/**
 * Gives the share panel (ShareUtils) the content for the platform picked.
 */
public interface ShareContentListener {

    ShareContentModel getShareContent(ShareEnum.PlatformType platformType);
}
