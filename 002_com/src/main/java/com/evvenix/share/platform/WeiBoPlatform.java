/*
 * Does not override errorAction, so a share with content reports START and then the plain ERROR,
 * unlike the other SDK platforms.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享到新浪微博</p>
 * isPicture asks for a picture-only post.
 */
public class WeiBoPlatform extends SdkPlatform {

    private boolean isPicture;

    public WeiBoPlatform(Context context) {
        super(context);
    }

    public void setPicture(boolean picture) {
        this.isPicture = picture;
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.SINA_WEIBO;
    }
}
