/*
 * Keeps the app's JS files on disk and up to date: initJsMaps fills JS_MAP from the assets
 * listing, then checkJsVersion walks that map and copies what is stale. checkJsVersion only sees
 * names already in JS_MAP, so it must run after initJsMaps; on an empty map it copies nothing.
 * Both methods lock the class, so they never interleave.
 */
package com.evvenix.module.sns.js;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evvenix.base.JsVersionHelper;
import com.evvenix.support.component.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Local copies of the JS files the web pages load. The app ships them in assets/js/; they are
 * copied to files/js/ so that pages can load them from disk.
 */
public class JsFileConstant {

	private static final String TAG = "JsFileConstant";
	public static final String ASSET_DIR = "js";

	/** JS file name -> absolute path of its local copy. */
	public static final Map<String, String> JS_MAP = new HashMap<String, String>();

	/** Lists the shipped JS files and where their local copies live. */
	public static synchronized void initJsMaps(Context context) {
		// Clearing first makes a repeated call reflect only the current assets, never names left
		// from an earlier call.
		JS_MAP.clear();
		File dir = new File(context.getFilesDir(), ASSET_DIR);
		try {
			String[] names = context.getAssets().list(ASSET_DIR);
			if (names != null) {
				for (String name : names) {
					JS_MAP.put(name, new File(dir, name).getAbsolutePath());
				}
			}
		} catch (Exception e) {
			// If listing fails the map stays empty, so no file is copied later.
			Log.w(TAG, "no shipped js files", e);
		}
	}

	/**
	 * Copies each shipped JS file whose local copy is missing or was made by another version of
	 * the app, and records the version it was copied from.
	 */
	public static synchronized void checkJsVersion(Context context) {
		String appVersion;
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "";
		}
		if (appVersion == null) {
			appVersion = "";
		}
		JsVersionHelper versions = JsVersionHelper.getInstance();
		for (Map.Entry<String, String> entry : JS_MAP.entrySet()) {
			File local = new File(entry.getValue());
			// A file is skipped only when it exists and its recorded version equals this app's; a
			// name never recorded reads as null, which equals no string, so it is copied.
			if (local.isFile() && appVersion.equals(versions.getJsVersion(entry.getKey(), null))) {
				continue;
			}
			// The version is recorded only after a successful copy, so a failed copy is retried on
			// the next call.
			if (FileUtils.copyAssets(context, ASSET_DIR + "/" + entry.getKey(), local.getPath())) {
				versions.setJsVersion(entry.getKey(), appVersion);
			}
		}
	}
}
