package com.pelrodex.view.tablayout;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Keeps a SlidingTabLayout and its ViewPager on the same page in both directions.
 */
public class HelperSlidingTabLayout {

    private final SlidingTabLayout tabLayout;
    private final ViewPager viewPager;

    public HelperSlidingTabLayout(SlidingTabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public void init() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        tabLayout.setCurrentTab(viewPager.getCurrentItem());
    }
}
