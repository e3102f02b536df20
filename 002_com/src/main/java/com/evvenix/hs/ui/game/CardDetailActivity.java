/*
 * Shows one card's details, read from local JSON files by the card id passed in the launching
 * Intent, and lets a logged-in user add or remove that card from a server-side collection.
 * getExtra must run before initView, because initView reads context and id to load the card,
 * rarity and card-type tables, then fills the views in initData. Collection state lives in
 * forCollectBean and isCollectCur: it is seeded from a SharedPreferences cache of dash-joined ids,
 * refreshed by CollectDao through the listener set in initCollectDao, and written back in onStop.
 * onStop also compares the final state with the starting one to tell GameObserverManager about a
 * net add or delete. Voice buttons stream a URL through a single MediaPlayer posted on a Handler.
 */
package com.evvenix.hs.ui.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardTypeBean;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.bean.ForCollectBean.Collectbean;
import com.pelrodex.lscs.simulation.entity.RarityInfoBean;
import com.evvenix.hs.dao.CollectDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by getExtra: the card id goes under ID, an optional comma-separated
     * role id string under ROLEID, the class name under NAME and the starting collected flag under
     * ISCOLLECT.
     */
    public static final String ID = "id";
    public static final String ROLEID = "roleid";
    public static final String NAME = "name";
    public static final String IS_NAME = "is_name";// 判断是否是从角色进来的，角色进来的值为true

    public static final String ISCOLLECT = "iscollect";
    /**
     * Request codes handed to collectDao and echoed back to onSuccess to tell which call finished;
     * REQUEST_DELETE_LOGIN is instead the code for the login page opened by requestAddCollect and
     * checked in onActivityResult.
     */
    private static final int REQUEST_GET_COLLECT_LIST = 10100;
    private static final int REQUEST_ADD_COLLECT = 10101;
    private static final int REQUEST_DELETE_COLLECT = 10102;
    private static final int REQUEST_DELETE_LOGIN = 1001;
    /**
     * Used both to build the local card JSON path and to match against each collected entry's
     * target id.
     */
    private String id = "";// 获取的id
    private String roleid = "";// 获取的角色id
    /**
     * Always overwritten in getExtra from whether roleid is empty; initData uses it to choose
     * between the name-based and the role-id-based class icon.
     */
    private boolean is_name = true;// 判断是否是从角色进来的，角色进来的值为true
    /**
     * isCollectCur tracks the live collected state shown by the icon, while isCollectOrg keeps the
     * value the screen was opened with so onStop can detect a net change.
     */
    private boolean isCollectCur = false;
    private boolean isCollectOrg = false;

    private TextView cards_info_dlg_type;
    private TextView cards_info_dlg_rarity;
    private TextView cards_info_dlg_Synthesis;
    private TextView checkJump;
    private TextView cards_info_dlg_Decomposition;
    private TextView cards_info_dlg_text;
    private TextView cards_info_dlg_sourcetv1;
    private TextView cards_info_dlg_sourcetv2;
    private ImageView cards_info_dlg_img;
    private ImageView cards_info_dlg_typeImg;
    private LinearLayout cards_voice;
    private ImageView play;
    private ImageView attack;
    private ImageView death;
    private TextView play_tv;
    private TextView attack_tv;
    private TextView death_tv;
    private LinearLayout dlg_layout;
    private LinearLayout cards_info_dlg_SynthesisLayout;
    private LinearLayout dlg_source_layout;
    private LinearLayout source_layout;
    private LinearLayout cards_info_dlg_Quotations;
    private ImageView cards_info_dlg_Occupation;
    private ImageView cards_info_dlg_Occupation2;
    private ImageView cards_info_dlg_collect;
    private String name;
    private CardsInfoBean cardsInfoBean;
    private RarityInfoBean rarity;
    private CardTypeBean cardTypeBean;

    private Context context;

    /**
     * Holds the collection list, filled first from the local cache in readLocalCollectList and
     * later replaced by the server response; setCollectShow scans it and saveCollectListToLocal
     * persists it.
     */
    private ForCollectBean forCollectBean;
    private CollectDao collectDao;

    /**
     * Debounce timestamps: lastClick guards the collect toggle at 500 ms, and lastClicktime is
     * shared by all three voice buttons.
     */
    private long lastClick = 0;
    private long lastClicktime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and getExtra must come first
        // because initView reads id and context.
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle("卡牌详情");

        setContentView(R.layout.cards_info_dlg);
        getExtra();
        initView();
    }

    public void getExtra() {
        Intent intent = this.getIntent();
        // context is first assigned here, and readLocalCollectList, ReadJson and initData all
        // depend on it.
        context = this;
        id = intent.getStringExtra(ID);
        roleid = intent.getStringExtra(ROLEID);
        // An empty or missing role id means the class icon is chosen from the name; any role id
        // switches to the id-based mapping.
        if (TextUtils.isEmpty(roleid)) {
            is_name = true;
        } else {
            is_name = false;
        }
        name = intent.getStringExtra(NAME);
        isCollectCur = intent.getBooleanExtra(ISCOLLECT, false);
        // Snapshot of the starting state, compared with isCollectCur in onStop.
        isCollectOrg = isCollectCur;
    }

    public void initView() {

        dlg_layout = (LinearLayout) findViewById(R.id.dlg_layout);
        source_layout = (LinearLayout) findViewById(R.id.source_layout);
        cards_info_dlg_sourcetv1 = (TextView) findViewById(R.id.cards_info_dlg_sourcetv1);
        cards_info_dlg_sourcetv2 = (TextView) findViewById(R.id.cards_info_dlg_sourcetv2);
        dlg_source_layout = (LinearLayout) findViewById(R.id.cards_info_dlg_sourcelayout);
        cards_info_dlg_img = (ImageView) findViewById(R.id.cards_info_dlg_img);
        cards_info_dlg_Occupation = (ImageView) findViewById(R.id.cards_info_dlg_Occupation);
        cards_info_dlg_Occupation2 = (ImageView) findViewById(R.id.cards_info_dlg_Occupation2);
        cards_info_dlg_type = (TextView) findViewById(R.id.cards_info_dlg_type);
        cards_info_dlg_rarity = (TextView) findViewById(R.id.cards_info_dlg_rarity);
        cards_info_dlg_Synthesis = (TextView) findViewById(R.id.cards_info_dlg_Synthesis);
        checkJump = (TextView) findViewById(R.id.check_card);
        cards_info_dlg_Decomposition = (TextView) findViewById(R.id.cards_info_dlg_Decomposition);
        cards_info_dlg_text = (TextView) findViewById(R.id.cards_info_dlg_text);
        cards_info_dlg_Quotations = (LinearLayout) findViewById(R.id.cards_info_dlg_Quotations);
        cards_info_dlg_SynthesisLayout = (LinearLayout) findViewById(R.id.cards_info_dlg_SynthesisLayout);
        cards_info_dlg_collect = (ImageView) findViewById(R.id.cards_info_dlg_collect);
        cards_voice = (LinearLayout) findViewById(R.id.cards_voice);
        dlg_layout.setOnClickListener(this);
        checkJump.setOnClickListener(this);
        cards_info_dlg_collect.setOnClickListener(this);
        cards_info_dlg_typeImg = (ImageView) findViewById(R.id.cards_info_dlg_typeImg);
        play_tv = (TextView) findViewById(R.id.play_tv);
        attack_tv = (TextView) findViewById(R.id.attack_tv);
        death_tv = (TextView) findViewById(R.id.death_tv);
        play = (ImageView) findViewById(R.id.play);
        attack = (ImageView) findViewById(R.id.attack);
        death = (ImageView) findViewById(R.id.death);
        play.setOnClickListener(this);
        attack.setOnClickListener(this);
        death.setOnClickListener(this);
        MobclickAgent.onEvent(context, "CardGroupRaiders_CardsInfo");
        // The cache is read before the card data so forCollectBean may already hold ids when the
        // server list arrives.
        readLocalCollectList();
        ReadJson();
        collectDao = new CollectDao();

        // All three parsed tables must be present; otherwise no views are filled, no listener is
        // set on collectDao and no server list is requested.
        if (cardsInfoBean != null && rarity != null && cardTypeBean != null) {
            initData();
            initCollectDao();
            requestGetCollectList();
        }
    }

    /**
     * Run after a login: reloads the cached ids for the now logged-in user, requests the server
     * list and marks the icon if this id is already present.
     */
    public void updateCollect() {
        readLocalCollectList();
        requestGetCollectList();
        setCollectShow();
    }

    /**
     * onError and onStart do nothing, so a failed add or delete leaves isCollectCur and the icon
     * as they were and shows no message.
     */
    private void initCollectDao() {
        collectDao.setListener(new IRequestStatusListener() {
            @Override
            public void onError(VolleyError error, int requestCode) {
            }

            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                switch (requestCode) {
                    case REQUEST_GET_COLLECT_LIST:
                        // The server list replaces whatever was read from the cache and is what
                        // onStop saves.
                        forCollectBean = (ForCollectBean) data;
                        setCollectShow();
                        break;
                    case REQUEST_ADD_COLLECT:
                        isCollectCur = true;
                        cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
                        // The flag in this preferences file makes the hint toast appear only on
                        // the first successful add; later adds skip it once the flag is committed
                        // as true.
                        SharedPreferences preferences = context.getSharedPreferences("firstbooleanfile",
                                Activity.MODE_PRIVATE);
                        if (!preferences.getBoolean("firstboolean", false)) {
                            Toast.makeText(context, "收藏的卡牌可以在卡牌模拟器中单独使用哦", Toast.LENGTH_SHORT).show();
                            Editor editor = preferences.edit();
                            editor.putBoolean("firstboolean", true);
                            editor.commit();
                        }
                        break;
                    case REQUEST_DELETE_COLLECT:
                        isCollectCur = false;
                        cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_f);
                        break;
                }
            }
        });
    }

    /**
     * Only ever turns the state on: when the id is absent the current value of isCollectCur is
     * kept. Example: with cached ids "12-45" and id "45", the second entry matches and the filled
     * icon is shown.
     */
    private void setCollectShow() {
        if (forCollectBean != null && forCollectBean.getData() != null) {
            for (int i = 0; i < forCollectBean.getData().size(); i++) {
                if (forCollectBean.getData().get(i).getTarget_id().equals(id)) {
                    isCollectCur = true;
                    cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
                }
            }
        }
    }

    /**
     * When logged out, the login page opens instead and onActivityResult only refreshes the list
     * afterwards; the add itself is not sent.
     */
    private void requestAddCollect() {
        MobclickAgent.onEvent(context, "Card_collection");
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[itemId]", id);
            // The same item type value is sent by all three collection requests.
            params.put("params[itemType]", "1000");
            params.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
            collectDao.goadd(params, REQUEST_ADD_COLLECT, false, null);
        } else {
            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(this, 0, null, REQUEST_DELETE_LOGIN);
        }

    }

    /**
     * Unlike the add, there is no login check here; onClick reaches this only when isCollectCur is
     * true.
     */
    private void requestDeleteCollect() {
        MobclickAgent.onEvent(context, "Card_collection");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[itemId]", id);
        params.put("params[itemType]", "1000");
        params.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
        collectDao.godelete(params, REQUEST_DELETE_COLLECT, false, null);
    }

    /**
     * Does nothing when logged out; queryAll asks for the whole list so setCollectShow can search
     * it for this id.
     */
    private void requestGetCollectList() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[itemType]", "1000");
            params.put("params[queryAll]", "1");
            collectDao.getCollectList(params, REQUEST_GET_COLLECT_LIST, false);
        }
    }

    /**
     * 解析json
     */
    private void ReadJson() {
        // The per-card file path is built from the id, so id "123" reads
        // guide/tblcards/single/123.json; the rarity and card-type tables are shared files, and
        // initView only proceeds when all three results are non-null.
        cardsInfoBean = GameApiClient.parseJsonObject(
                FileUtils.getTextFromLocal(context, "guide/tblcards/single/" + id + ".json"), CardsInfoBean.class);
        rarity = GameApiClient.parseJsonObject(
                FileUtils.getTextFromLocal(context, "guide/tblrarity/total/total.json"), RarityInfoBean.class);
        cardTypeBean = GameApiClient.parseJsonObject(
                FileUtils.getTextFromLocal(context, "guide/tblcardtype/total/total.json"), CardTypeBean.class);

    }

    /**
     * 将解析的json数据进行显示
     */
    private void initData() {
        // Every field shown comes from the first entry of the card data list.
        ImageLoader.getInstance().displayImage(cardsInfoBean.getData().get(0).getPic_url_ossdata(), cards_info_dlg_img,
                GlobalDefine.gloablImageWhiteOption);
        cards_info_dlg_type.setText(cardsInfoBean.getData().get(0).getName());
        // The synthesis layout is hidden for an empty value, but its text is still set below.
        if (cardsInfoBean.getData().get(0).getSynthesis().equals("")) {
            cards_info_dlg_SynthesisLayout.setVisibility(View.GONE);
        }
        String string = cardsInfoBean.getData().get(0).getSource_detail();
        // A null or empty source detail hides the whole source block.
        if (string == null || TextUtils.isEmpty(string)) {
            dlg_source_layout.setVisibility(View.GONE);
        }
        cards_info_dlg_sourcetv2.setText(cardsInfoBean.getData().get(0).getSource_detail());
        cards_info_dlg_Synthesis.setText(cardsInfoBean.getData().get(0).getSynthesis());
        cards_info_dlg_Decomposition.setText(cardsInfoBean.getData().get(0).getDecompositiom());
        if (cardsInfoBean.getData().get(0).getQuotations().equals("")) {
            cards_info_dlg_Quotations.setVisibility(View.GONE);
        }
        // The voice section is hidden when all three sound paths are empty; otherwise only the
        // buttons and labels for missing paths are hidden.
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
        // Linear lookup of the card's rarity id in the rarity table; if no entry matches, the
        // rarity text keeps its layout default.
        for (int i = 0; i < rarity.getData().size(); i++) {
            String rarityid = cardsInfoBean.getData().get(0).getRarity_id();
            if (rarity.getData().get(i).getId().equals(rarityid)) {
                cards_info_dlg_rarity.setText(rarity.getData().get(i).getName());
                break;
            }
        }
        // The layout is set GONE at the end of every iteration that does not break, so it stays
        // visible only when the loop breaks on a matching type whose name is none of minion,
        // weapon or spell. Example: a matching type named minion falls through to GONE, and later
        // non-matching rows keep it GONE.
        for (int i = 0; i < cardTypeBean.getData().size(); i++) {
            String cardtypeid = cardsInfoBean.getData().get(0).getCard_type_id();
            if (cardTypeBean.getData().get(i).getId().equals(cardtypeid)) {
                if (!cardTypeBean.getData().get(i).getName().equals("仆从")
                        && !cardTypeBean.getData().get(i).getName().equals("武器")
                        && !cardTypeBean.getData().get(i).getName().equals("法术")) {
                    cards_info_dlg_sourcetv1.setText(cardTypeBean.getData().get(i).getName());
                    source_layout.setVisibility(View.VISIBLE);
                    break;
                }
            }
            source_layout.setVisibility(View.GONE);
        }
        // Rarity ids "1", "3", "4" and "5" each get their own icon and text color; any other id
        // hides the icon and uses white text.
        cards_info_dlg_typeImg.setVisibility(View.VISIBLE);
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
        if (is_name) {
            setCardinfoToName();
        } else {
            setCardinfoToId();
        }
        // At this point isCollectCur still holds the Intent extra, because the server list arrives
        // later and may switch the icon on through setCollectShow.
        if (isCollectCur) {
            cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
        } else {
            cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_f);
        }
        // If the derive value is empty or reading it throws, the button that opens
        // CardDeriveActivity is hidden.
        try {
            if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDerive())) {
                checkJump.setVisibility(View.VISIBLE);
            } else {
                checkJump.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            checkJump.setVisibility(View.GONE);
        }

    }

    /**
     * 角色进入的显示
     */
    private void setCardinfoToName() {
        // Compares name against the first ten entries of the card_group array in order; a null or
        // unmatched name falls through to the neutral icon.
        String[] stringArray = context.getResources().getStringArray(R.array.card_group);
        if (stringArray[0].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.druid_title);
        } else if (stringArray[1].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.chaser_title);
        } else if (stringArray[2].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.master_title);
        } else if (stringArray[3].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.paladin_title);
        } else if (stringArray[4].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.minister_title);
        } else if (stringArray[5].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.potential_walker_title);
        } else if (stringArray[6].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.shaman_title);
        } else if (stringArray[7].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warlock_title);
        } else if (stringArray[8].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warrior_title);
        } else if (stringArray[9].equals(name)) {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.evil_title);
        } else {
            cards_info_dlg_Occupation.setBackgroundResource(R.drawable.neutral);
        }

    }

    /**
     * 卡牌进入的显示
     */
    private void setCardinfoToId() {
        // With a comma, only the first two ids are used, so "3,7" shows the chaser_title and
        // potential_walker_title icons and "3,7,9" ignores the 9; without a comma the second icon
        // is hidden.
        if (roleid.contains(",")) {
            String[] roleids = roleid.split(",");
            String roleid1 = roleids[0];
            String roleid2 = roleids[1];
            int image1resourse = getImageResourse(roleid1);
            int image2resourse = getImageResourse(roleid2);
            cards_info_dlg_Occupation.setImageResource(image1resourse);
            cards_info_dlg_Occupation2.setImageResource(image2resourse);
            cards_info_dlg_Occupation2.setVisibility(View.VISIBLE);
        } else {
            int imageResourse = getImageResourse(roleid);
            cards_info_dlg_Occupation.setImageResource(imageResourse);
            cards_info_dlg_Occupation2.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the role ids "2" through "11" to title drawables; any other id, such as "1", keeps the
     * neutral default.
     */
    private int getImageResourse(String rid) {
        int imageResourse = R.drawable.neutral;
        if (rid.equals("2")) {
            imageResourse = R.drawable.druid_title;
        } else if (rid.equals("3")) {
            imageResourse = R.drawable.chaser_title;
        } else if (rid.equals("4")) {
            imageResourse = R.drawable.master_title;
        } else if (rid.equals("5")) {
            imageResourse = R.drawable.paladin_title;
        } else if (rid.equals("6")) {
            imageResourse = R.drawable.minister_title;
        } else if (rid.equals("7")) {
            imageResourse = R.drawable.potential_walker_title;
        } else if (rid.equals("8")) {
            imageResourse = R.drawable.shaman_title;
        } else if (rid.equals("9")) {
            imageResourse = R.drawable.warlock_title;
        } else if (rid.equals("10")) {
            imageResourse = R.drawable.warrior_title;
        } else if (rid.equals("11")) {
            imageResourse = R.drawable.evil_title;
        }
        return imageResourse;
    }

    @Override
    public void onClick(View view) {
        // Exceptions from any branch are swallowed, so a click that fails does nothing visible.
        try {

            switch (view.getId()) {
                case R.id.cards_info_dlg_collect:
                    // Clicks within 500 ms of the last accepted one are dropped, so rapid taps
                    // send one request; the toggle direction follows isCollectCur, which only
                    // changes in the success callback.
                    if (System.currentTimeMillis() - lastClick > 500) {
                        lastClick = System.currentTimeMillis();
                        if (isCollectCur) {
                            requestDeleteCollect();
                        } else {
                            requestAddCollect();
                        }
                    }
                    break;
                case R.id.check_card:
                    try {
                        Bundle bundle = new Bundle();
                        // The derive value is passed under "id" together with the card's name for
                        // CardDeriveActivity to load.
                        bundle.putString("id", cardsInfoBean.getData().get(0).getDerive());
                        bundle.putString("card_name", cardsInfoBean.getData().get(0).getName());
                        ActivityUtils.next(this, CardDeriveActivity.class, bundle);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.play:
                    // The play and attack buttons use a 2000 ms window and the death button 2500
                    // ms, all on the shared lastClicktime, so tapping play at 0 ms and attack at
                    // 1500 ms ignores the attack tap.
                    if ((System.currentTimeMillis() - lastClicktime) > 2000) {
                        lastClicktime = System.currentTimeMillis();
                        // Only this branch checks the data chain for null; the attack and death
                        // branches rely on the outer catch.
                        if (cardsInfoBean != null && cardsInfoBean.getData() != null
                                && cardsInfoBean.getData().get(0) != null
                                && !TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())) {
                            // The sound paths are streamed, so playback is attempted only while a
                            // network connection is reported; otherwise a toast asks the user to
                            // check the network.
                            if (NetworkUtils.isConnect(context)) {
                                // mVoiceUrl must be set before startPlay, because mPlay reads it
                                // when it runs.
                                mVoiceUrl = cardsInfoBean.getData().get(0).getOn_court_bell_path();
                                startPlay();
                            } else {
                                Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    break;
                case R.id.attack:
                    if ((System.currentTimeMillis() - lastClicktime) > 2000) {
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
                    if ((System.currentTimeMillis() - lastClicktime) > 2500) {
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
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The action bar home button goes back through ActivityUtils instead of the default
            // handling.
            case android.R.id.home:
                ActivityUtils.goBack(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The cache is written on every stop, but observers are told only about a net change. Example:
     * opened uncollected, added then removed, isCollectCur ends false, so neither addCollect nor
     * deleteCollect is called.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveCollectListToLocal();
        if (!isCollectOrg && isCollectCur) {
            GameObserverManager.getInstance().addCollect();
        }

        if (isCollectOrg && !isCollectCur) {
            GameObserverManager.getInstance().deleteCollect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current player so no stream keeps running after the screen is gone.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (mPlayHandler != null) {
            mPlayHandler = null;
        }
    }

    /**
     * 登陆后接受广播信息
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCollect();
        }
    }

    /**
     * Reads the dash-joined id string for the logged-in user, so "12-45-7" becomes three entries
     * holding only a target id. An empty string leaves forCollectBean untouched, which may still
     * be null.
     */
    private void readLocalCollectList() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            SharedPreferences preferences = context.getSharedPreferences("UserCollecttwo", Activity.MODE_PRIVATE);
            String cardarr = preferences.getString("collecttwo", "");
            String[] stringarr = null;
            if (!TextUtils.isEmpty(cardarr)) {
                stringarr = cardarr.split("-");
            }
            List<Collectbean> beans = new ArrayList<ForCollectBean.Collectbean>();
            if (stringarr != null && stringarr.length > 0) {
                if (forCollectBean == null) {
                    forCollectBean = new ForCollectBean();
                }

                for (int i = 0; i < stringarr.length; i++) {
                    ForCollectBean.Collectbean collectbean = new Collectbean();
                    collectbean.setTarget_id(stringarr[i]);
                    beans.add(collectbean);
                }
                // The parsed entries replace the bean's list; no server data is merged here.
                forCollectBean.setData(beans);
            }

        }
    }

    /**
     * Joins target ids with "-" and no trailing dash, so [12, 45] is stored as "12-45" and an
     * empty list is stored as "". The add and delete callbacks don't change forCollectBean, so
     * what is written is the list last read from the cache or the server.
     */
    private void saveCollectListToLocal() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (forCollectBean != null) {
                List<Collectbean> collectlist = forCollectBean.getData();
                if (collectlist != null) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < collectlist.size(); i++) {
                        if (i != collectlist.size() - 1) {
                            buffer.append(collectlist.get(i).getTarget_id() + "-");
                        } else {
                            buffer.append("" + collectlist.get(i).getTarget_id());
                        }
                    }
                    SharedPreferences preferences = context.getSharedPreferences("UserCollecttwo", Activity.MODE_PRIVATE);
                    Editor editor = preferences.edit();
                    editor.putString("collecttwo", buffer.toString());
                    editor.commit();
                }
            }
        }
    }

    /**
     * Callback pair with one method for each direction of a collection change.
     */
    public interface EventListener {
        void addCollect();

        void deleteCollect();
    }

    // 音频播放相关
    private MediaPlayer mPlayer;
    private String mVoiceUrl;
    /**
     * Created when the activity object is constructed, so mPlay runs on that thread's looper.
     */
    private Handler mPlayHandler = new Handler();
    /**
     * Releases any player still held so only one MediaPlayer exists at a time, then prepares the
     * URL asynchronously and starts once it is ready.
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
                // The data source is the remote sound path, which is why callers check the network
                // first.
                mPlayer.setDataSource(mVoiceUrl);
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
                mPlayer.prepareAsync();

                mPlayer.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // The finished player releases itself, while mPlayer still refers to it
                        // until the next run or onDestroy.
                        player.release();
                    }
                });

            } catch (Exception e) {

            }
        }
    };

    /**
     * Plays the current mVoiceUrl through playvoice on its own thread instead of the Handler.
     */
    class MyThread extends Thread {

        @Override
        public void run() {
            super.run();
            playvoice(mVoiceUrl);
        }

    }

    private MyThread mThread;

    private void startPlay() {
        // Dropping pending posts means only the latest request runs, using whichever URL was set
        // last.
        mPlayHandler.removeCallbacksAndMessages(null);
        mPlayHandler.post(mPlay);

    }

    /**
     * Prepares synchronously, blocking the calling thread until the stream is ready, unlike the
     * async preparation in mPlay.
     */
    private void playvoice(String voiceurl) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(voiceurl);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the login page opened by requestAddCollect returns; user info is refreshed
        // whatever the result code, and the collection state is reloaded only if the user is now
        // logged in.
        if (requestCode == REQUEST_DELETE_LOGIN) {
            AppEngine.getInstance().updateUserInfoHelper(this.getApplicationContext());
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                updateCollect();
            }
        }
    }
}
