package com.pelrodex.view.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows the given lines one after another, flipping every three seconds.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    public void startWithList(List<String> lines) {
        stopFlipping();
        removeAllViews();
        if (lines == null || lines.isEmpty()) {
            return;
        }
        for (String line : lines) {
            TextView view = new TextView(getContext());
            view.setText(line);
            view.setSingleLine(true);
            view.setEllipsize(android.text.TextUtils.TruncateAt.END);
            view.setTextColor(Color.parseColor("#666666"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setGravity(Gravity.CENTER_VERTICAL);
            addView(view);
        }
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
