/*
 * Like QQPlatform but reports ERROR_NO_QZONE_CLIENT; since SdkPlatform's share returns false,
 * every share with content ends with that after START.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享到QQ空间</p>
 */
public class QZonePlatform extends SdkPlatform {

    public QZonePlatform(Context context) {
        super(context);
    }

    @Override
    protected ShareEnum.ActionType errorAction() {
        return ShareEnum.ActionType.ERROR_NO_QZONE_CLIENT;
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.Q_ZONE;
    }
}
