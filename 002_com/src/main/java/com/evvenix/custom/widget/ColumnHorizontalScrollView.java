/*
 * Keeps a hint view in step with the strip's scroll: setParam stores the tab row and the hint, and
 * every layout pass and scroll change rechecks whether the row still reaches past the right edge.
 */
package com.evvenix.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The horizontal strip of column tabs. After setParam it shows the optional shade view only
 * while there is more of the strip to scroll to on the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private View shade;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** content: the row of tabs inside the strip; shade: a hint that more follows, or null. */
	public void setParam(Activity activity, View content, View shade) {
		this.content = content;
		this.shade = shade;
		updateShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	private void updateShade() {
		if (shade == null || content == null) {
			return;
		}
		// More remains while the unscrolled part of the row is wider than the viewport, e.g. row
		// 900, scrollX 300, width 500 gives 600 > 500, so the shade shows; at scrollX 400 it is
		// 500, and the shade goes.
		boolean more = content.getWidth() - getScrollX() > getWidth();
		shade.setVisibility(more ? View.VISIBLE : View.GONE);
	}
}
