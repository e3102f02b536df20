/*
 * Hosts three tab pages in a ViewPager tied to a sliding tab strip, creating each page fragment on
 * demand and caching it by position in subFragments. A page change records currentPage and swaps
 * the header: the first two pages show the title and filter icon, and the third shows the time
 * text instead. A tap on the filter icon calls refresh on the cached fragment of the current page.
 * Pages can also set the header title and time text through the public setters.
 */
package com.pelrodex.lscs.simulation.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.next.base.FastOriginalFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.pelrodex.lscs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 职业环境
 */
public class GameTrendSurroundFragment extends FastOriginalFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Position of the selected page; only onPageSelected changes it, so it stays 0 until the user
     * leaves the first page.
     */
    private int currentPage = 0;
    /**
     * Page fragments by position, filled by getFragment and overwritten by instantiateItem with
     * the fragment the pager actually shows.
     */
    private Map<Integer, GameTrendSurroundSubFragment> subFragments;
    private String[] tabTitles = new String[] {"职业胜率", "天梯环境", "流行卡组"};
    private TextView titleText;
    private ImageView filterIcon;
    private TextView timeText;

    /**
     * Returns the cached page for the position, or creates it: positions 0, 1 and 2 map to the
     * role, ladder and popular page types.
     */
    private Fragment getFragment(int position) {
        GameTrendSurroundSubFragment fragment = subFragments.get(position);
        if (fragment == null) {
            switch (position) {
            case 0:
                fragment = new SurroundRoleFragment();
                break;
            case 1:
                fragment = new SurroundLaderFragment();
                break;
            case 2:
                fragment = new SurroundPopularFragment();
                break;
            }
            subFragments.put(position, fragment);
        }
        return fragment;
    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        /**
         * After the fragment manager restores pages, FragmentPagerAdapter reuses the existing
         * fragment without calling getItem. Recording the returned item here keeps subFragments
         * pointing at the fragment on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof GameTrendSurroundSubFragment) {
                subFragments.put(position, (GameTrendSurroundSubFragment) item);
            }
            return item;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        subFragments = new HashMap<>();
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page 2 has no filter, so the title and filter icon give way to the time text.
                if (currentPage == 2) {
                    titleText.setVisibility(View.GONE);
                    filterIcon.setVisibility(View.GONE);
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    filterIcon.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected void onViewClick(View v, int id) {
        // A tap on the filter icon registered in initView lands here and refreshes the page that
        // is showing, looked up through subFragments.
        subFragments.get(currentPage).refresh();
    }

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        filterIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty title is ignored and the previous text stays.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * A null or empty time is ignored and the previous text stays.
     */
    public void setTimeText(String time) {
        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
        }
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabSubTitle);
        titleText = (TextView) rootView.findViewById(R.id.tvModel);
        filterIcon = (ImageView) rootView.findViewById(R.id.ivModel);
        filterIcon.setOnClickListener(this);
        timeText = (TextView) rootView.findViewById(R.id.tvTime);
        ConstraintLayout layoutSubTitle = (ConstraintLayout) rootView.findViewById(R.id.layoutSubTitle);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpMain);
        // A limit of 3 covers both other pages of the three, so no page is destroyed while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_game_trend_surround;
    }

}
