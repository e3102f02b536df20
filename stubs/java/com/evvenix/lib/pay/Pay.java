/*
 * Stand-in for the larger program's payment library (com.evvenix.lib.pay), which this program does
 * not have. There is no payment service here: init only notes that, and nothing is ever paid or
 * granted.
 */
package com.evvenix.lib.pay;

import android.content.Context;
import android.util.Log;

public class Pay {

    private static final String TAG = "Pay";

    public static void init(Context context) {
        Log.d(TAG, "init: no payment service, everything stays unpaid");
    }
}
