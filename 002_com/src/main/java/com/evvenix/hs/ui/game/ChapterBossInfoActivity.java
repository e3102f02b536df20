/*
 * Shows the detail page for one dungeon boss. onCreate reads the boss id from the launching
 * intent, looks the boss up through DungeonParser, puts its name in the title, and attaches a
 * ChapterBossInfoFragment whose arguments carry the boss object and its bonus card string. The
 * back view closes the activity.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.ChapterBossBean;
import com.evvenix.hs.ui.game.Tool.DungeonParser;
import com.evvenix.hs.ui.game.fragment.ChapterBossInfoFragment;
import com.evvenix.ui.BaseActivity;

/**
 * 副本BOSS详情页
 *
 */
public class ChapterBossInfoActivity extends BaseActivity {

    /**
     * Intent extra key for the boss id. If the extra is absent, -1 is passed to the lookup.
     */
    public static final String KEY_BOSS_ID = "KEY_BOSS_ID";

    private LinearLayout back;
    private TextView title;
    private ChapterBossBean.ChapterBoss chapterBossInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_chapter_boss_info);
        // Must run first, because initView and initFragment both read chapterBossInfo.
        getChapterBossInfo();
        findView();
        initView();
        initFragment();
    }

    private void initView() {
        title.setText(chapterBossInfo.getName());
    }

    private void getChapterBossInfo() {
        Intent intentExtra = getIntent();
        if (intentExtra != null) {
            int bossId = intentExtra.getIntExtra(KEY_BOSS_ID, -1);
            chapterBossInfo = DungeonParser.getChapterBossById(bossId);
        }
    }

    private void findView() {
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(viewOnClickListener);
    }

    private void initFragment() {
        // If content_view already holds a fragment, for example one restored by the
        // FragmentManager, no second copy is added.
        if (getSupportFragmentManager().findFragmentById(R.id.content_view) != null) {
            return;
        }
        ChapterBossInfoFragment fragment = new ChapterBossInfoFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the boss object under KEY_CHAPTER_BOSS_INFO and its bonus card
        // string under KEY_CARDS_LIST.
        bundle.putSerializable("KEY_CHAPTER_BOSS_INFO", chapterBossInfo);
        bundle.putString("KEY_CARDS_LIST", chapterBossInfo.getBonus_cards());
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content_view, fragment, "");
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Only the back view is registered with this listener, and it finishes the activity.
     */
    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    };
}
