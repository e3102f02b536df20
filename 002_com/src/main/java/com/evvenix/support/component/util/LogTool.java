/*
 * String.valueOf turns a null message into the text null, because Log throws on a null message.
 */
package com.evvenix.support.component.util;

import android.util.Log;

/**
 * Thin wrapper of android.util.Log. The one-argument forms log under the tag "LogTool".
 */
public class LogTool {
    private static final String TAG = "LogTool";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
