/*
 * Reports ERROR_NO_CLIENT when a share fails, which with SdkPlatform's share is every share that
 * has content, after START.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享到QQ</p>
 */
public class QQPlatform extends SdkPlatform {

    public QQPlatform(Context context) {
        super(context);
    }

    @Override
    protected ShareEnum.ActionType errorAction() {
        return ShareEnum.ActionType.ERROR_NO_CLIENT;
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.QQ;
    }
}
