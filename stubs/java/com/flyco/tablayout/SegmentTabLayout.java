/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout), which is not served: tabs
 * made from an array of titles. See TabStrip for what it draws and reports. setCurrentTab does not
 * call the listener, as in the library.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        buildTabs(titles);
    }
}
