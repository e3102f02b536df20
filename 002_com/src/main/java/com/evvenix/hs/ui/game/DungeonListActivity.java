/*
 * Lists the adventure-mode dungeons in a ListView through DungeonListAdapter, with a back button
 * that closes the screen. The calls in onCreate depend on their order. findView must come before
 * initList because it sets lvDungeonList. initList must come before getDungeonData because it
 * creates the adapter that receives the data. An analytics event is logged each time the screen is
 * created.
 */
package com.evvenix.hs.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.DungeonListAdapter;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.ui.game.Tool.DungeonParser;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用：冒险模式列表界面
 */

public class DungeonListActivity extends BaseActivity {

    private ListView lvDungeonList;
    private LinearLayout llBack;
    private DungeonListAdapter dungeonListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dungeon_list);
        hiddenAcitonBar();
        findView();
        initList();
        getDungeonData();
        MobclickAgent.onEvent(this, "discoverWay_adventure");
    }

    private void findView() {
        // The title gets its gradient styling from the shared font helper.
        FontGradientHelper.setFontGradient((TextView)findViewById(R.id.dungeon_list_title),0);
        llBack = (LinearLayout) findViewById(R.id.dungeon_list_back);
        lvDungeonList = (ListView) findViewById(R.id.dungeon_list);
        llBack.setOnClickListener(viewOnClickListener);
    }

    private void initList() {
        dungeonListAdapter = new DungeonListAdapter(this);
        lvDungeonList.setAdapter(dungeonListAdapter);
    }

    private void getDungeonData() {
        // The data comes from DungeonParser in one synchronous call on the UI thread and is handed
        // to the adapter through setData.
        DungeonBean dungeonBean = DungeonParser.getDungeonData();
        dungeonListAdapter.setData(dungeonBean.getData());
    }

    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dungeon_list_back:
                    finish();
                    break;
            }
        }
    };
}
