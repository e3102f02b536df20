/*
 * A static front over NetworkUtils.isConnect that always passes the context held in
 * BaseApplication.mContext, so callers need no context of their own. Either method name gives the
 * same answer.
 */
package com.evvenix.net;

import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.ui.BaseApplication;

/**
 * Network state of the device, read from the application context.
 */
public class NetworkUtil {

	/**
	 * True when a network is connected (NetworkUtils.isConnect); with no context yet it answers
	 * false.
	 */
	public static boolean isNetworkAvailable() {
		return NetworkUtils.isConnect(BaseApplication.mContext);
	}

	/** Same as isNetworkAvailable. */
	public static boolean isAvailable() {
		return isNetworkAvailable();
	}
}
