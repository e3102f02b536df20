/*
 * Shows one dungeon, received as a Serializable intent extra, under three tabs: chapter list,
 * exclusive cards and guides. Each tab is backed by a fragment in the content_view container.
 * onCreate reads the dungeon, wires the clicks, sets the title and logs an analytics event, then
 * looks up any fragments already held by the fragment manager before opening tab 0. setTab is the
 * single place that switches tabs. It hides every existing fragment, highlights the chosen tab,
 * and creates and adds that tab's fragment only the first time it is chosen. The tags passed to
 * add must match the tags used in findFragmentByTag.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.ui.game.fragment.ChapterCardsFragment;
import com.evvenix.hs.ui.game.fragment.ChapterListFragment;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ui.fragment.AlbumDetailListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用：副本块详情界面
 */

public class DungeonInfoActivity extends BaseActivity {

    /**
     * 传入副本实体类
     */
    public static final String KEY_DUNGEON_INFO = "KEY_DUNGEON_INFO";
    private TextView tvTitle;
    private TextView tabIntroduce;
    private TextView tabCards;
    private TextView tabRaiders;
    private LinearLayout llBack;
    private DungeonBean.Dungeon dungeonInfo;

    private ChapterListFragment chapterListFragment;
    private ChapterCardsFragment chapterCardsFragment;
    private AlbumDetailListFragment albumDetailListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_dungeon_info);
        Intent intent = getIntent();
        if (intent != null) {
            // The dungeon read here is the object that every tab's fragment arguments are built
            // from, so it must be set before findView, initView and setTab run.
            dungeonInfo = (DungeonBean.Dungeon) intent.getSerializableExtra(KEY_DUNGEON_INFO);
        }
        findView();
        initView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change or process restore, the fragment manager re-attaches the
        // fragments it held under these tags. Picking them up here stops setTab from adding a
        // second copy on top of each one.
        chapterListFragment = (ChapterListFragment) fragmentManager.findFragmentByTag("关卡详情");
        chapterCardsFragment = (ChapterCardsFragment) fragmentManager.findFragmentByTag("专属卡牌");
        albumDetailListFragment = (AlbumDetailListFragment) fragmentManager.findFragmentByTag("攻略");
        // Tab 0, the chapter list, is the one shown on entry.
        setTab(0);
    }

    private void findView() {
        llBack = (LinearLayout) findViewById(R.id.dungeon_info_back);
        tvTitle = (TextView) findViewById(R.id.dungeon_info_title);
        tabIntroduce = (TextView) findViewById(R.id.tab_introduce);
        tabCards = (TextView) findViewById(R.id.tab_cards);
        tabRaiders = (TextView) findViewById(R.id.tab_raiders);
        llBack.setOnClickListener(viewOnClickListener);
        tabIntroduce.setOnClickListener(viewOnClickListener);
        tabCards.setOnClickListener(viewOnClickListener);
        tabRaiders.setOnClickListener(viewOnClickListener);
    }

    private void initView() {
        // An analytics event is logged only for these three dungeon names; any other name sets the
        // title and logs nothing.
        tvTitle.setText(dungeonInfo.getName());
        if ("探险者协会".equals(dungeonInfo.getName())) {
            MobclickAgent.onEvent(this, "adventureWay_LOE");
        } else if ("黑石山".equals(dungeonInfo.getName())) {
            MobclickAgent.onEvent(this, "adventureWay_BRM");
        } else if ("纳克萨玛斯".equals(dungeonInfo.getName())) {
            MobclickAgent.onEvent(this, "adventureWay_NAXX");
        }

    }

    /**
     * The whole Dungeon object is stored under "KEY_DUNGEON_ID", so the chapter list fragment must
     * read it back with that key.
     */
    private void initChapterListFragment() {
        chapterListFragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DUNGEON_ID", dungeonInfo);
        chapterListFragment.setArguments(bundle);
    }

    /**
     * The cards fragment receives the dungeon under the same KEY_DUNGEON_INFO key this activity
     * reads from its intent.
     */
    private void initChapterCardsFragment() {
        chapterCardsFragment = new ChapterCardsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DUNGEON_INFO, dungeonInfo);
        chapterCardsFragment.setArguments(bundle);
    }

    /**
     * The guide tab reuses the generic album list fragment. Its arguments name the subject through
     * the dungeon's tag id, title and image, plus the "supersubject.list" api, and also carry a
     * hand-built ViewTemplet whose fixed values describe how the list is loaded and rendered.
     */
    private void initAlbumDetailListFragment() {
        albumDetailListFragment = new AlbumDetailListFragment();
        Bundle bundle = new Bundle();
        // Concatenating with an empty string turns the tag id into text, since the bundle entry is
        // a String.
        bundle.putString("subId", dungeonInfo.getTag_id() + "");
        bundle.putString("VIEWTEMPLET_PARAM_TITLE", dungeonInfo.getName());
        bundle.putString("VIEWTEMPLET_PARAM_PIC", dungeonInfo.getImage_url_ossdata());
        bundle.putString("api", "supersubject.list");
        bundle.putString("activity_start_way_hidden", "true");
        ViewTempletListBean.ViewTemplet viewTemplet = new ViewTempletListBean.ViewTemplet();
        viewTemplet.setApi("supersubject.list");
        viewTemplet.setDataFlag("0");
        viewTemplet.setFlag("2");
        viewTemplet.setId("220");
        viewTemplet.setItemView("AlbumDetail_Adapter08");
        viewTemplet.setLocalDataPath("");
        viewTemplet.setNativeView("com.evvenix.module.sns.news.NewsDetailActivity");
        viewTemplet.setParentId("219");
        viewTemplet.setViewTempletName("AlbumDetail_Banner");
        viewTemplet.setWebUrl("");
        bundle.putParcelable("VIEWTEMPLET", viewTemplet);
        albumDetailListFragment.setArguments(bundle);
    }

    /**
     * One listener serves the back button and the three tabs, dispatching on view id; the tabs map
     * to indices 0, 1 and 2 in setTab.
     */
    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dungeon_info_back:
                    finish();
                    break;
                case R.id.tab_introduce:
                    setTab(0);
                    break;
                case R.id.tab_cards:
                    setTab(1);
                    break;
                case R.id.tab_raiders:
                    setTab(2);
                    break;
            }
        }
    };

    /**
     * Every tab is first reset to colour t_3 and only the chosen one is set to t_5, so exactly one
     * tab looks selected. An index outside 0 to 2 hides all fragments and highlights none.
     */
    private void setTab(int index) {
        Resources resources = getResources();
        tabIntroduce.setTextColor(resources.getColor(R.color.t_3));
        tabCards.setTextColor(resources.getColor(R.color.t_3));
        tabRaiders.setTextColor(resources.getColor(R.color.t_3));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every fragment created so far is hidden first, so after the commit only the chosen tab's
        // fragment is visible.
        if (chapterListFragment != null) {
            fragmentTransaction.hide(chapterListFragment);
        }
        if (chapterCardsFragment != null) {
            fragmentTransaction.hide(chapterCardsFragment);
        }
        if (albumDetailListFragment != null) {
            fragmentTransaction.hide(albumDetailListFragment);
        }
        switch (index) {
            case 0:
                tabIntroduce.setTextColor(resources.getColor(R.color.t_5));
                if (chapterListFragment == null) {
                    initChapterListFragment();
                    // This tag must stay identical to the one looked up in onCreate, or restored
                    // fragments will not be found.
                    fragmentTransaction.add(R.id.content_view, chapterListFragment, "关卡详情");
                }
                fragmentTransaction.show(chapterListFragment);
                break;
            case 1:
                tabCards.setTextColor(resources.getColor(R.color.t_5));
                if (chapterCardsFragment == null) {
                    initChapterCardsFragment();
                    fragmentTransaction.add(R.id.content_view, chapterCardsFragment, "专属卡牌");
                }
                fragmentTransaction.show(chapterCardsFragment);
                break;
            case 2:
                tabRaiders.setTextColor(resources.getColor(R.color.t_5));
                if (albumDetailListFragment == null) {
                    initAlbumDetailListFragment();
                    fragmentTransaction.add(R.id.content_view, albumDetailListFragment, "攻略");
                }
                fragmentTransaction.show(albumDetailListFragment);
                break;
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved. The cost is that such a change may be missing when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
