package com.pelrodex.view.tablayout;

import android.graphics.Color;

import com.flyco.tablayout.CommonTabLayout;

/**
 * The tab style of the card pages: dark grey titles, blue selected title and indicator.
 */
public class TabLayoutHelper {

    public static void applyStyle(CommonTabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.setTextSelectColor(Color.parseColor("#3f8cf3"));
        tabLayout.setTextUnselectColor(Color.parseColor("#666666"));
        tabLayout.setIndicatorColor(Color.parseColor("#3f8cf3"));
        tabLayout.setTextsize(14);
    }
}
