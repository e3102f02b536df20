/*
 * A horizontal row holding a 20dp spinner and a hint text; setState switches it between its two
 * looks.
 */
package com.evvenix.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "load more" row at the end of a list: a hint text, and a spinner while a page loads.
 */
public class XListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	/**
	 * Only this value shows the spinner; any other number passed to setState gives the normal
	 * look.
	 */
	public static final int STATE_LOADING = 2;

	private final ProgressBar progressBar;
	private final TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		addView(progressBar, new LayoutParams(size, size));
		hintView = new TextView(context);
		hintView.setPadding(padding / 2, 0, 0, 0);
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starting in the normal state hides the spinner until a load begins.
		setState(STATE_NORMAL);
	}

	/** STATE_NORMAL or STATE_LOADING. */
	public void setState(int state) {
		// In the normal state the spinner is GONE rather than hidden, so the hint text centres
		// alone.
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		hintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
	}
}
