/*
 * Sends every toast through the support library's ToastUtil with BaseApplication.mContext, so
 * callers pass only the text. Short messages go to show and lasting ones to showLong; the other
 * names are aliases of these two.
 */
package com.evvenix.util;

import com.evvenix.ui.BaseApplication;

/**
 * Toasts shown with the application context, so they need no activity; the support ToastUtil's,
 * so callable from any thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        com.evvenix.support.component.util.ToastUtil.showToast(BaseApplication.mContext, msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showLong(String msg) {
        com.evvenix.support.component.util.ToastUtil.showToastLong(BaseApplication.mContext, msg);
    }

    /** An informational message, e.g. the end of a list. */
    public static void showInfo(String msg) {
        show(msg);
    }

    /** A failure the user should notice; stays longer. */
    public static void showError(String msg) {
        showLong(msg);
    }
}
