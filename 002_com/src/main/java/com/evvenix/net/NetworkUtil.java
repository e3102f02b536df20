package com.evvenix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvenix.ui.BaseApplication;

/**
 * Network state of the device, read from the application context.
 */
public class NetworkUtil {

	/**
	 * True when a network is connected (or connecting). With no context yet, or no
	 * ConnectivityManager, it answers false.
	 */
	public static boolean isNetworkAvailable() {
		Context context = BaseApplication.mContext;
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/** Same as isNetworkAvailable. */
	public static boolean isAvailable() {
		return isNetworkAvailable();
	}
}
