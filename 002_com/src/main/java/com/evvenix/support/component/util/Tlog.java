/*
 * String.valueOf turns a null message into the text null before it reaches Log.
 */
package com.evvenix.support.component.util;

import android.util.Log;

/**
 * Logs under the tag "Tlog".
 */
public class Tlog {
    private static final String TAG = "Tlog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
