package com.evvenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvenix.ui.BaseApplication;

/**
 * Toasts shown with the application context, so they need no activity. Callable from any thread:
 * off the main thread the toast is posted to the main looper.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /** An informational message, e.g. the end of a list. */
    public static void showInfo(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** A failure the user should notice; stays longer. */
    public static void showError(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        final Context context = BaseApplication.mContext;
        if (context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
