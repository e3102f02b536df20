/*
 * Hosts a two-tab screen whose tab bar swaps two fragments inside one container, creating each
 * fragment the first time its tab is shown. The fragments live in a map keyed by tab position, and
 * initData, showFragment and onViewClick all share it. After the activity is recreated, the map is
 * refilled from the fragment manager's restored fragments, so those are shown again rather than
 * added a second time. Clicks on the back and menu views go through onViewClick, where back
 * finishes the activity.
 */
package com.pelrodex.lscs.philer.activitywarchess;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.next.base.FastOriginalActivity;
import com.evvenix.next.view.FragmentHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.FragmentCards;
import com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.FragmentWarChessHeroData;
import com.pelrodex.lscs.simulation.view.CardGroupLocalProgramFragment;
import com.pelrodex.view.tablayout.TabEntity;
import com.pelrodex.view.tablayout.TabLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityWarChess extends FastOriginalActivity {
    /**
     * Index of the tab last selected; onViewClick reads it to decide whether the menu click
     * applies.
     */
    private int currentPosition;
    private FragmentManager fragmentManager;
    /**
     * Only keys 0 and 1 are ever stored; a missing key means that tab's fragment has not been
     * created or restored yet.
     */
    private Map<Integer, Fragment> fragments;

    /**
     * The length of this array sets the tab count, and its order must match the switch in
     * showFragment: index 0 builds FragmentWarChessHeroData and index 1 builds FragmentCards.
     */
    private String[] tabTitles = {"英雄数据", "棋子数据"};
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    private CommonTabLayout tabLayout;
    private TextView menuButton;

    private ImageView backButton;

    // 首次切换到某个位置时创建对应的 Fragment，然后显示它
    private void showFragment(int position) {
        if (fragments.get(position) == null) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new FragmentWarChessHeroData();
                    break;

                case 1:
                    fragment = new FragmentCards();
                    break;

                default:
                    // The tab listener only passes the indices of the two tabs, so this branch is
                    // reached only by a direct call with another position.
                    throw new ClassCastException("createFragment(int position) error position");
            }
            fragments.put(position, fragment);
            // Adding happens just once per position, at creation; every later visit only switches
            // visibility through the map.
            FragmentHelper.addFragment(fragments.get(position), R.id.flContainer, fragmentManager);
        }
        FragmentHelper.showFragment(position, fragments, fragmentManager);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        new io.reactivex.disposables.CompositeDisposable();
        fragments = new HashMap<>();
        fragmentManager = getSupportFragmentManager();
        // On a restore the fragment manager already holds the old fragments, so mapping them by
        // type stops showFragment from adding duplicates on top of them.
        if (savedInstanceState != null) {
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored instanceof FragmentWarChessHeroData) {
                    fragments.put(0, restored);
                } else if (restored instanceof FragmentCards) {
                    fragments.put(1, restored);
                }
            }
        }

        tabItems = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets a title and zero for both of its other arguments.
            tabItems.add(new TabEntity(tabTitles[i], 0, 0));
        }
        // tabLayout is read here, so initView must already have assigned it.
        tabLayout.setTabData(tabItems);
        TabLayoutHelper.applyStyle(tabLayout);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                currentPosition = position;
                showFragment(currentPosition);
            }
        });

        // Tab 0 is selected at start even after a restore, because the previous currentPosition is
        // not saved.
        currentPosition = 0;
        showFragment(0);


    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.tvMenu) {
            // The menu only reacts on tab 0, and only when that fragment is one with an edit mode
            // (tab 0 here is FragmentWarChessHeroData, which has none).
            if (currentPosition == 0) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof CardGroupLocalProgramFragment) {
                    ((CardGroupLocalProgramFragment) fragment).toggleEditMode(menuButton);
                }
            }

        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.ivBack);
        FrameLayout layoutTvMenu = findViewById(R.id.layoutTvMenu);
        backButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        ImageView ivMenu = findViewById(R.id.ivMenu);
        menuButton = findViewById(R.id.tvMenu);
        // The menu starts hidden; this class never makes it visible itself.
        menuButton.setVisibility(View.GONE);
        menuButton.setOnClickListener(this);
        ConstraintLayout titleBar = findViewById(R.id.titleBar);
        FrameLayout flContainer = findViewById(R.id.flContainer);
    }

    @Override
    protected Integer getLayoutId() {
        // The layout must contain ivBack, tvMenu, tabLayout and flContainer, which initView and
        // showFragment look up by id.
        return R.layout.lscs_activity_card_home;
    }
}
