/*
 * Routes navigation requests to Activity classes looked up by integer keys held in two registries,
 * one internal and one external. The classes are registered at runtime through init and
 * updateExternal, and each goto method starts the matching class with ActivityUtils.next, either
 * plain or with a request code. A key with no registered class does nothing.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public class GuessHelper {

	/**
	 * Internal and external keys overlap numerically (0 to 4 against 0 to 6), so the method called
	 * decides which table a number refers to.
	 */
	public final static int INTERNAL_PAGE_BET_DETAIL = 0;

	public final static int INTERNAL_PAGE_MY_BET = 1;

	public final static int INTERNAL_PAGE_BET_RECORD_DETAIL = 2;

	public final static int INTERNAL_PAGE_GUESS_RANK_SINGLE = 3;

	public final static int INTERNAL_PAGE_GUESS_RANK_TOTAL = 4;

	public final static int EXTERNAL_PAGE_LOGIN = 0;

	public final static int EXTERNAL_PAGE_MATCH_LIST = 1;

	public final static int EXTERNAL_PAGE_MATCH_DETAIL = 2;

	public final static int EXTERNAL_PAGE_TASK = 3;

	public final static int EXTERNAL_PAGE_FREE = 4;

	public final static int EXTERNAL_PAGE_GAME_FREE = 5;

	public final static int EXTERNAL_PAGE_GUESS_LIST = 6;

	private static GuessHelper instance = new GuessHelper();

	private HashMap<Integer, Class> mInternalClasses = new HashMap<Integer, Class>();

	private HashMap<Integer, Class> mExternalClasses = new HashMap<Integer, Class>();

	public static GuessHelper getInstance() {
		return instance;
	}

	protected GuessHelper() {
	}

	/**
	 * Merges into the existing tables, so repeated calls add entries and overwrite keys that were
	 * already present.
	 */
	public void init(HashMap<Integer, Class> internalClasses, HashMap<Integer, Class> externalClasses) {
		mInternalClasses.putAll(internalClasses);
		mExternalClasses.putAll(externalClasses);
	}

	/**
	 * Replaces or adds a single external mapping after init.
	 */
	public void updateExternal(int key, Class clazz) {
		mExternalClasses.put(key, clazz);
	}

	public void gotoPage(Activity context, int key, Bundle data) {

		Class<?> cls = mInternalClasses.get(key);
		if (cls != null) {
			ActivityUtils.next(context, cls, data);
		}

	}

	public void gotoPageForResult(Activity context, int key, Bundle data, int requestCode) {

		Class<?> cls = mInternalClasses.get(key);
		if (cls != null) {
			ActivityUtils.next(context, cls, data, requestCode);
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
