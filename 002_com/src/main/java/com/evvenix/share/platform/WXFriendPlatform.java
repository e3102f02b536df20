/*
 * Every share with content ends with ERROR_NO_WX_CLIENT after START, because SdkPlatform's share
 * returns false; WXMomentsPlatform reports the same kind.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享到微信好友</p>
 */
public class WXFriendPlatform extends SdkPlatform {

    public WXFriendPlatform(Context context) {
        super(context);
    }

    @Override
    protected ShareEnum.ActionType errorAction() {
        return ShareEnum.ActionType.ERROR_NO_WX_CLIENT;
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.WX_FRIEND;
    }
}
