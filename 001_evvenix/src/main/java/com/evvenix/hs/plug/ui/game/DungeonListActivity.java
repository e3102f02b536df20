/*
 * Lists dungeons from DungeonParser in a ListView through DungeonListAdapter, with a back button
 * that closes the screen.
 */
package com.evvenix.hs.plug.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.DungeonParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.DungeonListAdapter;
import com.evvenix.hs.plug.bean.DungeonBean;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class DungeonListActivity extends BaseActivity {

    private LinearLayout llBack;
    private ListView lvDungeonList;
    private DungeonListAdapter dungeonListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dungeon_list);
        hiddenAcitonBar();
        findView();
        initList();
        // Data is loaded synchronously after the adapter is attached, so initList must run first
        // or setData would find no adapter.
        getDungeonData();
        // Analytics event logged once each time this screen is created.
        MobclickAgent.onEvent(this, "discoverWay_adventure");
    }

    private void findView() {
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.dungeon_list_title), 0);
        llBack = (LinearLayout) findViewById(R.id.dungeon_list_back);
        lvDungeonList = (ListView) findViewById(R.id.dungeon_list);

        llBack.setOnClickListener(viewOnClickListener);
    }

    private void initList() {
        dungeonListAdapter = new DungeonListAdapter(this);
        lvDungeonList.setAdapter(dungeonListAdapter);
    }

    private void getDungeonData() {
        DungeonBean dungeonBean = DungeonParser.getDungeonData();
        // The adapter is handed whatever list the parser returns on each launch.
        dungeonListAdapter.setData(dungeonBean.getData());
    }

    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dungeon_list_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
