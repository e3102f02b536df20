/*
 * Each platform object keeps the context and the two listeners set on it, and reuses them for
 * every share() call. Subclasses supply only the sharing step, the platform type and, if they
 * wish, the failure kind. Everything, callbacks included, runs on the caller's thread.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享平台的基类</p>
 * share() asks the content listener for the content of this platform, shares it with
 * share(model), and tells the callback START, then COMPLETE or an ERROR kind.
 */
public abstract class BaseFunctionPlatform {

    protected Context ctx;
    private PlatformCallBack mPlatformCallBack;
    private ShareContentListener mShareContentListener;

    public BaseFunctionPlatform(Context context) {
        this.ctx = context;
    }

    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        this.mPlatformCallBack = platformCallBack;
    }

    public void setShareContentListener(ShareContentListener shareContentListener) {
        this.mShareContentListener = shareContentListener;
    }

    public void share() {
        // START goes out before the content is asked for, so the callback sees START even when the
        // share then fails for lack of data.
        callBack(ShareEnum.ActionType.START);
        // Without a content listener the model stays null, and the share ends as empty data.
        ShareContentModel model = mShareContentListener == null ? null
                : mShareContentListener.getShareContent(platToEnum());
        if (model == null) {
            callBack(ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA);
            return;
        }
        // A false from share(model) becomes the subclass's failure kind, e.g. ERROR_NO_CLIENT for
        // QQPlatform.
        callBack(share(model) ? ShareEnum.ActionType.COMPLETE : errorAction());
    }

    private void callBack(ShareEnum.ActionType actionType) {
        // The callback is optional; with none set, the steps are dropped.
        if (mPlatformCallBack != null) {
            mPlatformCallBack.onPlatformAction(actionType, platToEnum());
        }
    }

    /**
     * What a failed share reports; a plain ERROR unless the platform knows better.
     */
    protected ShareEnum.ActionType errorAction() {
        return ShareEnum.ActionType.ERROR;
    }

    /**
     * Shares the content; true when it was done.
     */
    protected abstract boolean share(ShareContentModel model);

    public abstract ShareEnum.PlatformType platToEnum();
}
