/*
 * Thin wrappers: connectivity comes from the support NetworkUtils.isConnect, and the warning goes
 * through ToastUtil with a fixed poor-connection message.
 */
package com.pelrodex.base.util;

import android.content.Context;

import com.evvenix.support.component.util.NetworkUtils;

/**
 * Network state checks made before a request is sent.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnect(context);
    }

    public static void showNoNetworkToast(Context context) {
        ToastUtil.show(context, "网络不给力，请检查网络设置");
    }
}
