/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which is not served: tabs
 * that follow a ViewPager. The titles come from the pager adapter's page titles; clicking a tab
 * turns the pager to that page, turning the pager selects the tab. See TabStrip for what it draws
 * and reports. Unlike the library it does not scroll: all tabs share the width.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            SlidingTabLayout.super.setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        String[] tabTitles = new String[adapter.getCount()];
        // Titles are read once, when the pager is set. This class has none of the library's
        // notifyDataSetChanged, so later adapter changes show only after setViewPager is called
        // again.
        for (int i = 0; i < tabTitles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            tabTitles[i] = title == null ? "" : title.toString();
        }
        currentTab = viewPager.getCurrentItem();
        buildTabs(tabTitles);
    }

    /** Turns the pager to the tab; the pager's page change selects the tab. */
    @Override
    public void setCurrentTab(int currentTab) {
        if (viewPager != null && currentTab >= 0 && currentTab < getTabCount()) {
            viewPager.setCurrentItem(currentTab);
        }
        super.setCurrentTab(currentTab);
    }
}
