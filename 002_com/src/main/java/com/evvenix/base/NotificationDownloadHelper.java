/*
 * Abstract hook with a single init(Context) call; the subclass supplies all behaviour.
 */
package com.evvenix.base;

import android.content.Context;

/**
 * Downloads files (advert apps) with progress shown in a notification. The implementation is set
 * on AppEngine at start (ApplicationInitHelper.initNotifiDownloadHelper).
 */
public abstract class NotificationDownloadHelper {

	public abstract void init(Context context);
}
