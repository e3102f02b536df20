/*
 * Differs from WXFriendPlatform only in its platform type, WX_MOMENTS, so a callback tells the two
 * apart by shareType alone.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享到微信朋友圈</p>
 */
public class WXMomentsPlatform extends SdkPlatform {

    public WXMomentsPlatform(Context context) {
        super(context);
    }

    @Override
    protected ShareEnum.ActionType errorAction() {
        return ShareEnum.ActionType.ERROR_NO_WX_CLIENT;
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.WX_MOMENTS;
    }
}
