/*
 * Maps integer keys to Activity classes that are registered at runtime, and starts the matching
 * class through ActivityUtils.next. Lookups use the single shared instance, and an unregistered
 * key is silently ignored.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public class StrategyHelper {

	public final static int EXTERNAL_CARDGROUP = 1;

	private static StrategyHelper instance = new StrategyHelper();

	private HashMap<Integer, Class> mExternalClasses = new HashMap<Integer, Class>();

	public static StrategyHelper getInstance() {
		return instance;
	}

	private StrategyHelper() {
	}

	/**
	 * Adds to any earlier registrations, overwriting duplicate keys.
	 */
	public void init(HashMap<Integer, Class> externalClasses) {
		mExternalClasses.putAll(externalClasses);
	}

	public void gotoExternalPage(Activity context, int key, Bundle data) {
		Class<?> cls = mExternalClasses.get(key);
		if (cls != null)
			ActivityUtils.next(context, cls, data);
	}

	public void gotoExternalPageForResult(Activity context, int key, Bundle data, int requestCode) {
		Class<?> cls = mExternalClasses.get(key);
		if (cls != null)
			ActivityUtils.next(context, cls, data, requestCode);
	}

}
