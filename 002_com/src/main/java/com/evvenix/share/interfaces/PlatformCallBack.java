/*
 * BaseFunctionPlatform calls it synchronously, on the thread that called share(), once for each
 * step.
 */
package com.evvenix.share.interfaces;

/**
 * Told what happens while a platform of the share panel (ShareUtils) shares.
 */
public interface PlatformCallBack {

    void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType shareType);
}
