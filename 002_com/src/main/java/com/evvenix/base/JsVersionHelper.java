/*
 * Stores script version strings by name in the "JS_VERSION_TAG" SharedPreferences file, opened in
 * multi-process mode.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.ui.BaseApplication;

public class JsVersionHelper {

	private static JsVersionHelper instance = new JsVersionHelper();

	public static JsVersionHelper getInstance() {
		return instance;
	}
	
	private JsVersionHelper(){};

	protected SharedPreferences getSharedPreferences() {
		return BaseApplication.mContext.getSharedPreferences("JS_VERSION_TAG",
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * A missing value and a stored empty string both fall back to defaultValue.
	 */
	public String getJsVersion(String jsName, String defaultValue) {
		String result = getSharedPreferences().getString(jsName, null);
		if (result == null) {
			return defaultValue;
		}
		if ("".equals(result)) {
			return defaultValue;
		}

		return result;
	}

	/**
	 * Uses commit, so the write is synchronous and the return value reports whether it succeeded.
	 */
	public boolean setJsVersion(String jsName, String jsValue) {
		return getSharedPreferences().edit().putString(jsName, jsValue)
				.commit();
	}
}
