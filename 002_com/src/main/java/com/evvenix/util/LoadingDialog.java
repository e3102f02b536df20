/*
 * Wraps the platform spinner dialog so callers can show and hide it without checking the activity
 * first. Showing is skipped once the owning activity is finishing, and dismissing ignores the
 * error raised when the window is already gone.
 */
package com.evvenix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "加载中..." spinner dialog. showLoading/hideLoading/dismissLoading are show/dismiss that do
 * nothing once the owning activity is finishing.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("加载中...");
        setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        Context context = getContext();
        // A finishing activity gets no new dialog window, so the call just returns.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The isShowing checks make repeated show or hide calls do nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
    }
}
