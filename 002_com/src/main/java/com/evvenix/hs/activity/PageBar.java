/*
 * Builds the views shared by the pages made in code. create returns a dark horizontal bar holding
 * the title and a back text that finishes the given activity. setTextPage stacks that bar over a
 * scrolling text and sets the result as the activity's content.
 */
package com.evvenix.hs.activity;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Title bar of the small pages built in code: a back button that finishes the page, then the
 * title; and the text pages made of the bar and a scrolling text.
 */
class PageBar {

	static View create(final Activity activity, String title) {
		// 12dp is converted to pixels by screen density and truncated, giving for example 18 px at
		// density 1.5 and 24 px at 2.0; the bar's texts use it on all four sides.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				activity.getResources().getDisplayMetrics());
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// An ARGB value with full alpha, so the bar is opaque.
		bar.setBackgroundColor(0xFF2B2B2B);

		TextView back = new TextView(activity);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		bar.addView(back);

		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setPadding(pad, pad, pad, pad);
		bar.addView(titleView);
		return bar;
	}

	/**
	 * Sets the activity's page: the bar, then text (15sp) in a scrolling view; returns the text
	 * view.
	 */
	static TextView setTextPage(Activity activity, String title, String text) {
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(create(activity, title));
		TextView view = new TextView(activity);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				activity.getResources().getDisplayMetrics());
		view.setPadding(pad, pad, pad, pad);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setText(text);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(view);
		// Height 0 with weight 1 lets the scroll view take all the height left under the bar, so
		// long text scrolls instead of running off the screen.
		page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		activity.setContentView(page);
		return view;
	}
}
