/*
 * Hosts a three-page tabbed ranking screen: a ViewPager whose pages come from the activity's own
 * fragment list through the inner pager adapter, with a sliding tab strip that follows it. Once
 * the views are built, a refresh is posted to the pager, and it calls refresh on each fragment
 * that implements Refreshable. The fragments reach back into this activity for the shared
 * refresh-time label. While pages scroll, a lock view is added or removed depending on whether the
 * first page is on screen.
 */
package com.pelrodex.lscs.philer.professionwinsort;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail.FragmentSortWithDetail;
import com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithoutdetial.FragmentSortWithOutDetail;
import com.pelrodex.view.tablayout.HelperSlidingTabLayout;

import java.util.ArrayList;

public class ActivityProfesstionWinSort extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    private TextView refreshTimeView;
    private ViewPager contentPager;
    private SlidingTabLayout tabLayout;
    private SortPagerAdapter pagerAdapter;
    /**
     * List order is page order: index 0 is the detailed ranking, and 1 and 2 are list rankings
     * with sort types 1 and 2. getPageTitle reads pageTitles by the same index, so both arrays
     * must have the same length.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] pageTitles = {"标准模式","狂野模式", "竞技场"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_activityprofissionwinsort);

        initViews();
        scheduleRefresh();
    }

    /**
     * Posting defers the refresh until after onCreate returns. FragmentSortWithDetail ignores the
     * call if its view does not exist yet, because its loadData returns while its adapter is null.
     */
    private void scheduleRefresh() {
        //刷新界面内容
        contentPager.post(new Runnable() {
            @Override
            public void run() {
                refreshFragments();
            }
        });
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        refreshTimeView = (TextView) findViewById(R.id.tvRefreshTime);
        contentPager = (ViewPager) findViewById(R.id.vpContent);

        //设置缓存fragment的数量
        contentPager.setOffscreenPageLimit(5);

        fragments.add(new FragmentSortWithDetail());

        FragmentSortWithOutDetail fragmentSortWithOutDetail1 = new FragmentSortWithOutDetail();
        fragmentSortWithOutDetail1.setSortType(1);
        fragments.add(fragmentSortWithOutDetail1);

        FragmentSortWithOutDetail fragmentSortWithOutDetail2 = new FragmentSortWithOutDetail();
        fragmentSortWithOutDetail2.setSortType(2);
        fragments.add(fragmentSortWithOutDetail2);

        pagerAdapter = new SortPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(this);

        tabLayout.setViewPager(contentPager);

        HelperSlidingTabLayout helperSlidingTabLayout = new HelperSlidingTabLayout(tabLayout, contentPager);
        helperSlidingTabLayout.init();

        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    private void refreshFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    /**
     * Fragments cast their activity to this class so they can write their data's update time into
     * this label.
     */
    public TextView getRefreshTimeView() {
        return refreshTimeView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }


    /**
     * Returns the prebuilt fragments from the activity's list instead of creating a new one for
     * each position.
     */
    private class SortPagerAdapter extends FragmentPagerAdapter{

        public SortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page, so the lock is lifted whenever page 0 is at least
        // partly on screen and applied on pages 1 and 2.
        if (position == 0) {
            //第一页解除锁定,其余页锁定
            removeLockView(contentPager);
        }
        else {
            addLockView(contentPager);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
