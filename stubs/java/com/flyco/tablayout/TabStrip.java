/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which is not served: the part the stand-in tab
 * layouts share (not a class of the library). A horizontal LinearLayout of equal-width clickable
 * TextView tabs; the current tab takes the selected text colour (and its selected icon) and an
 * indicator line under it. Clicking another tab selects it and calls onTabSelect, clicking the
 * current one calls onTabReselect. Colours and text size come from the layout's tl_* attributes
 * when given.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends LinearLayout {

    private static final String AUTO_NS = "http://schemas.android.com/apk/res-auto";

    protected int currentTab;
    protected OnTabSelectListener listener;
    private int textSelectColor = Color.parseColor("#ffffff");
    private int textUnselectColor = Color.parseColor("#AAffffff");
    private int indicatorColor = Color.parseColor("#ffffff");
    private float textSize;
    private final float indicatorHeight;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        float height = 2 * density;
        if (attrs != null) {
            textSelectColor = readColor(attrs, "tl_textSelectColor", textSelectColor);
            textUnselectColor = readColor(attrs, "tl_textUnselectColor", textUnselectColor);
            indicatorColor = readColor(attrs, "tl_indicator_color", indicatorColor);
            textSize = readDimension(attrs, "tl_textsize", textSize);
            height = readDimension(attrs, "tl_indicator_height", height);
        }
        indicatorHeight = height;
    }

    private int readColor(AttributeSet attrs, String name, int def) {
        int resId = attrs.getAttributeResourceValue(AUTO_NS, name, 0);
        if (resId != 0) {
            return ContextCompat.getColor(getContext(), resId);
        }
        String value = attrs.getAttributeValue(AUTO_NS, name);
        if (value != null && value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return def;
    }

    private float readDimension(AttributeSet attrs, String name, float def) {
        int resId = attrs.getAttributeResourceValue(AUTO_NS, name, 0);
        if (resId != 0) {
            return getResources().getDimension(resId);
        }
        String value = attrs.getAttributeValue(AUTO_NS, name);
        if (value == null) {
            return def;
        }
        int unit;
        if (value.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
        } else if (value.endsWith("dp") || value.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
        } else if (value.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
        } else {
            return def;
        }
        try {
            float number = Float.parseFloat(value.replaceAll("[a-z]+$", ""));
            return TypedValue.applyDimension(unit, number, getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Replaces the tabs with one tab per title. */
    protected void buildTabs(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setSingleLine(true);
            tab.setClickable(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    /** A click on a tab: another tab is selected and reported, the current one is reported as reselected. */
    protected void onTabClick(int position) {
        if (position != currentTab) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getTabCount()) {
            return;
        }
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextsize(float textsize) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, getResources().getDisplayMetrics());
        for (int i = 0; i < getTabCount(); i++) {
            getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    protected void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTitleView(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            updateTabIcon(tab, i, selected);
        }
        invalidate();
    }

    /** Sets the icon of a tab; tabs without icons keep none. */
    protected void updateTabIcon(TextView tab, int position, boolean selected) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null && indicatorHeight > 0) {
            indicatorPaint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
