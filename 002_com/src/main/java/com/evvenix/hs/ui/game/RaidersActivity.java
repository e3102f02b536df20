/*
 * Hosts a strategy screen whose three tab fragments share one frame and are switched by a radio
 * group, with the chosen class ("profession") held in the public ID and name fields. The class
 * list is parsed from a local JSON file into occupationBean, then flattened into OccupationList,
 * which feeds the class popup opened by tapping the title. Picking a class updates ID and name,
 * asks each fragment that exists to reload, and saves the choice in the "professionmode"
 * preferences. onDestroy writes ID and name to the "user" preferences, and onCreate reads them
 * back on the next launch.
 */
package com.evvenix.hs.ui.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.OccupationGridAdapter;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.dialog.CardStrategyFirstTipDialog;
import com.evvenix.hs.ui.game.dialog.ProfessionSelectPoupwindow;
import com.evvenix.hs.ui.game.fragment.DetailedFragment;
import com.evvenix.hs.ui.game.fragment.GroupFragment;
import com.evvenix.hs.ui.game.fragment.RaidersFragment;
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
 * The Class RaidersActivity.
 * 
 * @Description: 攻略
 */
public class RaidersActivity extends BaseActivity implements View.OnClickListener {

    /** The raiders_host_rlayout. */
    private LinearLayout all_raiders, fm_raiders_Occupation, raiders_host_layout, raiders_host_rlayout;

    /** The raiders_host_tab rlayout. */
    private RelativeLayout raiders_host_tabRlayout;

    /** The raiders_host_card_type. */
    private LinearLayout raiders_host_card_type;

    /** The text_high_ladder. */
    private TextView raiders_host_Occupation_text, text_high_ladder;

    /** The mode_all. */
    private TextView text_technology, text_Copy, mode_all;

    /** The raiders_host_tv_cardType. */
    private TextView raiders_host_tv_cardType, raiders_host_tv_Sort;

    /** The text_all. */
    private TextView text_all, cards_title, select_title, text_Entertainment;

    /** The fm_recommend_new. */
    private TextView fm_recommend_new, fm_recommend_hot;

    /** The back. */
    private LinearLayout back;

    /** The mRadioGroup. */
    private RadioGroup mRadioGroup;

    /** The ft. */
    private FragmentTransaction ft;

    /** The grid adapter. */
    private OccupationGridAdapter GridAdapter;

    /** The forsearch. */
    private ImageView forsearch;

    /** The is_down img. */
    private boolean is_downImg = false, is_TextdownImg = false, is_cardType = false;

    /** The occupation list. */
    private List<Map<String, String>> OccupationList = new ArrayList<Map<String,String>>();

    /** The Occupation map. */
    private List<Map<String, Object>> OccupationMap;

    /** The Groupfragment. */
    private GroupFragment Groupfragment;

    /** The Raidersfragmeng. */
    private RaidersFragment Raidersfragmeng;

    /** The Detailedfragment. */
    private DetailedFragment Detailedfragment;

    /**
     * Default class ID, paired with the name below; both are replaced when saved values exist in
     * "user" or when a class is picked in the popup.
     */
    public String ID = "2";// 默认德鲁伊职业

    public String name = "德鲁伊";

