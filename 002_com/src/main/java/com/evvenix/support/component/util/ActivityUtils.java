/*
 * Every overload funnels into next(Activity, Intent, int). That method ignores a null activity or
 * intent and picks startActivityForResult or startActivity by the request code. The shorter forms
 * pass -1.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts and closes screens. A requestCode below 0 starts without expecting a result.
 */
public class ActivityUtils {

    public static void next(Activity activity, Class<?> cls) {
        next(activity, cls, null, -1);
    }

    public static void next(Activity activity, Class<?> cls, Bundle extras) {
        next(activity, cls, extras, -1);
    }

    public static void next(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        // Null extras leave the intent without extras instead of failing.
        if (extras != null) {
            intent.putExtras(extras);
        }
        next(activity, intent, requestCode);
    }

    /**
     * Starts the activity named by its full class name in this package.
     */
    public static void next(Activity activity, String className, Bundle extras) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        next(activity, intent, -1);
    }

    public static void next(Activity activity, Intent intent) {
        next(activity, intent, -1);
    }

    public static void next(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return;
        }
        // 0 is a valid request code, so only negative values mean no result is wanted; -1 is the
        // value the other overloads use.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void goBack(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
