package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

/**
 * Opens topic and community pages by id. The ids and their Activity classes are supplied through
 * init by ApplicationInitHelper; a key with no registered class is silently ignored.
 */
public class TopicHelper {

	/**
	 * Internal and external keys live in separate maps, so the same number stands for different
	 * pages in each.
	 */
	private HashMap<Integer, Class> mInternalClasses = new HashMap<Integer, Class>();

	private HashMap<Integer, Class> mExternalClasses = new HashMap<Integer, Class>();

	public TopicHelper() {
	}

	/**
	 * Entries are merged, so a later init overwrites only the matching keys.
	 */
	public void init(HashMap<Integer, Class> internalClasses, HashMap<Integer, Class> externalClasses) {
		mInternalClasses.putAll(internalClasses);
		mExternalClasses.putAll(externalClasses);
	}

	public void gotoPage(Activity context, int key, Bundle data) {
		Class<?> cls = mInternalClasses.get(key);
		if (cls != null) {
			ActivityUtils.next(context, cls, data);
		}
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