    /**
     * Parsed class list. It is null if parsing fails, and it is cleared and dropped in onDestroy.
     */
    public OccupationBean occupationBean;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.raiders_host_activity);
        // Binds the title and back views before the class list is loaded, so the title text here
        // comes only from the saved "professionmode" value or the default name.
        init();
        // Builds the nine class icon entries and also wires the tab group, which checks the first
        // tab and so creates the strategy fragment.
        initMap();
        try {
            // Parsing and flattening share one try block, so a missing or malformed file leaves
            // OccupationList empty and the popup shows no classes; the exception is swallowed.
            occupationBean = GameApiClient.parseJsonObject(
                    FileUtils.getTextFromLocal(this, "guide/tblrole/total/total.json"), OccupationBean.class);
            initdata();
        }catch(Exception e){
            
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user", 0);
        showTipWhenFirstIn();
        // Restores the class saved by onDestroy only when a non-empty name was stored. An empty
        // stored name keeps the defaults.
        if (!sharedPreferences.getString("name", "").equals("")) {
            name = sharedPreferences.getString("name", "");
            ID = sharedPreferences.getString("ID", "");
        }
        // Calling this again re-registers the same kind of listener; the first tab is usually
        // already checked by now, so setChecked does not fire it again.
        radio_groupclick();
        cards_title.setVisibility(View.VISIBLE);
        select_title.setVisibility(View.GONE);
        // Begins a transaction that the shown code never commits; tab switches use their own
        // transactions.
        ft = getSupportFragmentManager().beginTransaction();
    }

    // 弹出职业
    public void initpoupwindow() {
        // Builds the class popup over OccupationList, which must be filled by initdata first. Item
        // clicks arrive as positions into that list.
        ProfessionSelectPoupwindow poupwindow = new ProfessionSelectPoupwindow(this,
                new ProfessionSelectPoupwindow.ProfessionEventListener() {

                    @Override
                    public void Itemclick(int position) {
                        // OccupationList is built from occupationBean's data in the same order, so
                        // one position indexes both. The ID read here is then overwritten by the
                        // equivalent value from OccupationList below.
                        if (occupationBean != null) {
                            ID = occupationBean.getData().get(position).getId();
                        }
                        hide();
                        for (int i = 0; i < OccupationMap.size(); i++) {
                            if (OccupationMap.get(i).get("name").equals(OccupationList.get(position).get("name"))) {
                                break;
                            }
                        }
                        ID = OccupationList.get(position).get("id");
                        name = OccupationList.get(position).get("name");
                        // The fragment refresh runs only after ID and name hold the new choice.
                        // Fragments not yet created are skipped and get nothing until they are
                        // shown.
                        if (Detailedfragment != null) {
                            Detailedfragment.ReadJson();
                        }
                        if (Groupfragment != null) {
                            Groupfragment.ReadJson();
                        }
                        if (Raidersfragmeng != null) {
                            Raidersfragmeng.getData();
                        }
                        // Stores the display name and list position under "professionmode". init
                        // reads "professionname" back to set the title on the next launch.
                        SharedPreferences sharedPreferences = getSharedPreferences("professionmode",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("professionname", name);
                        editor.putInt("profession_position", position);
                        editor.commit();
                        cards_title.setText(name + "攻略");
                        // Maps the class name to an analytics event numbered 1 to 9, following the
                        // order of the entries in initMap. A name outside those nine logs nothing.
                        if (name.equals("德鲁伊")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_1");
                        } else if (name.equals("法师")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_2");
                        } else if (name.equals("猎人")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_3");
                        } else if (name.equals("牧师")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_4");
                        } else if (name.equals("潜行者")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_5");
                        } else if (name.equals("萨满")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_6");
                        } else if (name.equals("圣骑士")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_7");
                        } else if (name.equals("术士")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_8");
                        } else if (name.equals("战士")) {
                            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Occupation_9");
                        }
                    }
                }, OccupationList, 1, 0);

        // With NO_GRAVITY, the popup is placed 50dp and 60dp from the window origin, converted to
        // pixels for the device density.
        poupwindow.showAtLocation(all_raiders, Gravity.NO_GRAVITY, UiUtils.dip2px(this, 50),
                UiUtils.dip2px(this, 60));
        poupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Swaps the title arrow back to its down state when the popup closes.
                // setCompoundDrawables uses the drawable's existing bounds, so setBounds must run
                // first or the icon gets zero size.
                Drawable drawable = getResources().getDrawable(R.drawable.profession_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cards_title.setCompoundDrawables(null, null, drawable, null);

            }
        });
    }

    /**
     * Inits the.
     * 
     * @Description: 初始化控件
     */
    private void init() {

        // Applies the gradient text style to the title view before the reference to it is cached.
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.cards_title), 0);

        all_raiders = (LinearLayout) findViewById(R.id.all_raiders);
        cards_title = (TextView) findViewById(R.id.cards_title);
        select_title = (TextView) findViewById(R.id.select_title);
        select_title.setVisibility(View.GONE);
        cards_title.setOnClickListener(this);
        cards_title.setText(name + "攻略");

        // A saved class name overrides the default title; an empty or missing value keeps the
        // default name.
        SharedPreferences sharedPreferences = getSharedPreferences("professionmode", MODE_PRIVATE);
        String profession_name = sharedPreferences.getString("professionname", "");
        if (!TextUtils.isEmpty(profession_name)) {
            cards_title.setText(profession_name + "攻略");
        }
        back = (LinearLayout) findViewById(R.id.cardgroupdetail_back);
        back.setOnClickListener(this);
        if (occupationBean != null) {
            occupationBean.getData().clear();
        }

    }

    /**
     * Radio_groupclick.
     * 
     * @Description: 绑定搜索按钮和切换标签页
     */
    private void radio_groupclick() {
        forsearch = (ImageView) findViewById(R.id.cardgroupdetail_search);
        forsearch.setOnClickListener(this);

        // The listener handles both the initial check of the first tab and every later tab switch.
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Fragments are first looked up by tag, so instances the fragment manager restored
                // after recreation are reused instead of added twice.
                if (Raidersfragmeng == null) {
                    Raidersfragmeng = (RaidersFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.Raiders));
                }
                if (Groupfragment == null) {
                    Groupfragment = (GroupFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.group_skill));
                }
                if (Detailedfragment == null) {
                    Detailedfragment = (DetailedFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.detailed_introduction));
                }
                // Hides every existing fragment, then shows only the selected one, so exactly one
                // tab's content is visible after the commit.
                if (Raidersfragmeng != null) {
                    transaction.hide(Raidersfragmeng);
                }
                if (Groupfragment != null) {
                    transaction.hide(Groupfragment);
                }
                if (Detailedfragment != null) {
                    transaction.hide(Detailedfragment);
                }
                // Each branch creates and adds its fragment under its tag the first time, and only
                // shows it afterwards. The search icon is visible only on the first tab.
                if (checkedId == R.id.select0) {// 套牌
                    MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_raiders");
                    if (Raidersfragmeng == null) {
                        Raidersfragmeng = new RaidersFragment();
                        transaction.add(R.id.raiders_host_frame, Raidersfragmeng, getString(R.string.Raiders));
                    }
                    transaction.show(Raidersfragmeng);
                    hide();
                    forsearch.setVisibility(View.VISIBLE);
                    setTextColor();

                } else if (checkedId == R.id.select2) {// 组牌技巧
                    MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_GroupSkill");
                    if (Groupfragment == null) {
                        Groupfragment = new GroupFragment();
                        transaction.add(R.id.raiders_host_frame, Groupfragment, getString(R.string.group_skill));
                    }
                    transaction.show(Groupfragment);
                    hide();
                    forsearch.setVisibility(View.GONE);
                    setTextColor();

                } else if (checkedId == R.id.select3) {// 卡牌
                    MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_Detailed");
                    if (Detailedfragment == null) {
                        Detailedfragment = new DetailedFragment();
                        transaction.add(R.id.raiders_host_frame, Detailedfragment, getString(R.string.detailed_introduction));
                    }
                    transaction.show(Detailedfragment);
                    hide();
                    forsearch.setVisibility(View.GONE);
                    setTextColor();

                }

                // Allows the switch to commit even after the state is saved; in that case the
                // switch can be lost on restore.
                transaction.commitAllowingStateLoss();
            }
        };
        mRadioGroup.setOnCheckedChangeListener(listener);
        // Checking the first tab triggers the listener above and creates the default fragment. If
        // it is already checked, no change event fires.
        RadioButton radioBut = (RadioButton) mRadioGroup.findViewById(R.id.select0);
        radioBut.setChecked(true);

    }

    /**
     * Tip when first in. 第一次进入卡组攻略tip页面
     */
    private void showTipWhenFirstIn() {
        // The flag defaults to true, so the tip shows only while no false value has been stored.
        SharedPreferences preferences = getSharedPreferences("firststrategy", MODE_PRIVATE);
        boolean boolen = preferences.getBoolean("firststrategy_boolen", true);
        if (boolen) {
            // The flag is written as false before the dialog opens, so the tip appears once, even
            // if the dialog is dismissed at once.
            SharedPreferences.Editor editor2 = preferences.edit();
            editor2.putBoolean("firststrategy_boolen", false);
            editor2.commit();
            // 设置Dialog的宽度
            CardStrategyFirstTipDialog dialog = new CardStrategyFirstTipDialog(this);
            Display display = BaseActivity.getCurrentActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Stretches the dialog to the full display width before it is shown.
            params.width = display.getWidth();
            dialog.getWindow().setAttributes(params);
            dialog.show();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */

    @Override
    public void onClick(View v) {
        // Back closes the screen, the search icon opens the search activity, and the title opens
        // the class popup with an up arrow.
        switch (v.getId()) {
            case R.id.cardgroupdetail_back:
                finish();
                break;
            case R.id.cardgroupdetail_search:
                ActivityUtils.next(this, RaidersSearchStrategyActivity.class);
                break;

            case R.id.cards_title:
                initpoupwindow();
                // Sets the arrow to its up state after the popup opens; the popup's dismiss
                // listener restores the down arrow.
                Drawable drawable = getResources().getDrawable(R.drawable.profession_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cards_title.setCompoundDrawables(null, null, drawable, null);
                break;

            default:
                break;
        }

    }

    /**
     * Resets all three mode options to the unselected colour and background, then highlights the
     * given one. The header label is set to match, and an analytics event is logged for the two
     * specific modes only, not for the "all" option.
     */
    private void setcard_mode(TextView textview) {
        text_technology.setTextColor(getResources().getColor(R.color.t_3));
        text_technology.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        text_Copy.setTextColor(getResources().getColor(R.color.t_3));
        text_Copy.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        mode_all.setTextColor(getResources().getColor(R.color.t_3));
        mode_all.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        textview.setTextColor(getResources().getColor(R.color.t_4));
        textview.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
        if (textview == text_technology) {
            raiders_host_Occupation_text.setText("标准");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_technology");
        }
        if (textview == text_Copy) {
            raiders_host_Occupation_text.setText("狂野");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_copy");
        }
        if (textview == mode_all) {
            raiders_host_Occupation_text.setText("模式");
        }
        // Marks the mode dropdown as closed after a choice.
        is_downImg = false;

    }

    /**
     * Works like setcard_mode for the three deck-type options. Each choice, including the "all"
     * option, sets the type label and logs its own event.
     */
    private void setcard_type(TextView textview) {
        text_all.setTextColor(getResources().getColor(R.color.t_3));
        text_all.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        text_high_ladder.setTextColor(getResources().getColor(R.color.t_3));
        text_high_ladder.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        text_Entertainment.setTextColor(getResources().getColor(R.color.t_3));
        text_Entertainment.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        textview.setTextColor(getResources().getColor(R.color.t_4));
        textview.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
        if (textview == text_all) {
            raiders_host_tv_cardType.setText("类型");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_all");
        }
        if (textview == text_high_ladder) {
            raiders_host_tv_cardType.setText("天梯");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_high_ladder");
        }
        if (textview == text_Entertainment) {
            raiders_host_tv_cardType.setText("娱乐");
            MobclickAgent.onEvent(RaidersActivity.this, "CardGroupRaiders_type_entertainment");
        }

        // Marks the type dropdown as closed after a choice.
        is_cardType = false;

    }

    /**
     * Hides the sort panel and clears its open flag together, so the flag matches the panel's
     * visibility.
     */
    private void hideSort() {
        raiders_host_layout.setVisibility(View.GONE);
        is_TextdownImg = false;
    }

    /**
     * Clears the mode and sort open flags without touching any view. It is called on every tab
     * switch and popup pick.
     */
    private void hide() {
        is_downImg = false;
        is_TextdownImg = false;
    }

    @SuppressLint("ViewHolder")
    private class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return OccupationMap.size();
        }

        @Override
        public Object getItem(int position) {
            return OccupationMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports the same ID, 0.
            return 0;
        }

        // 创建View方法
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call and never reuses convertView.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raiders_host_rlayout,
                    parent, false);
            final ImageView iv = (ImageView) rootView.findViewById(R.id.iv);
            final ImageView iv_Shadow = (ImageView) rootView.findViewById(R.id.iv_Shadow);
            TextView name = (TextView) rootView.findViewById(R.id.cn_name);
            // The "img" value holds a drawable resource ID stored as Integer in initMap, hence the
            // cast.
            iv.setBackgroundResource((Integer) OccupationMap.get(position).get("img"));
            name.setText((String) OccupationMap.get(position).get("name"));
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_Shadow.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_Shadow.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }

                    // Returning false leaves the touch unconsumed, so click handling on the cell
                    // still works.
                    return false;
                }
            });
            return rootView;
        }
    }

    /**
     * Copies each class's id and name from occupationBean into string maps, keeping the bean's
     * order so popup positions match the bean's data.
     */
    private void initdata() {
        for (int i = 0; i < occupationBean.getData().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", occupationBean.getData().get(i).getId());
            map.put("name", occupationBean.getData().get(i).getName());
            OccupationList.add(map);
        }

        GridAdapter = new OccupationGridAdapter(this, OccupationList);
    }

    /**
     * Inits the map.
     * 
     * @Description: 初始化里面的资源图片数据内容
     */
    public void initMap() {
        // Rebuilt from scratch on each call. Each entry pairs an "img" drawable ID with a "name"
        // string.
        OccupationMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> druid = new HashMap<String, Object>();
        druid.put("img", R.drawable.druid);
        druid.put("name", "德鲁伊");

        Map<String, Object> master = new HashMap<String, Object>();
        master.put("img", R.drawable.master);
        master.put("name", "法师");

        Map<String, Object> chaser = new HashMap<String, Object>();
        chaser.put("img", R.drawable.chaser);
        chaser.put("name", "猎人");

        Map<String, Object> minister = new HashMap<String, Object>();
        minister.put("img", R.drawable.minister);
        minister.put("name", "牧师");

        Map<String, Object> potential_walker = new HashMap<String, Object>();
        potential_walker.put("img", R.drawable.potential_walker);
        potential_walker.put("name", "潜行者");

        Map<String, Object> shaman = new HashMap<String, Object>();
        shaman.put("img", R.drawable.shaman);
        shaman.put("name", "萨满");

        Map<String, Object> paladin = new HashMap<String, Object>();
        paladin.put("img", R.drawable.paladin);
        paladin.put("name", "圣骑士");

        Map<String, Object> warlock = new HashMap<String, Object>();
        warlock.put("img", R.drawable.warlock);
        warlock.put("name", "术士");

        Map<String, Object> warrior = new HashMap<String, Object>();
        warrior.put("img", R.drawable.warrior);
        warrior.put("name", "战士");

        // This insertion order fixes the order used by the grid adapter and matches the analytics
        // numbering 1 to 9 in the popup handler.
        OccupationMap.add(druid);
        OccupationMap.add(master);
        OccupationMap.add(chaser);
        OccupationMap.add(minister);
        OccupationMap.add(potential_walker);
        OccupationMap.add(shaman);
        OccupationMap.add(paladin);
        OccupationMap.add(warlock);
        OccupationMap.add(warrior);
        radio_groupclick();
    }

    @Override
    protected void onResume() {
        // Each return to the screen logs an analytics event, refreshes the user info holder, then
        // sends the login broadcast.
        super.onResume();
        MobclickAgent.onEvent(RaidersActivity.this, "CardGroup_raiders");
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
    }

    /**
     * Sends a broadcast only for a logged-in user, using the package name as the action, with
     * "isUpData" false and "getui" true. Any exception is swallowed.
     */
    public void sendBroadCast() {
        try {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                Intent intent = new Intent();
                intent.setAction(AndroidApiUtils.getPackageName(this));
                intent.putExtra("isUpData", false);
                intent.putExtra("getui", true);
                sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Saves the current class to "user" for onCreate to restore.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // An empty ID only sets "exist" to "0" and leaves earlier name and ID values in place.
        // Otherwise, for example with ID "2", "exist" becomes "1" and both name and ID are
        // written.
        if (ID.equals("")) {
            editor.putString("exist", "0");
        } else {
            editor.putString("exist", "1");
            editor.putString("name", name);
            editor.putString("ID", ID);
        }
        editor.commit();
        // Empties and drops the lists and the parsed bean, so nothing here may use them after
        // onDestroy.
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
     * Resets the three header labels to the unselected colour. Each label is null-checked, so
     * unbound labels are skipped.
     */
    private void setTextColor() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 806 is handled: it refreshes the user info holder. Other results are
        // ignored.
        switch (requestCode) {
            case 806:
                AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
                break;
        }
    }
}
