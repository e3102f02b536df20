/*
 * Wraps ToastUtil.showToast with one fixed message, so every page shows the same text when a share
 * is cancelled.
 */
package com.evvenix.next.view;

import android.content.Context;

import com.evvenix.support.component.util.ToastUtil;

/**
 * The toast a page shows when the user backs out of a share.
 */
public class ShareCancelToast {

    public static void show(Context context) {
        ToastUtil.showToast(context, "分享已取消");
    }
}
