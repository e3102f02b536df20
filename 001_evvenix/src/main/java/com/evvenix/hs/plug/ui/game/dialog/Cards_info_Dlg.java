/*
 * Shows one card's details, built from three local JSON files: the card's own file and the shared
 * rarity and card type tables. ReadJson parses them and initData binds them to views. Collect
 * state has two sides: isCollectOrg is fixed by the constructor, while isCollectCur changes with
 * CollectDao success callbacks and with matches in forCollectBean. forCollectBean is filled first
 * from a dash-joined id list in SharedPreferences and then from the server. Voice icons stream a
 * URL through a MediaPlayer posted on mPlayHandler, and dismissDlg saves the list, unregisters the
 * receiver and reports to EventListener.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardTypeBean;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.hs.plug.bean.ForCollectBean.Collectbean;
import com.evvenix.hs.plug.bean.RarityInfoBean;
import com.evvenix.hs.plug.ui.game.Tool.CollectDao;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This full-screen dialog shows one card's details, voices and collect toggle. It reports a net
 * collect change to EventListener when closed by tapping dlg_layout or with the back key.
 */
public class Cards_info_Dlg extends Dialog implements View.OnClickListener {
    /**
     * Registered at the end of onCreate and unregistered only in dismissDlg, so every close of a
     * shown dialog has to pass through dismissDlg.
     */
    private LoginReceiver loginReceiver; /** 登录广播接受者 */
    private ImageView cards_info_dlg_img, attack, death, play, cards_info_dlg_collect,
            cards_info_dlg_typeImg, cards_info_dlg_Occupation; /** 高清大图卡牌、等级 框、收藏、卡牌类型、职业 */
    private TextView cards_info_dlg_rarity, cards_info_dlg_text, cards_info_dlg_Synthesis, cards_info_dlg_Decomposition, cards_info_dlg_type; /** 卡牌稀有度、卡牌名字、介绍、合成、分解材料、卡牌类型 */
    private TextView cards_info_dlg_sourcetv1, cards_info_dlg_sourcetv2, play_tv, attack_tv, death_tv; /** 卡牌来源信息文本、语音文本 */
    private LinearLayout cards_info_dlg_SynthesisLayout, cards_info_dlg_Quotations, dlg_source_layout; /** 卡牌介绍、卡牌合成材料、介绍、来源详细布局 */
    private LinearLayout dlg_layout, cards_voice, source_layout;
    private MyThread mThread; /** 音乐播放线程 */
    /**
     * Current player; each mPlay run releases the previous one and makes a new one, and dismissDlg
     * releases whatever is left.
     */
    private MediaPlayer mPlayer;
    /**
     * Set by the last accepted voice tap; mPlay reads it when the posted runnable runs, not when
     * it is posted.
     */
    private String mVoiceUrl;
    private CardsInfoBean cardsInfoBean; /** 卡牌信息 */
    private RarityInfoBean rarity; /** 稀有度信息 */
    private CardTypeBean cardTypeBean; /** 卡牌类型信息 */
    private CollectDao collectDao; /** 收藏（dao） */
    private ForCollectBean forCollectBean; /** 收藏（集合） */
    private Context context; /** 获取context */
    /**
     * id names the local card JSON file, is sent as itemId to the collect service and is compared
     * with each target id; roleid keeps its "" default when the name constructor is used.
     */
    private String id = "", name, roleid = ""; /** 卡牌id、职业id、卡牌名字 */
    private EventListener eventListener; /** 增加或收藏删除监听 */
    /**
     * isCollectOrg is written only in constructors, so comparing it with isCollectCur in
     * dismissDlg gives the net change; both stay false if the user was logged out at construction.
     */
    private boolean is_name = true, isCollectCur = false, isCollectOrg = false; /** 卡牌是从名称过来的true还是从id位置过来的false、当前收藏状态、收藏状态 */
    /**
     * Request codes handed to CollectDao and returned in onSuccess to tell the three responses
     * apart.
     */
    private static final int REQUEST_GET_COLLECT_LIST = 10100; /** 获取收藏列表 */
    private static final int REQUEST_ADD_COLLECT = 10101; /** 添加收藏 */
    private static final int REQUEST_DELETE_COLLECT = 10102; /** 删除收藏 */
    /**
     * lastClick throttles the collect icon; lastClicktime is shared by the three voice icons, so
     * an accepted tap on one also blocks the other two.
     */
    private long lastClick = 0, lastClicktime = 0;

