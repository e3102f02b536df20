/*
 * Thin wrappers over ActivityLauncher's pixel-to-dp conversion and its version lookup, used to
 * build guide page requests.
 */
package com.evvenix.base;

/**
 * Values the web pages of the guide are asked for with: the screen width in dp and the app
 * version.
 */
public class DisplayHelper {

	/**
	 * Pixels to dp.
	 */
	public static int scaleWidth(float px) {
		return ActivityLauncher.pxToDp(px);
	}

	public static String versionTag() {
		return ActivityLauncher.getVersion();
	}
}
