/*
 * Hosts two trend pages in a ViewPager behind a segment tab bar, and keeps tab and pager selection
 * in step in both directions. Each page's fragment is built once and cached by position.
 * requestCommonFilter fetches a shared filter bean over the network and caches it after the first
 * successful response, so later callers get the cached copy directly. Requests are held in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.pelrodex.lscs.simulation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.net.Result;
import com.evvenix.next.base.FastOriginalActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.view.GameTrendFactionFragment;
import com.pelrodex.lscs.simulation.view.GameTrendSurroundFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class GameTrendHomeActivity extends FastOriginalActivity implements OnTabSelectListener {

    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Tab order sets pager order: index 0 is the environment trend page and 1 the ladder archetype
     * page, matching getFragment; getCount also reads this array.
     */
    private String[] tabTitles = new String[]{"环境趋势", "天梯流派"};

    /**
     * Fragments keyed by pager position, so repeated getItem calls return the same instance.
     */
    private Map<Integer, Fragment> fragmentCache;

    private CompositeDisposable disposable;
    /**
     * Cached filter; it stays null until a request succeeds with non-null data.
     */
    private LSCommonFilterBean filterBean;

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_game_trend_home;
    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.ivBack);
        tabLayout = findViewById(R.id.tabLayout);
        ImageView menuView = findViewById(R.id.ivMenu);
        ConstraintLayout titleBarLayout = findViewById(R.id.layoutTitleBar);
        viewPager = findViewById(R.id.vpMain);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        fragmentCache = new HashMap<>();
        tabLayout.setTabData(tabTitles);
        disposable = new CompositeDisposable();
        viewPager.setAdapter(new TrendPagerAdapter(getSupportFragmentManager()));
        tabLayout.setOnTabSelectListener(this);
        // Swiping the pager moves the tab; selecting a tab moves the pager through onTabSelect.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
    }

    @Override
    protected void onViewClick(View view, int id) {
        // The back icon closes the page.
        if (id == R.id.ivBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing drops any in-flight filter request, so its consumer does not run after the
        // activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * On the first call the filter is fetched on an io thread and delivered on the main thread; a
     * null result or null data ends without a callback, and the error consumer does nothing. Once
     * the filter is cached, the callback runs at once on the calling thread. Calls made before the
     * first response each start their own request.
     */
    public void requestCommonFilter(final FilterCallback callback) {
        if (filterBean == null) {
            disposable.add(LSCSNetHelper.INSTANCE.getCommonFilter().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<LSCommonFilterBean>>() {
                @Override
                public void accept(Result<LSCommonFilterBean> lsCommonFilterBeanResult) throws Exception {
                    if (lsCommonFilterBeanResult == null) {
                        return;
                    }
                    LSCommonFilterBean filterBean = lsCommonFilterBeanResult.getData();
                    if (filterBean == null) {
                        return;
                    }
                    // Cached only on success, so a failed or empty response lets the next call try
                    // again.
                    GameTrendHomeActivity.this.filterBean = filterBean;
                    if (callback != null) {
                        callback.onFilterLoaded(GameTrendHomeActivity.this.filterBean);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            }));
        } else {
            callback.onFilterLoaded(filterBean);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onTabSelect(int position) {
        // Passing false jumps to the page without the scroll animation when a tab is tapped.
        viewPager.setCurrentItem(position, false);
    }

    class TrendPagerAdapter extends FragmentPagerAdapter {

        public TrendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GameTrendHomeActivity.this.getFragment(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Builds the fragment for a position on first use and caches it; getCount limits positions to
     * 0 and 1.
     */
    private Fragment getFragment(int position) {
        Fragment f = fragmentCache.get(position);
        if (f == null) {
            switch (position) {
                case 0:
                    f = new GameTrendSurroundFragment();
                    break;
                case 1:
                    f = new GameTrendFactionFragment();
                    break;
            }
            fragmentCache.put(position, f);
        }
        return f;
    }

    /**
     * Receives the loaded filter bean, which is never null when it is called.
     */
    public interface FilterCallback {
        void onFilterLoaded(LSCommonFilterBean filterBean);
    }

}
