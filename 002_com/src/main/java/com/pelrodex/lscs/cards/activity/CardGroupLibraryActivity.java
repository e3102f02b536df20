/*
 * Hosts a two-page deck library, a player-deck page and a data-deck page, in a ViewPager kept in
 * step with a tab bar, and calls onTabShown on a page when it becomes the visible one. Launch
 * extras (from, gameType, roleId) are kept and exposed through getters, and a from value of "1"
 * opens on the data page. The activity also loads and caches two shared server results, the common
 * filter and the basic card data, which callers get through loadCommonFilter, loadBasicCard or
 * loadDetail. Pending requests are disposed in onDestroy.
 */
package com.pelrodex.lscs.cards.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.stats.EventTracker;

import com.evvenix.net.Result;
import com.evvenix.next.base.FastOriginalActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.CardGroupDataFragment;
import com.pelrodex.lscs.cards.fragment.CardGroupGamerListFragment;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.view.tablayout.TabEntity;
import com.pelrodex.view.tablayout.TabLayoutHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡组库
 */
public class CardGroupLibraryActivity extends FastOriginalActivity {
    private ImageView backButton;
    private TextView menuText;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Order sets page order: index 0 is the player-deck page and 1 the data page. The length gives
     * both the tab count and the pager's page count.
     */
    private String[] tabTitles = {"玩家卡组", "数据卡组"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Holds each network subscription started by loadBasicCard and loadCommonFilter so onDestroy
     * can cancel them together; it is created in initData, so those loaders must not run before
     * that.
     */
    private CompositeDisposable disposables;
    /**
     * Filled by the first successful filter request; while it is null, each loadCommonFilter call
     * starts a new request.
     */
    private LSCommonFilterBean filterCache;
    /**
     * Filled by the first successful basic card request and reused by later loadBasicCard calls.
     */
    private BasicCardBean basicCard;
    /**
     * Keyed by page position and filled as the pager creates or restores a page. A page the pager has not created yet
     * has no entry and gets no onTabShown call.
     */
    private Map<Integer, CommonCardGroupLibraryFragment> fragmentCache;
    /**
     * Launch source; "1" makes the data page the first one shown, and any other value, including
     * the empty default, leaves page 0.
     */
    private String from;
    private String gameType;
    private String roleId;

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_group_library;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        ImageView menuImage = findViewById(R.id.ivMenu);
        menuText = findViewById(R.id.tvMenu);
        menuText.setOnClickListener(this);
        ConstraintLayout titleBar = findViewById(R.id.titleBar);
        viewPager = findViewById(R.id.vpMain);
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        disposables = new CompositeDisposable();
        fragmentCache = new HashMap<>();
        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        TabLayoutHelper.applyStyle(tabLayout);
        viewPager.setAdapter(new CardGroupPagerAdapter(getSupportFragmentManager()));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Switches without animation; the pager's page-change listener then sets the tab
                // again and calls onTabShown, so tab taps and swipes end on the same path.
                viewPager.setCurrentItem(position, false);
            }
        });
        // Deferred with post so it runs after initialization returns. ViewPager does not report
        // onPageSelected for the page it shows first, so page 0 gets its onTabShown call here, and
        // only if the pager has already created it. For from "1", the switch to page 1 goes
        // through onPageSelected, which calls that page's onTabShown.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(from)) {
                    tabLayout.setCurrentTab(1);
                    viewPager.setCurrentItem(1);
                } else {
                    CommonCardGroupLibraryFragment fragment = fragmentCache.get(0);
                    if (fragment != null) {
                        fragment.onTabShown();
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (position == 1) {
                    // Only selecting the data page (position 1) logs a tracking event, once per
                    // selection.
                    EventTracker.onEvent(context, "ls_card_library_data");
                }
                CommonCardGroupLibraryFragment fragment = fragmentCache.get(position);
                if (fragment != null) {
                    fragment.onTabShown();
                }
            }
        });
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.ivBack) {
            ActivityNavigator.finishActivity(this);
        } else if (id == R.id.tvMenu) {
            // Opens the target screen by its class name with an empty bundle.
            ActivityNavigator.startActivity(context, "com.pelrodex.lscs.simulation.activity.CardGroupHomeActivity", new Bundle());
        }
    }

    @Override
    protected void initParams(Bundle bundle) {
        // Missing extras fall back to empty strings, so after this runs the getters return ""
        // rather than null.
        from = bundle.getString("params_cardgroup_library_from", "");
        gameType = bundle.getString("params_cardgroup_library_game_type", "");
        roleId = bundle.getString("params_cardgroup_library_role_id", "");
    }

    class CardGroupPagerAdapter extends FragmentPagerAdapter {

        public CardGroupPagerAdapter(FragmentManager fm) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof CommonCardGroupLibraryFragment) {
                fragmentCache.put(position, (CommonCardGroupLibraryFragment) item);
            }
            return item;
        }
    }

    /**
     * Returns the cached page for the position or builds it: 0 gives the gamer-list page and 1 the
     * data page.
     */
    private Fragment getFragment(int position) {
        CommonCardGroupLibraryFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = new CardGroupGamerListFragment();
            } else if (position == 1) {
                fragment = new CardGroupDataFragment();
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Loads the filter first and starts the basic card request only after the filter succeeds,
     * then passes both to callback.onLoaded. A failure or connection error at either step goes
     * straight to the callback, so a failed filter step means no card request. Either step answers
     * at once from its cache when it already has data. A null callback is allowed; the loads still
     * run and fill the caches.
     */
    public void loadDetail(DetailCallback callback) {
        loadCommonFilter(new FilterCallback() {
            @Override
            public void onLoaded(LSCommonFilterBean filter) {
                loadBasicCard(new BasicCardCallback() {
                    @Override
                    public void onLoaded(BasicCardBean card) {
                        if (callback != null) {
                            callback.onLoaded(filter, card);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (callback != null) callback.onFailed();
                    }

                    @Override
                    public void onConnectError() {
                        if (callback != null) {
                            callback.onConnectError();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                if (callback != null) callback.onFailed();
            }

            @Override
            public void onConnectError() {
                if (callback != null) callback.onConnectError();
            }
        });
    }

    /**
     * With basicCard set, answers synchronously on the caller's thread. Otherwise it fetches on
     * the io scheduler and delivers on the main thread. A null Result or null data is reported as
     * onFailed and leaves the cache empty, so the next call retries. A ConnectException gives
     * onConnectError and any other error onFailed. Two calls made before the first response
     * arrives each start their own request.
     */
    public void loadBasicCard(BasicCardCallback callback) {
        if (basicCard == null) {
            disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<BasicCardBean>>() {
                @Override
                public void accept(Result<BasicCardBean> basicCardResult) throws Exception {
                    if (basicCardResult == null) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    BasicCardBean data = basicCardResult.getData();
                    if (data == null) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    // Only non-null data is cached, so later calls skip the network.
                    basicCard = data;
                    if (callback != null) {
                        callback.onLoaded(basicCard);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof ConnectException) {
                        if (callback != null) {
                            callback.onConnectError();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                }
            }));
        } else {
            if (callback != null) {
                callback.onLoaded(basicCard);
            }
        }
    }

    /**
     * Uses the same flow as loadBasicCard for the common filter. A cached value is returned
     * synchronously; otherwise an io-thread request is delivered on the main thread. A null result
     * or null data is reported as onFailed, and a ConnectException as onConnectError.
     */
    public void loadCommonFilter(FilterCallback callback) {
        if (filterCache == null) {
            disposables.add(LSCSNetHelper.INSTANCE.getCommonFilter().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<LSCommonFilterBean>>() {
                @Override
                public void accept(Result<LSCommonFilterBean> basicCardResult) throws Exception {
                    if (basicCardResult == null) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    LSCommonFilterBean data = basicCardResult.getData();
                    if (data == null) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    filterCache = data;
                    if (callback != null) {
                        callback.onLoaded(filterCache);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof ConnectException) {
                        if (callback != null) {
                            callback.onConnectError();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                }
            }));
        } else {
            if (callback != null) {
                callback.onLoaded(filterCache);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so their callbacks do not run after the activity is gone; the
        // null check covers destruction before initData created the container.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * Outcome of loadDetail; each call leads to at most one of these methods.
     */
    public interface DetailCallback {
        void onLoaded(LSCommonFilterBean filter, BasicCardBean card);

        void onFailed();

        void onConnectError();
    }

    public interface BasicCardCallback {

        void onLoaded(BasicCardBean card);

        void onFailed();

        void onConnectError();
    }

    public interface FilterCallback {

        void onLoaded(LSCommonFilterBean filter);

        void onFailed();

        void onConnectError();
    }

    public String getFrom() {
        return from;
    }

    public String getGameType() {
        return gameType;
    }

    public String getRoleId() {
        return roleId;
    }
}
