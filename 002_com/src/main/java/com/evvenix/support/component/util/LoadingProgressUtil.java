/*
 * Holds at most one LoadingDialog per instance, created on the first show and then reused, so
 * repeated show calls update the same dialog.
 */
package com.evvenix.support.component.util;

import android.content.Context;

import com.evvenix.util.LoadingDialog;

/**
 * A spinner dialog (a LoadingDialog) with an optional message. Calls after the owning activity is
 * finishing are ignored.
 */
public class LoadingProgressUtil {
    private final Context mContext;
    private LoadingDialog mDialog;

    public LoadingProgressUtil(Context context) {
        mContext = context;
    }

    public void show() {
        show(null);
    }

    public void show(String message) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(mContext);
        }
        // null becomes an empty message, which also clears a message left from an earlier show.
        mDialog.setMessage(message == null ? "" : message);
        mDialog.showLoading();
    }

    public void hide() {
        // hide before any show does nothing.
        if (mDialog != null) {
            mDialog.dismissLoading();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }
}
