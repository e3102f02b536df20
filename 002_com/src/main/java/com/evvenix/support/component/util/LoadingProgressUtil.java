package com.evvenix.support.component.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog with an optional message. Calls after the owning activity is finishing are
 * ignored.
 */
public class LoadingProgressUtil {
    private final Context mContext;
    private ProgressDialog mDialog;

    public LoadingProgressUtil(Context context) {
        mContext = context;
    }

    public void show() {
        show(null);
    }

    public void show(String message) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(message == null ? "" : message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }
}