    /**
     * id	习得卡牌、替换卡牌等对应的id
     * roleid	英雄id
     */
    public Cards_info_Dlg(Context context, String id, String roleid, String retry) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.id = id;
        this.roleid = roleid;
        this.is_name = false;
    }

    /**
     * id	习得卡牌、替换卡牌等对应的id
     * roleid	英雄id
     * isCollect	是否收藏
     */
    public Cards_info_Dlg(Context context, String id, String roleid, String retry,
                          Boolean isCollect) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.id = id;
        this.roleid = roleid;
        this.is_name = false;
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            this.isCollectCur = isCollect;
            this.isCollectOrg = isCollect;
        }
    }

    /**
     * name	英雄名
     * id	习得卡牌、替换卡牌等对应的id
     * isCollect	是否收藏
     */
    public Cards_info_Dlg(Context context, String id, String name, Boolean isCollect) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.id = id;
        this.name = name;
        this.is_name = true;
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            this.isCollectCur = isCollect;
            this.isCollectOrg = isCollect;
        }
    }

    /**
     * Optional; when it is null, dismissDlg reports no collect change.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** 更新收藏 */
    public void updateCollect() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            readLocalCollectList();
            requestGetCollectList();
            setCollectShow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cards_info_dlg);

        dlg_layout = (LinearLayout)findViewById(R.id.dlg_layout);

        // source_layout shows a card type name for some types, while dlg_source_layout holds the
        // source detail text.
        source_layout = (LinearLayout)findViewById(R.id.source_layout);
        cards_info_dlg_sourcetv1 = (TextView)findViewById(R.id.cards_info_dlg_sourcetv1);
        cards_info_dlg_sourcetv2 = (TextView)findViewById(R.id.cards_info_dlg_sourcetv2);
        dlg_source_layout = (LinearLayout)findViewById(R.id.cards_info_dlg_sourcelayout);

        cards_info_dlg_img = (ImageView)findViewById(R.id.cards_info_dlg_img);
        cards_info_dlg_Occupation = (ImageView)findViewById(R.id.cards_info_dlg_Occupation);
        cards_info_dlg_type = (TextView)findViewById(R.id.cards_info_dlg_type);
        cards_info_dlg_rarity = (TextView)findViewById(R.id.cards_info_dlg_rarity);
        cards_info_dlg_Synthesis = (TextView)findViewById(R.id.cards_info_dlg_Synthesis);
        cards_info_dlg_Decomposition = (TextView)findViewById(R.id.cards_info_dlg_Decomposition);
        cards_info_dlg_text = (TextView)findViewById(R.id.cards_info_dlg_text);
        cards_info_dlg_Quotations = (LinearLayout)findViewById(R.id.cards_info_dlg_Quotations);
        cards_info_dlg_SynthesisLayout = (LinearLayout)findViewById(R.id.cards_info_dlg_SynthesisLayout);
        cards_info_dlg_collect = (ImageView)findViewById(R.id.cards_info_dlg_collect);

        cards_voice = (LinearLayout)findViewById(R.id.cards_voice);

        // Only the outer layout, the collect icon and the three voice icons take taps; a tap on
        // dlg_layout closes the dialog.
        dlg_layout.setOnClickListener(this);
        cards_info_dlg_collect.setOnClickListener(this);

        cards_info_dlg_typeImg = (ImageView)findViewById(R.id.cards_info_dlg_typeImg);
        play_tv = (TextView)findViewById(R.id.play_tv);
        attack_tv = (TextView)findViewById(R.id.attack_tv);
        death_tv = (TextView)findViewById(R.id.death_tv);
        play = (ImageView)findViewById(R.id.play);
        attack = (ImageView)findViewById(R.id.attack);
        death = (ImageView)findViewById(R.id.death);

        play.setOnClickListener(this);
        attack.setOnClickListener(this);
        death.setOnClickListener(this);

        MobclickAgent.onEvent(context, "CardGroupRaiders_CardsInfo");

        // 读取本地收藏文件
        readLocalCollectList();

        // ReadJson must run before initData, which reads the three beans it fills. initCollectDao
        // must run before requestGetCollectList, which calls collectDao. The local list is read
        // first, so forCollectBean holds something before the server answers.
        ReadJson();
        initData();
        initCollectDao();
        requestGetCollectList();
        registerReceiver();
    }

    /** 注册广播 */
    private void registerReceiver() {
        // The filter action is the app's package name, so any broadcast sent with that action
        // string triggers updateCollect.
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter(
                AndroidApiUtils.getPackageName(context));
        context.registerReceiver(loginReceiver, intentFilter);
    }

    /** 传递dao接口参数请求数据 */
    private void initCollectDao() {
        collectDao = new CollectDao();
        collectDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, BaseBean result) {
                // Only successes change state; onError is empty, so a failed add or delete leaves
                // isCollectCur and the icon as they were.
                switch (requestCode) {
                    case REQUEST_GET_COLLECT_LIST://获取收藏
                        // The server list replaces whatever readLocalCollectList built, and it is
                        // what saveCollectListToLocal writes out on close.
                        forCollectBean = (ForCollectBean) result;
                        setCollectShow();
                        break;
                    case REQUEST_ADD_COLLECT://添加卡牌收藏时
                        // The icon flips here and in the delete case, after the server confirms,
                        // not at tap time.
                        isCollectCur = true;
                        cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
                        // The flag sits in its own preferences file and is only ever set to true,
                        // so the hint toast shows after the first successful add and not again.
                        SharedPreferences sharePrence = context.getSharedPreferences("firstbooleanfile", Context.MODE_PRIVATE); /** 主要是控制第一次用户点击时弹出一个提示框 */
                        boolean first = sharePrence.getBoolean("firstboolean", false);
                        if (first == false) {
                            Toast.makeText(context, "收藏的卡牌可以在卡牌模拟器中单独使用哦", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharePrence.edit();
                            editor.putBoolean("firstboolean", true);
                            editor.commit();
                        }
                        break;
                    case REQUEST_DELETE_COLLECT://删除卡牌收藏时
                        isCollectCur = false;
                        cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_f);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(VolleyError error, int requestCode) {
            }
        });
    }

    /** 设置收藏的图片 */
    private void setCollectShow() {
        // Only ever turns isCollectCur on: a match sets it true, and no match leaves the current
        // value, including one set by the constructor. Every entry is compared with id, so
        // duplicate entries just set it again.
        if (forCollectBean != null && forCollectBean.getData() != null) {
            for (int i = 0; i < forCollectBean.getData().size(); i++) {
                if (forCollectBean.getData().get(i).getTarget_id().equals(id)) {
                    isCollectCur = true;
                    cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
                }
            }
        }
    }

    /** 添加收藏(用于收藏列表添加记录) */
    private void requestAddCollect() {
        MobclickAgent.onEvent(context, "Card_collection"); // 卡库在这里实现的收藏
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("params[itemId]", id);
            // Type "1000" is sent with every add, delete and list request in this dialog.
            data.put("params[itemType]", "1000"); /** 类型 */
            data.put("params[userid]", AppEngine.getInstance().getUserInfoHelper()
                    .getUserId());
            collectDao.goadd(data, REQUEST_ADD_COLLECT, false, null);
        } else {
            // When logged out, the tap opens login with request code 0 instead; the cast requires
            // the dialog to have been created with an Activity context.
            PlugActivityUtils.goLoginActivityForResult((Activity) context, 0);
        }
    }

    /** 删除收藏 */
    private void requestDeleteCollect() {
        // No login check here; the path is reached only when isCollectCur is true at tap time.
        MobclickAgent.onEvent(context, "Card_collection"); // 卡库在这里实现的收藏
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("params[itemId]", id);
        data.put("params[itemType]", "1000");
        data.put("params[userid]", AppEngine.getInstance().getUserInfoHelper()
                .getUserId());
        collectDao.godelete(data, REQUEST_DELETE_COLLECT, false, null);
    }

    /** 获取用户收藏列表 */
    private void requestGetCollectList() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("params[itemType]", "1000");
            // Asks for all items of type 1000 without the userid field that add and delete send;
            // skipped when logged out.
            data.put("params[queryAll]", "1");
            collectDao.getCollectList(data, REQUEST_GET_COLLECT_LIST, false);
        }
    }

    /** 读取单个卡牌信息 */
    private void ReadJson() {
        // Each card has its own file named by id, while rarity and type come from shared totals.
        // initData reads the parsed beans without null checks, so all three files must exist and
        // parse.
        String jsonCard_info = FileUtils.getTextFromLocal(context, "guide/tblcards/single/" + id + ".json");
        cardsInfoBean = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);

        String jsonraity_info = FileUtils.getTextFromLocal(context, "guide/tblrarity/total/total.json");
        rarity = (RarityInfoBean) GameApiClient.parseJsonObject(jsonraity_info, RarityInfoBean.class);

        String jsontype_info = FileUtils.getTextFromLocal(context, "guide/tblcardtype/total/total.json");
        cardTypeBean = (CardTypeBean) GameApiClient.parseJsonObject(jsontype_info, CardTypeBean.class);
    }

    /** 设置卡牌信息 */
    private void initData() {
        // Every field shown comes from the first record in the card file.
        ImageLoader.getInstance().displayImage(cardsInfoBean.getData().get(0).getPic_url_ossdata(),
                cards_info_dlg_img, GlobalDefine.gloablImageWhiteOption);
        cards_info_dlg_type.setText(cardsInfoBean.getData().get(0).getName());
        // An empty synthesis string hides cards_info_dlg_SynthesisLayout; the texts below are
        // still set, so only visibility depends on these checks.
        if (cardsInfoBean.getData().get(0).getSynthesis().equals("")) {
            cards_info_dlg_SynthesisLayout.setVisibility(View.GONE);
        }
        String sourcedetailstr = cardsInfoBean.getData().get(0).getSource_detail();
        if (sourcedetailstr == null || TextUtils.isEmpty(sourcedetailstr)) {
            dlg_source_layout.setVisibility(View.GONE);
        }
        cards_info_dlg_sourcetv2.setText(cardsInfoBean.getData().get(0).getSource_detail());
        cards_info_dlg_Synthesis.setText(cardsInfoBean.getData().get(0).getSynthesis());
        cards_info_dlg_Decomposition.setText(cardsInfoBean.getData().get(0).getDecompositiom());
        if (cardsInfoBean.getData().get(0).getQuotations().equals("")) {
            cards_info_dlg_Quotations.setVisibility(View.GONE);
        }
        // The voice block is hidden when all three URLs are empty; otherwise each icon and its
        // label hide separately. Example: if only the attack URL is set, just attack and attack_tv
        // stay visible.
        if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())
                && TextUtils.isEmpty(cardsInfoBean.getData().get(0).getAttack_bell_path())
                && TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDeath_bell_path())) {
            cards_voice.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())) {
                play.setVisibility(View.GONE);
                play_tv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getAttack_bell_path())) {
                attack.setVisibility(View.GONE);
                attack_tv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDeath_bell_path())) {
                death.setVisibility(View.GONE);
                death_tv.setVisibility(View.GONE);
            }
        }
        cards_info_dlg_text.setText(cardsInfoBean.getData().get(0).getQuotations());
        // Finds the display name for the card's rarity id; the first matching row wins, and no
        // match leaves the text as the layout has it.
        for (int i = 0; i < rarity.getData().size(); i++) {
            String Rarity_id = cardsInfoBean.getData().get(0).getRarity_id();
            if (rarity.getData().get(i).getId().equals(Rarity_id)) {
                cards_info_dlg_rarity.setText(rarity.getData().get(i).getName());
                break;
            }
        }

        // 仆从、武器、法术以外的卡牌类型才显示来源
        for (int i = 0; i < cardTypeBean.getData().size(); i++) {
            String type_id = cardsInfoBean.getData().get(0).getCard_type_id();
            // source_layout is set GONE after each row that does not match, and set VISIBLE
            // followed by break on a qualifying match. Example: a card whose type is row 2 with
            // another name sets GONE for rows 0 and 1, then VISIBLE at row 2 and stops.
            if (cardTypeBean.getData().get(i).getId().equals(type_id)
                    && !cardTypeBean.getData().get(i).getName().equals("仆从")
                    && !cardTypeBean.getData().get(i).getName().equals("武器")
                    && !cardTypeBean.getData().get(i).getName().equals("法术")) {
                cards_info_dlg_sourcetv1.setText(cardTypeBean.getData().get(i).getName());
                source_layout.setVisibility(View.VISIBLE);
                break;
            }
            source_layout.setVisibility(View.GONE);
        }

        cards_info_dlg_typeImg.setVisibility(View.VISIBLE);
        // Rarity ids "1", "3", "4" and "5" each get their own icon and text colour; any other id,
        // such as "2", hides the icon and paints the rarity name white.
        if (cardsInfoBean.getData().get(0).getRarity_id().equals("1")) {
            cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img_1);
            cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text_1));
        } else if (cardsInfoBean.getData().get(0).getRarity_id().equals("3")) {
            cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img);
            cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text));
        } else if (cardsInfoBean.getData().get(0).getRarity_id().equals("4")) {
            cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img_4);
            cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text_4));
        } else if (cardsInfoBean.getData().get(0).getRarity_id().equals("5")) {
            cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img_5);
            cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text_5));
        } else {
            cards_info_dlg_typeImg.setVisibility(View.GONE);
            cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.white));
        }

        // is_name was fixed by whichever constructor built the dialog.
        if (is_name) {
            setCardinfoToName();
        } else {
            setCardinfoToId();
        }

        // Shows the constructor's collect state; setCollectShow may switch it on later when a list
        // arrives.
        if (isCollectCur) {
            cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
        } else {
            cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_f);
        }
    }

    private void setCardinfoToName() {
        // The first nine card_group entries map by index to the nine title drawables; any other
        // name, including null, gets the neutral icon.
        String[] city = context.getResources().getStringArray(R.array.card_group);
        if (city[0].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.druid_title);
        } else if (city[1].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.chaser_title);
        } else if (city[2].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.master_title);
        } else if (city[3].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.paladin_title);
        } else if (city[4].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.minister_title);
        } else if (city[5].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.potential_walker_title);
        } else if (city[6].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.shaman_title);
        } else if (city[7].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warlock_title);
        } else if (city[8].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warrior_title);
        } else {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.neutral);
        }
    }

    private void setCardinfoToId() {
        // roleid "2" through "10" map in order to the same nine icons as card_group indexes 0 to
        // 8, so "5" and index 3 both give paladin_title; null or any other value gives neutral.
        if (roleid == null) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.neutral);
        } else if (roleid.equals("2")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.druid_title);
        } else if (roleid.equals("3")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.chaser_title);
        } else if (roleid.equals("4")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.master_title);
        } else if (roleid.equals("5")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.paladin_title);
        } else if (roleid.equals("6")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.minister_title);
        } else if (roleid.equals("7")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.potential_walker_title);
        } else if (roleid.equals("8")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.shaman_title);
        } else if (roleid.equals("9")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warlock_title);
        } else if (roleid.equals("10")) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warrior_title);
        } else {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.neutral);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_layout:
                dismissDlg();
                break;
            case R.id.cards_info_dlg_collect:
                // Taps within 500 ms of the last accepted one are dropped; isCollectCur at tap
                // time decides between delete and add, and the icon waits for the response.
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                    if (isCollectCur) {
                        requestDeleteCollect();
                    } else {
                        requestAddCollect();
                    }
                }
                break;
            case R.id.play:
                // The timestamp is updated before the URL and network checks, so even an offline
                // tap opens a new window. Example: a play tap accepted at t=0 blocks any voice tap
                // before t=2000 ms.
                if (System.currentTimeMillis() - lastClicktime > 2000) {
                    lastClicktime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())) {
                        if (NetworkUtils.isConnect(context)) {
                            mVoiceUrl = cardsInfoBean.getData().get(0).getOn_court_bell_path();
                            startPlay();
                        } else {
                            Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.attack:
                if (System.currentTimeMillis() - lastClicktime > 2000) {
                    lastClicktime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getAttack_bell_path())) {
                        if (NetworkUtils.isConnect(context)) {
                            mVoiceUrl = cardsInfoBean.getData().get(0).getAttack_bell_path();
                            startPlay();
                        } else {
                            Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.death:
                // Death uses a 2500 ms window against the same shared timestamp, so a death tap at
                // t=2200 ms after an accepted play tap is still dropped.
                if (System.currentTimeMillis() - lastClicktime > 2500) {
                    lastClicktime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDeath_bell_path())) {
                        if (NetworkUtils.isConnect(context)) {
                            mVoiceUrl = cardsInfoBean.getData().get(0).getDeath_bell_path();
                            startPlay();
                        } else {
                            Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        dismissDlg();
    }

    /** 关闭dlg */
    private void dismissDlg() {
        // 更新收藏
        saveCollectListToLocal();
        // unregisterReceiver throws if the receiver is not registered, so this path should run
        // only once for each registration made in onCreate.
        context.unregisterReceiver(loginReceiver);
        if (eventListener != null) {
            // Only a net change is reported: adding and then deleting before closing, or the
            // reverse, leaves isCollectCur equal to isCollectOrg and calls neither method.
            if (!isCollectOrg && isCollectCur) {
                eventListener.addCollect();
            }

            if (isCollectOrg && !isCollectCur) {
                eventListener.deleteCollect();
            }
        }
        // Releasing here stops any voice still playing when the dialog closes.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (mPlayHandler != null) {
            mPlayHandler = null;
        }
        this.dismiss();
    }

    /** 增加或者删除卡牌时触发的接口 */
    public interface EventListener {

        void addCollect();

        void deleteCollect();
    }

    /** 读取本地收藏建立对应的存在数组  */
    private void readLocalCollectList() {
        // Stored ids are joined by "-", so "12-57" gives two entries with target ids "12" and
        // "57". When the key is absent, forCollectBean is left as it was; nothing is read when
        // logged out.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            SharedPreferences sharePre = context.getSharedPreferences(
                    "UserCollecttwo", Context.MODE_PRIVATE); /** 存储用户收藏数据id的文件 */
            String str = sharePre.getString("collecttwo", "");
            String[] localList = null; /** 保存用户收藏的本地数组 */
            if (str != null && str != "") {
                localList = str.split("-");
            }
            Collectbean collectbean;
            List<Collectbean> datas = new ArrayList<Collectbean>();
            if (localList != null && localList.length > 0) {
                // Only the target id of each Collectbean is set, which is the one field
                // setCollectShow compares.
                if (forCollectBean == null) {
                    forCollectBean = new ForCollectBean();
                }
                for (int i = 0; i < localList.length; i++) {
                    collectbean = new Collectbean();
                    collectbean.setTarget_id(localList[i]);
                    datas.add(collectbean);
                }
                forCollectBean.setData(datas);
            }
        }
    }

    /** 保存用户收藏到本地 */
    private void saveCollectListToLocal() {
        // Writes back whatever forCollectBean holds, either the last server list or the local
        // read, in the form readLocalCollectList splits. The last id gets no trailing dash, so ids
        // "12" and "57" become "12-57".
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()
                && forCollectBean != null) {
            List<Collectbean> collectbeanList = forCollectBean.getData();
            if (collectbeanList != null) {
                StringBuffer sBuffer = new StringBuffer();
                for (int i = 0; i < collectbeanList.size(); i++) {
                    if (i != collectbeanList.size() - 1) {
                        sBuffer.append(collectbeanList.get(i).getTarget_id() + "-");
                    } else {
                        sBuffer.append(collectbeanList.get(i).getTarget_id() + "");
                    }
                }
                SharedPreferences sharePre = context.getSharedPreferences(
                        "UserCollecttwo", Context.MODE_PRIVATE); /** 存储用户收藏数据id的文件 */
                SharedPreferences.Editor editor = sharePre.edit();
                editor.putString("collecttwo", sBuffer.toString());
                editor.commit();
            }
        }
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            playvoice(mVoiceUrl);
        }
    }

    /**
     * 播放音频
     */

    private void startPlay() {
        // Removing pending callbacks first leaves only the newest mPlay queued after rapid taps.
        // The handler was made with new Handler() during construction, so mPlay runs on that
        // thread's looper.
        mPlayHandler.removeCallbacksAndMessages(null);
        mPlayHandler.post(mPlay);
    }

    private Handler mPlayHandler = new Handler();

    private void playvoice(String player_path) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(player_path);
            mPlayer.prepare();/** 缓冲 */
            mPlayer.start(); /** 开始播放 */
        } catch (Exception e) {

        }
    }

    /**
     * Releases any earlier player before making a new one, so voices do not overlap. Any exception
     * from setDataSource or prepareAsync is swallowed, and nothing plays.
     */
    private Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            try {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mVoiceUrl);
                // prepareAsync() buffers in the background, and playback starts once the stream is
                // prepared.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start(); /** 开始播放 */
                    }
                });
                mPlayer.prepareAsync();/** 缓冲 */
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { /** 播放完成后 */

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (Exception e) {

            }
        }
    };

    /**
     * Any broadcast that matches the filter set in registerReceiver refreshes the collect state
     * through updateCollect.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateCollect();
        }
    }
}
