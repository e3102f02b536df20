/*
 * Shows one dungeon, passed in as a serialized DungeonBean.Dungeon extra, under a title bar and
 * three tabs that swap fragments in one container. onCreate reads the extra, binds the views, sets
 * the title and logs an analytics event, then opens the first tab. Each tab's fragment is built
 * and added only when its tab is first chosen. After that it is hidden or shown rather than
 * replaced, so a tab keeps its state while the activity lives. All three fragment builders read
 * the shared dungeon field and pass parts of it on as arguments.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.DungeonBean;
import com.evvenix.hs.plug.ui.game.fragment.ChapterCardsFragment;
import com.evvenix.hs.plug.ui.game.fragment.ChapterListFragment;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ui.fragment.AlbumDetailListFragment;
import com.umeng.analytics.MobclickAgent;

public class DungeonInfoActivity extends BaseActivity {

    /**
     * Dungeon to display. It is read once in onCreate and used by initView and each fragment
     * builder, so those must run after it is set.
     */
    private DungeonBean.Dungeon dungeonInfo;

    private LinearLayout llBack;
    private TextView tvTitle, tabIntroduce, tabCards, tabRaiders;
    /**
     * Each fragment field stays null until its tab is first chosen; setTab uses the null check to
     * decide whether to create and add it.
     */
    private ChapterListFragment chapterListFragment;
    private ChapterCardsFragment chapterCardsFragment;
    private AlbumDetailListFragment albumDetailListFragment;

    /**
     * Intent extra key under which a caller passes the dungeon; the cards fragment also receives
     * the dungeon under this key.
     */
    public static final String KEY_DUNGEON_INFO = "KEY_DUNGEON_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_dungeon_info);
        Intent intent = getIntent();
        if (intent != null) {
            dungeonInfo = (DungeonBean.Dungeon) intent.getSerializableExtra(KEY_DUNGEON_INFO);
        }
        findView();
        initView();
        // Opens the first tab, which creates the chapter list fragment; findView must run first
        // because setTab touches the tab views.
        setTab(0);
    }

    /**
     * One listener serves the back button and the three tabs; the tab ids map to positions 0, 1
     * and 2 of setTab.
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
                default:
                    break;
            }
        }
    };

    private void initView() {
        tvTitle.setText(dungeonInfo.getName());
        // Logs a separate analytics event only when the name equals one of three exact strings;
        // any other dungeon logs nothing here.
        if ("探险者协会".equals(dungeonInfo.getName())) {
            MobclickAgent.onEvent(this, "adventureWay_LOE");
        } else if ("黑石山".equals(dungeonInfo.getName())) {
            MobclickAgent.onEvent(this, "adventureWay_BRM");
        } else if ("纳克萨玛斯".equals(dungeonInfo.getName())) {
            MobclickAgent.onEvent(this, "adventureWay_NAXX");
        }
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

    private void initChapterListFragment() {
        chapterListFragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        // The whole dungeon object goes in under KEY_DUNGEON_ID, not KEY_DUNGEON_INFO, so the list
        // fragment has to read that key.
        bundle.putSerializable("KEY_DUNGEON_ID", dungeonInfo);
        chapterListFragment.setArguments(bundle);
    }

    private void initChapterCardsFragment() {
        chapterCardsFragment = new ChapterCardsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DUNGEON_INFO, dungeonInfo);
        chapterCardsFragment.setArguments(bundle);
    }

    private void initAlbumDetailListFragment() {
        albumDetailListFragment = new AlbumDetailListFragment();
        Bundle b = new Bundle();
        // The tag id is turned into a string by concatenation, so a tag id of 12 becomes "12"; the
        // title and picture also come from the dungeon.
        b.putString("subId", "" + dungeonInfo.getTag_id());
        b.putString("VIEWTEMPLET_PARAM_TITLE", dungeonInfo.getName());
        b.putString("VIEWTEMPLET_PARAM_PIC", dungeonInfo.getImage_url_ossdata());
        b.putString("api", "supersubject.list");
        b.putString("activity_start_way_hidden", "true");

        // The template descriptor is built by hand from fixed values and passed as a Parcelable
        // under VIEWTEMPLET, alongside the string arguments.
        ViewTempletListBean.ViewTemplet mViewTemplet = new ViewTempletListBean.ViewTemplet();
        mViewTemplet.setApi("supersubject.list");
        mViewTemplet.setDataFlag("0");
        mViewTemplet.setFlag("2");
        mViewTemplet.setId("220");
        mViewTemplet.setItemView("AlbumDetail_Adapter08");
        mViewTemplet.setLocalDataPath("");
        mViewTemplet.setNativeView(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL.getValue());
        mViewTemplet.setParentId("219");
        mViewTemplet.setViewTempletName("AlbumDetail_Banner");
        mViewTemplet.setWebUrl("");
        b.putParcelable("VIEWTEMPLET", mViewTemplet);
        albumDetailListFragment.setArguments(b);
    }

    private void setTab(int position) {
        // All three labels are reset to t_3 before the chosen one gets t_5, so positions 0 to 2
        // highlight exactly one tab.
        Resources resources = getResources();
        tabIntroduce.setTextColor(resources.getColor(R.color.t_3));
        tabCards.setTextColor(resources.getColor(R.color.t_3));
        tabRaiders.setTextColor(resources.getColor(R.color.t_3));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every fragment already created; the switch then shows only the chosen one, and a
        // position outside 0 to 2 leaves all of them hidden.
        if (chapterListFragment != null) {
            ft.hide(chapterListFragment);
        }
        if (chapterCardsFragment != null) {
            ft.hide(chapterCardsFragment);
        }
        if (albumDetailListFragment != null) {
            ft.hide(albumDetailListFragment);
        }
        switch (position) {
            case 0:
                tabIntroduce.setTextColor(resources.getColor(R.color.t_5));
                if (chapterListFragment == null) {
                    initChapterListFragment();
                    ft.add(R.id.content_view, chapterListFragment, "关卡详情");
                }
                ft.show(chapterListFragment);
                break;
            case 1:
                tabCards.setTextColor(resources.getColor(R.color.t_5));
                if (chapterCardsFragment == null) {
                    initChapterCardsFragment();
                    ft.add(R.id.content_view, chapterCardsFragment, "专属卡牌");
                }
                ft.show(chapterCardsFragment);
                break;
            case 2:
                tabRaiders.setTextColor(resources.getColor(R.color.t_5));
                if (albumDetailListFragment == null) {
                    initAlbumDetailListFragment();
                    ft.add(R.id.content_view, albumDetailListFragment, "攻略");
                }
                ft.show(albumDetailListFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw; such a change may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
