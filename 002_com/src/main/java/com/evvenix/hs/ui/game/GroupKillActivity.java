/*
 * Shows one combination skill, selected by the "id" intent extra. A background thread parses two
 * bundled JSON files, the combination skills and the cards, and finds the index of the matching
 * skill. It then posts a message, and the handler fills in the skill's name, a grid of card images
 * and its description lines on the UI thread. If no skill matches, position stays -1 and the
 * screen is left empty.
 */
package com.evvenix.hs.ui.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.CombinationSkillBean;
import com.evvenix.widget.GameGridView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupKillActivity extends BaseActivity {

    private TextView group_kill_name;
    private GameGridView group_kill_grid;
    private LinearLayout group_kill_layout;

    /**
     * Index into comSkill's data of the skill whose id matches; -1 means not found, and only
     * Readjson changes it.
     */
    private int position = -1;
    private String id;
    private CombinationSkillBean comSkill;
    private CardsIDBean cardsIDbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("组合技详情");
        setActionBar();
        setContentView(R.layout.group_kill_activity);
        id = getIntent().getStringExtra("id");
        initView();
        startThread();
    }

    private void initView() {
        group_kill_name = (TextView) findViewById(R.id.group_kill_name);
        group_kill_grid = (GameGridView) findViewById(R.id.group_kill_grid);
        group_kill_layout = (LinearLayout) findViewById(R.id.group_kill_layout);
    }

    /**
     * Runs on the UI thread from mHandler, after Readjson has finished. Card slots are read in the
     * order 1, 6, 2, 3, 4, 5, and "0" marks an empty slot. For example, slot 1 = "101", slot 6 =
     * "0", slot 2 = "205" and the rest "0" give the list ["101", "205"].
     */
    private void initData() {
        if (position < 0)
            return;
        List<String> list = new ArrayList<String>();
        if (!comSkill.getData().get(position).getCard_id_1().equals("0"))
            list.add(comSkill.getData().get(position).getCard_id_1());
        if (!comSkill.getData().get(position).getCard_id_6().equals("0"))
            list.add(comSkill.getData().get(position).getCard_id_6());
        if (!comSkill.getData().get(position).getCard_id_2().equals("0"))
            list.add(comSkill.getData().get(position).getCard_id_2());
        if (!comSkill.getData().get(position).getCard_id_3().equals("0"))
            list.add(comSkill.getData().get(position).getCard_id_3());
        if (!comSkill.getData().get(position).getCard_id_4().equals("0"))
            list.add(comSkill.getData().get(position).getCard_id_4());
        if (!comSkill.getData().get(position).getCard_id_5().equals("0"))
            list.add(comSkill.getData().get(position).getCard_id_5());

        group_kill_name.setText(comSkill.getData().get(position).getName());
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this, list);
        group_kill_grid.setAdapter(gridViewAdapter);
        // Each "#"-separated part of the description becomes its own TextView appended to the
        // layout. String.split drops trailing empty parts, so "A#B#" yields two lines.
        String[] str = comSkill.getData().get(position).getDescs().split("#");
        for (int i = 0; i < str.length; i++) {
            TextView tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.t_3));
            tv.setTextSize(16);
            // Adds 8.4 pixels of extra spacing between lines, keeping the normal line height
            // multiplier of 1.
            tv.setLineSpacing(8.4f, 1.0f);
            tv.setText(str[i]);
            group_kill_layout.addView(tv);
        }

    }

    /**
     * Runs on the worker thread. The first skill whose id equals the extra wins, and an empty id
     * skips the search, leaving position at -1. The card table is parsed last because only the
     * grid adapter needs it.
     */
    private void Readjson() {
        comSkill = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/tblcombinationskill/total/total.json"),
                CombinationSkillBean.class);
        if (!id.equals("")) {
            for (int i = 0; i < comSkill.getData().size(); i++) {
                if (comSkill.getData().get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        cardsIDbean = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/tblcards/total/total.json"), CardsIDBean.class);
    }

    /**
     * 开启子线程
     */
    public void startThread() {
        // The JSON files are read and parsed off the UI thread; only the finished result is handed
        // back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // what = 1 is the only code mHandler acts on; it means both files have been
                // parsed.
                Message msg = new Message();
                Readjson();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 子线程回调Handler
     */
    public Handler mHandler = new Handler() {
        // A Handler built without a Looper binds to the thread that creates it. This field is
        // initialised with the activity on the UI thread, so initData runs there and may touch
        // views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.goBack(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Every cell inflates a fresh view, ignoring convertView, and scans the whole card table for
     * its id to get the image URL. An id with no match leaves the image blank, and getItemId
     * returns 0 for every item.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater mInflaterGrid;
        private List<String> listStr;

        public GridViewAdapter(Context context, List<String> list) {
            listStr = list;
            mInflaterGrid = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listStr.size();
        }

        @Override
        public Object getItem(int position) {
            return listStr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({ "ViewHolder", "InflateParams" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflaterGrid.inflate(R.layout.key_card_cell, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            // When the card table is not available, the lookup is skipped and the cell stays
            // without an image.
            if (cardsIDbean != null)
                for (int i = 0; i < cardsIDbean.getData().size(); i++) {
                    if (listStr.get(position).equals(cardsIDbean.getData().get(i).getId())) {
                        ImageLoader.getInstance().displayImage(cardsIDbean.getData().get(i).getPic_url_ossdata(), iv, GlobalDefine.gloablImageWhiteOption);
                        break;
                    }
                }
            return view;
        }

    }

    /**
     * The event is logged on every resume, so returning to this screen counts again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(GroupKillActivity.this, "CardGroupRaiders_GroupKillDetails");
    }
}
