/*
 * Closes the popup it was built with when a tap lands while that popup is showing.
 */
package com.evvenix.hs;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.PopupWindow;

/**
 * Gestures over a card-detail popup: a tap closes the popup. The down event is left unconsumed,
 * so a scroll view inside the popup still scrolls.
 */
public class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
	private PopupWindow popup;

	public PopupGestureListener(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		// With no popup, or a hidden one, the tap is left unhandled for other listeners.
		return false;
	}
}
