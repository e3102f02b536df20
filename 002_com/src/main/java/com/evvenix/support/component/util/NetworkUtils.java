/*
 * Asks ConnectivityManager about the active network only, so it says nothing about whether the
 * back end is reachable.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when the device has a connected network of any kind.
     */
    public static boolean isConnect(Context context) {
        if (context == null) {
            return false;
        }
        // The application context is used, so the lookup does not depend on an Activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
