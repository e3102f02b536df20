/*
 * Keeps a static list of page listeners with no duplicates and passes each notification string to
 * all of them. Add and remove lock on the class, and notify copies the list under that same lock
 * before calling any listener.
 */
package com.evvenix.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the app's answers back to web pages: a page showing web content registers a listener,
 * and the JS helpers hand it the JSON answer (e.g. whether the deck download button is shown).
 */
public class JSCallHelper {

	public interface PageFetureListener {
		void onPageFeture(String data);
	}

	private static final List<PageFetureListener> sListeners = new ArrayList<PageFetureListener>();

	public static synchronized void addPageFetureListener(PageFetureListener listener) {
		// Null and already-registered listeners are ignored, so each listener is called at most
		// once per notification.
		if (listener != null && !sListeners.contains(listener)) {
			sListeners.add(listener);
		}
	}

	public static synchronized void removePageFetureListener(PageFetureListener listener) {
		sListeners.remove(listener);
	}

	public static void notifyPageFetureListener(String data) {
		List<PageFetureListener> listeners;
		synchronized (JSCallHelper.class) {
			// Listeners are called on a copy so one can add or remove listeners during its
			// callback without a ConcurrentModificationException, and so the lock is not held
			// while listener code runs.
			listeners = new ArrayList<PageFetureListener>(sListeners);
		}
		for (PageFetureListener listener : listeners) {
			listener.onPageFeture(data);
		}
	}
}
