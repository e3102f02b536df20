/*
 * Gives the share library an image share of the file at imagePath and reports the outcome as
 * toasts on the given activity. Success and error each show a toast; cancel shows nothing.
 */
package com.pelrodex.news.detail.view;

import android.app.Activity;

import com.evvenix.share.ShareCallback;
import com.evvenix.share.entity.ShareContent;
import com.pelrodex.base.util.ToastUtil;

/**
 * Shares a screenshot of the detail page as a picture.
 */
public class ScreenshotShareCallback extends ShareCallback {

    private final Activity activity;
    private final String imagePath;

    public ScreenshotShareCallback(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public ShareContent getShareContent(String platName) {
        ShareContent content = new ShareContent();
        // This share type makes it an image share, so only the image url is filled in.
        content.setShareType("share_image");
        content.setImageUrl(imagePath);
        return content;
    }

    @Override
    public void onComplete(String platName, int action, com.evvenix.share.entity.ThirdLoginBean resultBean) {
        ToastUtil.show(activity, "分享成功");
    }

    @Override
    public void onCancel(String platName, int action) {
    }

    @Override
    public void onError(String platName, int action, Throwable error) {
        // The toast is posted to the activity's UI thread, so it shows whatever thread reports the
        // error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, "分享失败");
            }
        });
    }
}
