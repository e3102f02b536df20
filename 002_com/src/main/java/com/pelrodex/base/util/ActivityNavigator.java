/*
 * Every start ends in start or in the activity's own startActivityForResult, and a null context or
 * activity is dropped silently. Extras are copied in with putExtras. A non-activity context gets
 * FLAG_ACTIVITY_NEW_TASK because the platform will not start an activity outside a task. Starts
 * that expect a result need an Activity, so they have no Context overload.
 */
package com.pelrodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts and finishes the pelrodex screens. Screens named by class name are started through
 * Intent.setClassName, so a screen of another module needs only to be declared.
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        if (context == null) {
            return;
        }
        start(context, new Intent(context, clazz), bundle);
    }

    public static void startActivity(Context context, String className, Bundle bundle) {
        if (context == null) {
            return;
        }
        // setClassName looks the screen up by name in this context's package, so no compile-time
        // reference to its class is needed.
        start(context, new Intent().setClassName(context, className), bundle);
    }

    public static void startActivityByName(Context context, String className, Bundle bundle) {
        startActivity(context, className, bundle);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        startActivityForResult(activity, clazz, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            return;
        }
        // The intent is passed through untouched, so any extras must already be on it.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Requires a non-null activity; the result intent carries the extras, or none when extras is
     * null.
     */
    public static void finishWithResult(Activity activity, int resultCode, Bundle extras) {
        Intent data = new Intent();
        if (extras != null) {
            data.putExtras(extras);
        }
        activity.setResult(resultCode, data);
        activity.finish();
    }

    private static void start(Context context, Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // An application or service context has no task to start into, hence the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
