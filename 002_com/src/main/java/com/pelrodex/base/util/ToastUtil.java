package com.pelrodex.base.util;

import android.content.Context;
import android.widget.Toast;

import com.evvenix.base.AppEngine;

/**
 * Short toasts; show(String) uses the application context.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(String message) {
        show(AppEngine.getInstance().getApp(), message);
    }
}
