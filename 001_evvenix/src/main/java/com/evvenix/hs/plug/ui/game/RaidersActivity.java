/*
 * Hosts a screen of three tabbed fragments switched by a radio group, plus a title bar whose tap
 * opens a popup list for picking a profession. onCreate binds the title, builds a fixed nine-entry
 * name/drawable table, parses a local JSON file into occupationBean and copies its id/name pairs
 * into OccupationList, which feeds the popup. The current profession lives in the shared fields ID
 * and name. A popup pick updates them, tells whichever fragments exist to reload, and saves the
 * choice. onDestroy writes them to the "user" preferences, which the next onCreate reads back. Tab
 * changes, popup picks and each resume log analytics events.
 */
package com.evvenix.hs.plug.ui.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.OccupationGridAdapter;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.game.dialog.CardStrategyFirstTipDialog;
import com.evvenix.hs.plug.ui.game.dialog.ProfessionSelectPoupwindow;
import com.evvenix.hs.plug.ui.game.fragment.DetailedFragment;
import com.evvenix.hs.plug.ui.game.fragment.GroupFragment;
import com.evvenix.hs.plug.ui.game.fragment.RaidersFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so a single onClick handles the title, back and search views
 * registered in init and radio_groupclick.
 */
public class RaidersActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout raiders_host_rlayout;
    private LinearLayout raiders_host_layout;
    private LinearLayout fm_raiders_Occupation;
    private LinearLayout all_raiders;
    private LinearLayout raiders_host_card_type;
    private RelativeLayout raiders_host_tabRlayout;
    private GroupFragment Groupfragment;
    private TextView raiders_host_tv_Sort, raiders_host_tv_cardType, raiders_host_Occupation_text,cards_title, select_title;
    private RadioGroup mRadioGroup;
    private RaidersFragment Raidersfragmeng;
    private DetailedFragment Detailedfragment;
    private TextView text_technology, text_Copy, mode_all;
    private TextView text_high_ladder, text_Entertainment, text_all;
    private boolean is_downImg = false;
    private boolean is_TextdownImg = false;
    private boolean is_cardType = false;
    /**
     * Fixed nine-entry table built by initMap, each map holding a drawable id under "img" and a
     * display name under "name"; set to null in onDestroy.
     */
    private List<Map<String, Object>> OccupationMap;
    /**
     * One {"id","name"} map per entry of occupationBean's data, in the same order, filled by
     * initdata; it stays empty if the JSON fails to load or parse, and the popup shows it as
     * passed.
     */
    private List<Map<String, String>> OccupationList = new ArrayList<Map<String, String>>();
    public OccupationBean occupationBean;
    private OccupationGridAdapter GridAdapter;
    private FragmentTransaction ft;
    /**
     * Currently chosen profession id and name. These defaults apply until the "user" preferences
     * hold a non-empty name, and both are replaced on each popup pick.
     */
    public String ID = "2", name = "德鲁伊";
    private LinearLayout back;
    private ImageView forsearch;

    private TextView fm_recommend_hot;

    private TextView fm_recommend_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.raiders_host_activity);
        init();
        // initMap ends by calling radio_groupclick, which checks the first tab; if that changes
        // the checked state, the listener queues the first fragment before the JSON below is
        // parsed.
        initMap();
        // Any failure reading or parsing the file is swallowed, so occupationBean may stay null
        // and OccupationList empty, leaving the popup with nothing to list.
        try {
            String jsonString = FileUtils.getTextFromLocal(this, "guide/tblrole/total/total.json");
            occupationBean = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
            initdata();
        }
        catch (Exception e) {
        }
        // The saved name is read after init has already set the title, so the title reflects the
        // "professionmode" preference or the default, not this value. Name and ID are only taken
        // over when the saved name is non-empty.
        SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        showTipWhenFirstIn();
        if (!mySharedPreferences.getString("name", "").equals("")) {
            name = mySharedPreferences.getString("name", "");
            ID = mySharedPreferences.getString("ID", "");
        }
        // Second wiring of the tab group: when the first call already checked the first button,
        // setChecked on it does not fire the listener again, so no fragment is added twice.
        radio_groupclick();
        cards_title.setVisibility(View.VISIBLE);
        select_title.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
    }

    /**
     * Builds a new popup each time the title is tapped, listing OccupationList. A pick updates ID
     * and name, reloads the fragments that exist, saves the choice and retitles the screen.
     */
    public void initpoupwindow() {
        ProfessionSelectPoupwindow professionSelectPoupwindow = new ProfessionSelectPoupwindow(this,
                new ProfessionSelectPoupwindow.ProfessionEventListener() {

                    @Override
                    public void Itemclick(int position) {
                        if (occupationBean != null) {
                            ID = ((OccupationBean.Occupation) occupationBean.getData().get(position)).getId();
                        }
                        hide();
                        int i = 0;
                        for (i = 0; i < OccupationMap.size(); i++) {
                            if (OccupationMap.get(i).get("name")
                                    .equals(OccupationList.get(position).get("name"))) {
                                break;
                            }
                        }
                        // The chosen id and name come from OccupationList at the tapped position,
                        // so position must index that list; the popup is built from the same list.
                        ID = OccupationList.get(position).get("id");
                        name = OccupationList.get(position).get("name");
                        // Only fragments already created or found by tag in radio_groupclick are
                        // non-null here; a null field means that tab was never opened, so there is
                        // nothing to reload.
                        if (Detailedfragment != null) {
                            Detailedfragment.ReadJson();
                        }
                        if (Groupfragment != null) {
                            Groupfragment.ReadJson();
                        }
                        if (Raidersfragmeng != null) {
                            Raidersfragmeng.getData();
                        }
                        // Saved in a separate "professionmode" file: init reads professionname
                        // back for the title on the next launch, while the stored position is not
                        // read anywhere in this class.
                        SharedPreferences sharePre = getSharedPreferences("professionmode", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharePre.edit();
                        editor.putString("professionname", name);
                        editor.putInt("profession_position", position);
                        editor.commit();
                        cards_title.setText(name + "攻略");
                        // Each of the nine names maps to an analytics event numbered in the same
                        // order as OccupationMap. For example, picking the entry whose name
                        // matches map2 logs the event ending in 3. A name outside the nine logs
                        // nothing.
                        if (name.equals("德鲁伊")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_1");
                        }
                        else if (name.equals("法师")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_2");
                        }
                        else if (name.equals("猎人")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_3");
                        }
                        else if (name.equals("牧师")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_4");
                        }
                        else if (name.equals("潜行者")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_5");
                        }
                        else if (name.equals("萨满")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_6");
                        }
                        else if (name.equals("圣骑士")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_7");
                        }
                        else if (name.equals("术士")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_8");
                        }
                        else if (name.equals("战士")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_9");
                        }
                    }
                }, OccupationList, 1, 0);
        // showAtLocation uses all_raiders only for its window token; with NO_GRAVITY the popup
        // sits 50dp right and 60dp down from the window's top-left, converted to pixels for the
        // device density.
        professionSelectPoupwindow.showAtLocation(all_raiders, Gravity.NO_GRAVITY, UiUtils.dip2px(this, 50),
                UiUtils.dip2px(this, 60));
        // Restores the down arrow on the title whenever the popup closes, undoing the up arrow set
        // in onClick.
        professionSelectPoupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.profession_down);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                // minimum width and height are applied first.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                cards_title.setCompoundDrawables(null, null, rightDrawable, null);

            }
        });
    }

    /**
     * 初始化标题栏和返回按钮
     */
    private void init() {
        FontGradientHelper.setFontGradient((TextView)findViewById(R.id.cards_title),0);
        all_raiders = (LinearLayout)findViewById(R.id.all_raiders);
        cards_title = (TextView)findViewById(R.id.cards_title);
        select_title = (TextView)findViewById(R.id.select_title);
        select_title.setVisibility(View.GONE);
        cards_title.setOnClickListener(this);
        // Title starts as the default name plus a fixed suffix; a non-empty saved professionname
        // then replaces the name part.
        cards_title.setText(name + "攻略");
        SharedPreferences sharePre = getSharedPreferences("professionmode", MODE_PRIVATE);
        String tstr = sharePre.getString("professionname", "");
        if (!TextUtils.isEmpty(tstr)) {
            cards_title.setText(tstr + "攻略");
        }
        back = (LinearLayout)findViewById(R.id.cardgroupdetail_back);
        back.setOnClickListener(this);
        if (occupationBean != null) {
            occupationBean.getData().clear();
        }
    }

    /**
     * 底部栏点击事件
     */
    private void radio_groupclick() {
        // Binds the search icon and the tab group. The tab listener keeps at most one instance of
        // each fragment, hiding all of them and then showing the selected one.
        forsearch = (ImageView)findViewById(R.id.cardgroupdetail_search);
        forsearch.setOnClickListener(this);
        mRadioGroup = (RadioGroup)findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh transaction for each change, since a committed transaction cannot be
                // reused.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Fragments are looked up by tag before being created, so instances the
                // FragmentManager restored after the activity was recreated are reused instead of
                // duplicated.
                if (Raidersfragmeng == null) {
                    Raidersfragmeng = (RaidersFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.Raiders));
                }
                if (Groupfragment == null) {
                    Groupfragment = (GroupFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.group_skill));
                }
                if (Detailedfragment == null) {
                    Detailedfragment = (DetailedFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.detailed_introduction));
                }
                // Every existing fragment is hidden first, so only the selected one is visible
                // after commit; hide keeps each fragment's view and state instead of destroying
                // it.
                if (Raidersfragmeng != null) {
                    ft.hide(Raidersfragmeng);
                }
                if (Groupfragment != null) {
                    ft.hide(Groupfragment);
                }
                if (Detailedfragment != null) {
                    ft.hide(Detailedfragment);
                }
                switch (checkedId) {
                    case R.id.select0:
                        MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_raiders");
                        if (Raidersfragmeng == null) {
                            Raidersfragmeng = new RaidersFragment();
                            ft.add(R.id.raiders_host_frame, Raidersfragmeng,
                                    getString(R.string.Raiders));
                        }
                        ft.show(Raidersfragmeng);
                        hide();
                        // Search is only offered on the first tab; the other two tabs hide the
                        // icon.
                        forsearch.setVisibility(View.VISIBLE);
                        setTextColor();
                        break;
                    case R.id.select2:
                        MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_GroupSkill");
                        if (Groupfragment == null) {
                            Groupfragment = new GroupFragment();
                            ft.add(R.id.raiders_host_frame, Groupfragment,
                                    getString(R.string.group_skill));
                        }
                        ft.show(Groupfragment);
                        hide();
                        forsearch.setVisibility(View.GONE);
                        setTextColor();
                        break;
                    case R.id.select3:
                        MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Detailed");
                        if (Detailedfragment == null) {
                            Detailedfragment = new DetailedFragment();
                            ft.add(R.id.raiders_host_frame, Detailedfragment,
                                    getString(R.string.detailed_introduction));
                        }
                        ft.show(Detailedfragment);
                        hide();
                        forsearch.setVisibility(View.GONE);
                        setTextColor();
                        break;
                }
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after onSaveInstanceState, at the cost that this switch may be lost if state is
                // later restored.
                ft.commitAllowingStateLoss();
            }
        });
        // Checking the first tab fires the listener above when it changes the checked state, so
        // the screen opens on the first fragment.
        RadioButton localButton = (RadioButton)mRadioGroup.findViewById(R.id.select0);
        localButton.setChecked(true);
    }

    /**
     * The flag is written false before the dialog is shown, so the tip appears at most once per
     * install's stored data, even if the activity closes while the dialog is open.
     */
    private void showTipWhenFirstIn() {
        SharedPreferences sp = getSharedPreferences("firststrategy", MODE_PRIVATE);
        boolean first = sp.getBoolean("firststrategy_boolen", true);

        if (first) {
            //保存信息
            SharedPreferences sharePre = getSharedPreferences("firststrategy", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePre.edit();
            editor.putBoolean("firststrategy_boolen", false);
            editor.commit();

            CardStrategyFirstTipDialog cardFirstTipDialog = new CardStrategyFirstTipDialog(this);
            WindowManager windowManager = BaseActivity.getCurrentActivity().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = cardFirstTipDialog.getWindow().getAttributes();
            // The dialog window is stretched to the full width of the default display.
            lp.width = display.getWidth(); //设置宽度
            cardFirstTipDialog.getWindow().setAttributes(lp);
            cardFirstTipDialog.show();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cards_title:
                //管理攻略上悬浮窗
                initpoupwindow();
                // Up arrow while the popup is open; the popup's dismiss listener puts the down
                // arrow back.
                Drawable rightDrawable = getResources().getDrawable(R.drawable.profession_up);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                cards_title.setCompoundDrawables(null, null, rightDrawable, null);
                break;
            case R.id.cardgroupdetail_back:
                // Finishing leads to onDestroy, which saves the current profession to the "user"
                // preferences.
                finish();
                break;
            case R.id.cardgroupdetail_search:
                //搜索攻略
                ActivityUtils.next(this, RaidersSearchStrategyActivity.class);
                break;
        }
    }

    private void setcard_mode(TextView tv) {
        text_technology.setTextColor(getResources().getColor(R.color.t_3));
        text_technology.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        text_Copy.setTextColor(getResources().getColor(R.color.t_3));
        text_Copy.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        mode_all.setTextColor(getResources().getColor(R.color.t_3));
        mode_all.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        tv.setTextColor(getResources().getColor(R.color.t_4));
        tv.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
        if (tv == text_technology) {
            raiders_host_Occupation_text.setText("标准");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_technology");
        }
        if (tv == text_Copy) {
            raiders_host_Occupation_text.setText("狂野");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_copy");
        }
        if (tv == mode_all) {
            raiders_host_Occupation_text.setText("模式");
        }
        is_downImg = false;
    }

    /**
     * 设置攻略分类
     */
    private void setcard_type(TextView tv) {
        text_all.setTextColor(getResources().getColor(R.color.t_3));
        text_all.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        text_high_ladder.setTextColor(getResources().getColor(R.color.t_3));
        text_high_ladder.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        text_Entertainment.setTextColor(getResources().getColor(R.color.t_3));
        text_Entertainment.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        tv.setTextColor(getResources().getColor(R.color.t_4));
        tv.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
        if (tv == text_all) {
            raiders_host_tv_cardType.setText("类型");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_all");
        }
        if (tv == text_high_ladder) {
            raiders_host_tv_cardType.setText("天梯");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_high_ladder");
        }
        if (tv == text_Entertainment) {
            raiders_host_tv_cardType.setText("娱乐");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_entertainment");
        }
        is_cardType = false;
    }

    /**
     * 隐藏排序
     */
    private void hideSort() {
        raiders_host_layout.setVisibility(View.GONE);
        is_TextdownImg = false;
    }

    /**
     * Resets the two open-state flags; called on each tab switch and each popup pick.
     */
    private void hide() {
        is_downImg = false;
        is_TextdownImg = false;
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        // Precondition: occupationBean is non-null, which onCreate ensures by calling this only
        // after a successful parse. Entries are appended, so a second call would list each
        // profession twice.
        for (int i = 0; i < occupationBean.getData().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", occupationBean.getData().get(i).getId());
            map.put("name", occupationBean.getData().get(i).getName());
            OccupationList.add(map);
        }
        GridAdapter = new OccupationGridAdapter(this, OccupationList);
    }

    /**
     * 初始化数据
     */
    public void initMap() {
        // Each entry pairs a drawable id under "img" with a display name under "name". The order
        // here matches the numbering of the analytics events in the popup handler.
        OccupationMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", R.drawable.druid);
        map.put("name", "德鲁伊");
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.drawable.master);
        map1.put("name", "法师");
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.drawable.chaser);
        map2.put("name", "猎人");
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.drawable.minister);
        map3.put("name", "牧师");
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("img", R.drawable.potential_walker);
        map4.put("name", "潜行者");
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("img", R.drawable.shaman);
        map5.put("name", "萨满");
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("img", R.drawable.paladin);
        map6.put("name", "圣骑士");
        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("img", R.drawable.warlock);
        map7.put("name", "术士");
        Map<String, Object> map8 = new HashMap<String, Object>();
        map8.put("img", R.drawable.warrior);
        map8.put("name", "战士");
        OccupationMap.add(map);
        OccupationMap.add(map1);
        OccupationMap.add(map2);
        OccupationMap.add(map3);
        OccupationMap.add(map4);
        OccupationMap.add(map5);
        OccupationMap.add(map6);
        OccupationMap.add(map7);
        OccupationMap.add(map8);
        // Wires the tab group from here, so the first tab is selected as soon as onCreate calls
        // initMap.
        radio_groupclick();
    }

    @SuppressLint("ViewHolder") private class GridViewAdapter extends BaseAdapter {

        @Override public int getCount() {
            return OccupationMap.size();
        }

        @Override public Object getItem(int position) {
            return OccupationMap.get(position);
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raiders_host_rlayout, parent, false);
            final ImageView iv, iv_Shadow;
            TextView cn_tv;
            iv = (ImageView)view.findViewById(R.id.iv);
            iv_Shadow = (ImageView)view.findViewById(R.id.iv_Shadow);
            cn_tv = (TextView)view.findViewById(R.id.cn_name);
            iv.setBackgroundResource((Integer)OccupationMap.get(position).get("img"));
            cn_tv.setText((String)OccupationMap.get(position).get("name"));
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            iv_Shadow.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            iv_Shadow.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }
            });
            return view;
        }
    }

    /**
     * Runs on every return to the foreground: logs a visit, refreshes the user info helper, then
     * broadcasts only if that helper reports a logged-in user.
     */
    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(RaidersActivity.this, "CardGroup_raiders");
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
    }

    /**
     * 发送广播
     */
    public void sendBroadCast() {
        // The broadcast action is the app's own package name, carrying isUpData=false and
        // getui=true. Any exception, such as from the login check, is dropped so onResume
        // continues.
        try {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                Intent tabintent = new Intent();
                tabintent.setAction(AndroidApiUtils.getPackageName(this));
                tabintent.putExtra("isUpData", false);
                tabintent.putExtra("getui", true);
                sendBroadcast(tabintent);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Saves the current profession before clearing state. An empty ID stores exist="0" and leaves
     * the saved name and ID as they were. Otherwise it stores exist="1" plus name and ID, which
     * the next onCreate reads back because name is then non-empty. For example, after picking an
     * entry with id "5", the next launch starts with ID "5".
     */
    @Override public void onDestroy() {
        SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        if (ID.equals("")) {
            editor.putString("exist", "0");
        }
        else {
            editor.putString("exist", "1");
            editor.putString("name", name);
            editor.putString("ID", ID);
        }
        editor.commit();
        // Clears and releases the profession lists and the parsed bean after the preferences are
        // committed; System.gc only requests a collection.
        if (OccupationList != null) {
            OccupationList.clear();
        }
        OccupationList = null;
        if (OccupationMap != null) {
            OccupationMap.clear();
        }
        OccupationMap = null;
        if (occupationBean != null) {
            occupationBean.getData().clear();
        }
        occupationBean = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * 将文本颜色全部设置为一样
     */
    private void setTextColor() {
        // Resets the three filter labels to the normal colour; each is null-checked, so this does
        // nothing for any label that was never bound.
        if (raiders_host_tv_cardType != null) {
            raiders_host_tv_cardType.setTextColor(getResources().getColor(R.color.t_3));
        }
        if (raiders_host_tv_Sort != null) {
            raiders_host_tv_Sort.setTextColor(getResources().getColor(R.color.t_3));
        }
        if (raiders_host_Occupation_text != null) {
            raiders_host_Occupation_text.setTextColor(getResources().getColor(R.color.t_3));
        }
    }

    /**
     * Request code 806 triggers a user-info refresh; other results are only passed on to the
     * superclass.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 806) {
            AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        }
    }

}
