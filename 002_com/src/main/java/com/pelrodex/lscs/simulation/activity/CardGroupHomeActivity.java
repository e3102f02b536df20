/*
 * Hosts two tabs, a local program list and a published program list, inside one container. Tab
 * fragments are created on first selection, cached in a map keyed by tab position, and shown
 * through FragmentHelper. The published tab needs a logged-in user: selecting it while logged out
 * starts login with request code 10001, and the result either opens that tab or returns the tab
 * bar to the first tab. The title bar's menu text is driven by the local-list fragment while the
 * first tab is current and hidden on the second.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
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
import com.pelrodex.base.AppSession;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.simulation.view.CardGroupLocalProgramFragment;
import com.pelrodex.lscs.simulation.view.CardGroupPublishProgramFragment;
import com.pelrodex.view.tablayout.TabEntity;
import com.pelrodex.view.tablayout.TabLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardGroupHomeActivity extends FastOriginalActivity {
    private ImageView backButton;
    /**
     * Two titles produce two tabs; switchTab only knows positions 0 and 1.
     */
    private String[] tabTitles = new String[]{"", ""};
    private FrameLayout menuContainer;
    private CommonTabLayout tabLayout;
    private TextView menuText;
    /**
     * Keyed by tab position and filled lazily by switchTab; onActivityResult forwards results to
     * every fragment held here.
     */
    private Map<Integer, Fragment> fragments;
    private FragmentManager fragmentManager;
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    /**
     * Updated before switchTab is called, since updateMenuVisibility reads it rather than the
     * position argument.
     */
    private int currentTab;

    /**
     * On the first visit to a position, the fragment is created, cached and added to flContainer;
     * later visits only show the cached one. Any position other than 0 or 1 throws
     * ClassCastException.
     */
    private void switchTab(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new CardGroupLocalProgramFragment();
                    break;
                case 1:
                    fragment = new CardGroupPublishProgramFragment();
                    break;
                default:
                    throw new ClassCastException("");

            }
            fragments.put(position, fragment);
            FragmentHelper.addFragment(fragments.get(position), R.id.flContainer, fragmentManager);
        }
        FragmentHelper.showFragment(position, fragments, fragmentManager);
        updateMenuVisibility();
    }

    /**
     * On the first tab the local fragment sets the menu text's state; on the second the menu text
     * is hidden.
     */
    private void updateMenuVisibility() {
        if (currentTab == 0) {
            CardGroupLocalProgramFragment fragment = (CardGroupLocalProgramFragment) fragments.get(0);
            if (fragment != null) {
                fragment.updateEmptyState(menuText);
            }
        }else if(currentTab == 1){
            menuText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        new io.reactivex.disposables.CompositeDisposable();
        fragments = new HashMap<>();
        fragmentManager = this.getSupportFragmentManager();
        tabEntries = new ArrayList<>();
        // One TabEntity per title, with zero for both icon arguments.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntries.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntries);
        TabLayoutHelper.applyStyle(tabLayout);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // The published tab needs a logged-in user
                if(position == 1 && !AppSession.getInstance().isLogin()){
                    // currentTab is left unchanged here, so the content stays on the previous tab
                    // until onActivityResult decides.
                    LoginNavigator.startLoginForResult(context,10001);
                }else{
                    currentTab = position;
                    switchTab(currentTab);
                }


            }
        });
        // Always opens on the first tab, which also guarantees the local fragment exists for later
        // lookups.
        currentTab = 0;
        switchTab(currentTab);
    }

    @Override
    protected void onViewClick(View view, int id) {
        // The menu text acts only on the first tab, where it toggles the local fragment's edit
        // mode.
        if (id == R.id.tvMenu) {
            if (currentTab == 0) {
                CardGroupLocalProgramFragment fragment = (CardGroupLocalProgramFragment) fragments.get(0);
                if (fragment != null) {
                    fragment.toggleEditMode(menuText);
                }
            }
        } else if (id == R.id.ivBack) {
            finish();
        }

    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        menuContainer = (FrameLayout) findViewById(R.id.layoutTvMenu);
        backButton.setOnClickListener(this);
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        ImageView menuIcon = (ImageView) findViewById(R.id.ivMenu);
        menuText = (TextView) findViewById(R.id.tvMenu);
        menuText.setOnClickListener(this);
        ConstraintLayout layoutTitleBar = (ConstraintLayout) findViewById(R.id.titleBar);
        FrameLayout container = (FrameLayout) findViewById(R.id.flContainer);

    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_home;
    }


    public FrameLayout getMenuContainer() {
        return menuContainer;
    }

    public TextView getMenuText() {
        return menuText;
    }

    /**
     * Results for request code 10001 come from the login started by the tab listener. On success
     * the second tab is shown and the local list refreshes; its fragment is the one created in
     * initData. On failure the tab bar, which has already moved to the tapped tab, is set back to
     * 0. Any other request code is forwarded to every cached fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10001){
            if(AppSession.getInstance().isLogin()){
                currentTab = 1;
                switchTab(currentTab);
                CardGroupLocalProgramFragment fragment = (CardGroupLocalProgramFragment)fragments.get(0);
                fragment.refreshContent();
            }else {
                tabLayout.setCurrentTab(0);
            }
        } else{
            for (Integer integer: fragments.keySet()){
                fragments.get(integer).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
