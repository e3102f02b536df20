/*
 * Both overloads end in the support component's showToast; the one without a context asks
 * AppEngine for the application, so it works without a screen.
 */
package com.pelrodex.base.util;

import android.content.Context;

import com.evvenix.base.AppEngine;

/**
 * Short toasts (support ToastUtil.showToast); show(String) uses the application context.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        com.evvenix.support.component.util.ToastUtil.showToast(context, message);
    }

    public static void show(String message) {
        show(AppEngine.getInstance().getApp(), message);
    }
}
