/*
 * A Gallery whose fling becomes a single step, made by sending the same left or right key that the
 * gallery handles for keyboard moves.
 */
package com.evvenix.hs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner strip of the news page. A fling moves exactly one banner instead of coasting over
 * several.
 */
@SuppressWarnings("deprecation")
public class BannerGallery extends Gallery {

	public BannerGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Moving left to right shows the previous banner.
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			// Leftward flings, and flings that lack either event, step forward; returning true
			// keeps Gallery's own coasting fling from running.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
}
