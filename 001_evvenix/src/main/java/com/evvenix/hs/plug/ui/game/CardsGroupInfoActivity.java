/*
 * Shows statistics for one saved card deck, read from a local JSON file named by the launching
 * intent. In onCreate, initView and initList bind empty list adapters first. A background thread
 * then parses the deck, loads each card's own JSON file and adds to counters held in fields:
 * rarity, keywords, races, card types, and cost, attack and life histograms. When it finishes it
 * posts a message to mHandler, and setData fills the views on the main thread. The buttons open
 * the deck in the editing activity, post the deck to the server and open a share screen with the
 * returned URL, or save a screenshot on another thread.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CgiaCardGroudCountAdapter;
import com.evvenix.hs.plug.adapter.CgiaKindGridAdapter;
import com.evvenix.hs.plug.adapter.CgiaLeftListAapter;
import com.evvenix.hs.plug.adapter.CgiaSkillGridAdapter;
import com.evvenix.hs.plug.adapter.MoreinfoAdapter;
import com.evvenix.hs.plug.bean.Card_typeBean;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.evvenix.hs.plug.bean.Cards_groundBean;
import com.evvenix.hs.plug.bean.KindBean;
import com.evvenix.hs.plug.bean.SkillBean;
import com.evvenix.hs.plug.net.Posthttp;
import com.evvenix.hs.plug.ui.game.Tool.FileTool;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.hs.plug.ui.view.GameGridView;
import com.evvenix.plug.base.utils.JsonUtils;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡组看点
 */
public class CardsGroupInfoActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener {
    /**
     * Grid of race counts (kindList), bound in initskillData only when at least one race count is
     * above zero.
     */
    private GameGridView cgia_kind_grid;
    private TextView cgia_statistics;
    private TextView cgia_kind_statistics;
    private GameGridView cgia_skill_grid;
    private GridView cgia_cardgroud_count;
    private TextView cgi_cards_explain;
    private TextView cgia_Edit_btn;
    private TextView cgia_share_btn;
    private TextView cgia_title;
    /**
     * All eighteen keyword entries, rebuilt on each initskillData call; only entries with a count
     * above zero are copied into skillListTemp for display.
     */
    private List<SkillBean> skillList;
    private List<SkillBean> skillListTemp;
    private ListView list_left, list_right;
    private ListView importantleft;
    private ListView importantright;
    private List<KindBean> kindList;
    /**
     * Three histogram rows built by initcount, in this order: cost (type "1"), attack (type "2")
     * and life (type "3"). Each row maps keys "0" to "7" to a count as a string.
     */
    private List<Map<String, String>> CgroudList;
    private CgiaSkillGridAdapter skillAapter;
    private CgiaKindGridAdapter kindAapter;
    private CgiaCardGroudCountAdapter countAdapter;
    /**
     * Deck tags read from the deck file's data object in readJson; setData hides a tab when its
     * value is empty, and initTopicList sends them as the tags parameter.
     */
    private String infospeed, infoway, infotype, infoprice, infomodeltype;
    private CgiaLeftListAapter LeftlistAapter;
    private CgiaLeftListAapter RightlistAapter;
    private MoreinfoAdapter importantleftAdapter;
    private MoreinfoAdapter importantrightAdapter;
    /**
     * Show the totals of spells, weapons and minions that getCards_groudInfo counts from
     * card_type_id values.
     */
    private TextView cgia_Weapon, cgia_Spell, cgia_Servant;
    private LinearLayout cgia_layout, importantlayout;
    private LinearLayout back_layout;
    private ImageView img_screenshot;
    private String infoname;
    private TextView info_cardname;
    /**
     * Background thread that runs readJson; onDestroy interrupts it.
     */
    private Thread thread;
    /**
     * Message codes. GROUD_INFO_SUCC is 1, SCREENSHOT_SAVE_SUCC is 4 and SCREENSHOT_SAVE_FAILURE
     * is 5, which match the cases mHandler switches on.
     */
    private final int GROUD_INFO_SUCC = 0X001;
    private final int READ_CARDINFO_SUCC = 0X002;
    private final int COUNT_SUCC = 0X003;
    private Thread screenshotSaveThread;
    private final int SCREENSHOT_SAVE_SUCC = 0X004;
    private final int SCREENSHOT_SAVE_FAILURE = 0X005;

    /**
     * Deck file name taken from the intent; readJson appends it to the wrapper external files
     * directory, and the edit button passes it on to the editing activity.
     */
    private String file_name;
    /**
     * Expanded deck: one entry per copy, so a card with count 2 appears twice. initcount,
     * getCards_groudInfo, notifyData and initTopicList all count or list entries from it.
     */
    private CardsInfoBean cardsInfoBean;
    /**
     * Left and right column data. initList binds the adapters to these very list objects, so
     * notifyData only has to add to them and notify.
     */
    private CardsInfoBean cardsInfoBeanLeft;
    private CardsInfoBean cardsInfoBeanRight;
    /**
     * Class ID and name from the intent; the ID is sent as role_id when sharing, and both are
     * passed on to the editing activity.
     */
    private String Occpation_ID = "";
    private String Occpation_name = "";
    private String cards_explain = "";
    /**
     * Keyword counters, each raised by a card's copy count when that card's flag equals "1". They
     * start at zero and readJson only adds to them.
     */
    private int taunt = 0;//嘲讽
    private int sneak = 0;//潜行
    private int doublehit = 0;//连击
    private int charge = 0;//冲锋
    private int spellpower = 0;//法伤
    private int silence = 0;//沉默
    private int enrage = 0;//激怒
    private int deathrattle = 0;//亡语
    private int secret = 0;// 奥秘
    private int freeze = 0;//冻结
    private int windfury = 0;//风怒
    private int overload = 0;//过载
    private int divine_shield = 0;//圣盾
    private int incentive = 0;//激励
    private int draw = 0;//抽牌
    private int choice_icon = 0;//抉择
    private int call = 0;//召唤
    private int battlecry = 0;//战吼
    private int find = 0;//发现
    /**
     * Card type totals filled by getCards_groudInfo, one per entry in cardsInfoBean.
     */
    private int Servant = 0;//随从
    private int Spell = 0;//魔法
    private int Weapon = 0;//武器
    /**
     * Race counters, each raised by a card's copy count when its comma list of type ids contains
     * the matching id.
     */
    private int nFish = 0;//鱼人
    private int nDragon = 0;//龙
    private int nPirate = 0;//海盗
    private int nMachine = 0;//机械
    private int nBeast = 0;//野兽
    private int nDevil = 0;//恶魔
    private int nTutem = 0;//图腾

    /**
     * Core cards read from important_cards_data, one entry per id in file order, split into
     * il_list and ir_list by getImportanCard.
     */
    private ArrayList<CardsInfoBean.CardsInfo> importantList;
    private ArrayList<CardsInfoBean.CardsInfo> il_list;
    private ArrayList<CardsInfoBean.CardsInfo> ir_list;
    private int type = 1;

    /**
     * Runs on the main thread. What 1 comes from readJson and draws the whole screen. What 4 and 5
     * come from saveBitmapToLocal: they hide the saving dialog and show a success or failure
     * toast.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 4:
                    if (mLoading != null && mLoading.isShow()) {
                        mLoading.hide();
                    }
                    ToastUtil.showToast(CardsGroupInfoActivity.this, getResources().getString(R.string.screenshot_success));
                    break;
                case 5:
                    if (mLoading != null && mLoading.isShow()) {
                        mLoading.hide();
                    }
                    ToastUtil.showToast(CardsGroupInfoActivity.this, getResources().getString(R.string.screenshot_failed));
                    break;

            }
            super.handleMessage(msg);
        }

        ;
    };
    private LinearLayout tab_layout;
    /**
     * Set while a share post is in flight so a second tap cannot start another; onSuccess and
     * onError both clear it.
     */
    private Boolean mShareLock = false;
    private String sharePath = "";
    /**
     * Sum of each card's synthesis value times its copy count, shown in the costnum view. For
     * example, 400 with count 2 adds 800.
     */
    private int allcost = 0;//总费用
    /**
     * Copies per rarity id, filled in readJson and shown as plain numbers in setData.
     */
    private int free_count = 0;//免费卡
    private int normal_count = 0;//普通卡
    private int rare_count = 0;//稀有卡
    private int epic_count = 0;//史诗卡
    private int legend_count = 0;//传说卡
    private String modeltype;
    private Posthttp posthttp;
    private LoadingProgressUtil mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before startThread: readJson ends by posting the message that calls
        // setData, and setData uses the adapters and views that initView and initList create.
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cards_group_info_activity);
        importantList = new ArrayList<>();
        Occpation_ID = getIntent().getStringExtra("ID");
        Occpation_name = getIntent().getStringExtra("name");
        file_name = getIntent().getStringExtra("file_name");
        // Extras from the launching intent; when absent, file_name and the other strings are null
        // and type defaults to 1.
        type = getIntent().getIntExtra("type", 1);
        modeltype = getIntent().getStringExtra("modelType");
        initView();
        startThread();
        // The loading helper is created after the thread starts; screenshotView creates one itself
        // if it is still null.
        mLoading = new LoadingProgressUtil(this);
    }

    /**
     * Loads the deck off the main thread, because readJson reads one local file per card.
     */
    public void startThread() {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                readJson();
            }
        });
        thread.start();
    }

    /**
     * Runs on the worker thread. It clears or creates cardsInfoBean and fills it plus every
     * counter field, then computes card type totals and histograms. Finally it posts
     * GROUD_INFO_SUCC so that setData runs on the main thread. Any exception while parsing is
     * printed, and the steps after the try block still run, so the screen shows whatever was
     * gathered before the failure.
     */
    private void readJson() {
        if (cardsInfoBean != null)
            cardsInfoBean.getData().clear();
        else {
            cardsInfoBean = new CardsInfoBean();
            cardsInfoBean.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }
        try {
            String jsonPath = JsonUtils.getwrapperExternalFilesDir(this);
            FileTool fileTool = new FileTool();
            String jsonString = fileTool.readSDFile(jsonPath + file_name);
            JSONObject json = new JSONObject(jsonString);
            JSONObject data = json.optJSONObject("data");
            // cards_name is only used later as the title when the deck is posted for sharing.
            cards_explain = data.optString("cards_explain");
            cards_name = data.optString("cards_name");
            infospeed = data.optString("info_speed");
            infoway = data.optString("info_way");
            infotype = data.optString("info_type");
            infoprice = data.optString("info_price");
            infomodeltype = data.optString("modeltype");
            // data1 holds the deck entries (id and count); important_cards_data holds the ids of
            // the core cards.
            JSONArray data1 = data.optJSONArray("data1");
            JSONArray data2 = data.optJSONArray("important_cards_data");
            for (int i = 0; i < data1.length(); i++) {
                String id = data1.optJSONObject(i).optString("id");
                int count = data1.optJSONObject(i).optInt("count");
                // A missing or zero count is treated as one copy.
                if (count == 0)
                    count = 1;
                // Each card's details come from its own bundled JSON file, named by the card id;
                // only the first element of its data list is used.
                String jsonCard_info = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsInfo = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                if (cardsInfo.getData().size() > 0) {
                    String coststr = cardsInfo.getData().get(0).getSynthesis();
                    int cost = 0;
                    // The synthesis value is used only when it is non-empty and matches the
                    // numeric pattern; otherwise the card adds 0 to allcost.
                    if (!TextUtils.isEmpty(coststr) && coststr.matches("^(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
                        cost = Integer.valueOf(coststr);
                    }
                    allcost += cost * count;
                    // The rarity id picks the counter: "2" free, "1" normal, "3" rare, "4" epic,
                    // "5" legend. Any other value is not counted in any of them.
                    String rarityid = cardsInfo.getData().get(0).getRarity_id();
                    if (!TextUtils.isEmpty(rarityid)) {
                        if (rarityid.equals("2")) {
                            free_count += count;
                        } else if (rarityid.equals("1")) {
                            normal_count += count;
                        } else if (rarityid.equals("3")) {
                            rare_count += count;
                        } else if (rarityid.equals("4")) {
                            epic_count += count;
                        } else if (rarityid.equals("5")) {
                            legend_count += count;
                        }
                    }
                    // Each keyword flag must be exactly the string "1"; a card can add to several
                    // counters at once.
                    if ("1".equals(cardsInfo.getData().get(0).getTaunt()))
                        taunt += count;
                    if ("1".equals(cardsInfo.getData().get(0).getCharge()))
                        charge += count;
                    if ("1".equals(cardsInfo.getData().get(0).getSpellpower()))
                        spellpower += count;
                    if ("1".equals(cardsInfo.getData().get(0).getSilence()))
                        silence += count;
                    if ("1".equals(cardsInfo.getData().get(0).getEnrage()))
                        enrage += count;
                    if ("1".equals(cardsInfo.getData().get(0).getDeathrattle()))
                        deathrattle += count;
                    if ("1".equals(cardsInfo.getData().get(0).getDivine_shield()))
                        divine_shield += count;
                    if ("1".equals(cardsInfo.getData().get(0).getIncentive()))
                        incentive += count;
                    if ("1".equals(cardsInfo.getData().get(0).getDraw()))
                        draw += count;
                    if ("1".equals(cardsInfo.getData().get(0).getBattle_cry()))
                        battlecry += count;
                    if ("1".equals(cardsInfo.getData().get(0).getSneak()))
                        sneak += count;
                    if ("1".equals(cardsInfo.getData().get(0).getChoice()))
                        choice_icon += count;
                    if ("1".equals(cardsInfo.getData().get(0).getDouble_hit()))
                        doublehit += count;
                    if ("1".equals(cardsInfo.getData().get(0).getSummon()))
                        call += count;
                    if ("1".equals(cardsInfo.getData().get(0).getSecret()))
                        secret += count;
                    if ("1".equals(cardsInfo.getData().get(0).getFreeze()))
                        freeze += count;
                    if ("1".equals(cardsInfo.getData().get(0).getDiscover()))
                        find += count;
                    if ("1".equals(cardsInfo.getData().get(0).getWindfury()))
                        windfury += count;
                    if ("1".equals(cardsInfo.getData().get(0).getOverload()))
                        overload += count;
                    String strMuti_card_type_ids = cardsInfo.getData().get(0).getMuti_card_type_ids();

                    // The comma list may hold several ids. For example, "8,12" adds count to both
                    // nFish and nBeast; ids outside 8 to 14 are ignored.
                    if (!strMuti_card_type_ids.equals("")) {
                        String[] strMutis = strMuti_card_type_ids.split(",");
                        for (String str : strMutis) {
                            if ("8".equals(str))
                                nFish += count;
                            if ("9".equals(str))
                                nDragon += count;
                            if ("10".equals(str))
                                nPirate += count;
                            if ("11".equals(str))
                                nMachine += count;
                            if ("12".equals(str))
                                nBeast += count;
                            if ("13".equals(str))
                                nDevil += count;
                            if ("14".equals(str))
                                nTutem += count;
                        }
                    }

                    // Adding the same card object count times turns the deck into one entry per
                    // copy, which the histograms, the column lists and the shared id list depend
                    // on.
                    for (int j = 0; j < count; j++) {
                        cardsInfoBean.getData().add(cardsInfo.getData().get(0));
                    }

                }
            }

            // Core cards are optional. The loop stops at the first id whose file cannot be parsed
            // into a card list, keeping the cards read before it.
            if (data2 != null) {
                for (int i = 0; i < data2.length(); i++) {
                    String important_id = data2.optJSONObject(i).optString("important_id");
                    String jsonCard_info = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + important_id + ".json");
                    CardsInfoBean cardsInfo = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                    if (cardsInfo == null || cardsInfo.getData() == null)
                        break;
                    importantList.add(cardsInfo.getData().get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both summaries read cardsInfoBean, so they must run after the deck loop has filled it.
        getCards_groudInfo();
        initcount();
        // mHandler was created on the main thread, so this message runs setData there and not on
        // the worker.
        Message meg = new Message();
        meg.what = GROUD_INFO_SUCC;
        mHandler.sendMessage(meg);

    }

    ;

    /**
     * Counts spells, weapons and minions in the expanded deck. It loads the card type table and
     * takes the comma-separated sub list of type "4". Entries with type "5" count as Spell, "7" as
     * Weapon and "4" as Servant. Any other type counts as Servant only when it appears in that sub
     * list. If the table cannot be parsed, all three totals stay zero.
     */
    private void getCards_groudInfo() {
        String sub_str = "";
        String cardtypejson = FileUtils.getTextFromLocal(this, "guide/tblcardtype/total/total.json");
        Card_typeBean cardtype = (Card_typeBean) GameApiClient.parseJsonObject(cardtypejson, Card_typeBean.class);
        if (cardtype == null || cardtype.getData() == null)
            return;
        try {
            for (int i = 0; i < cardtype.getData().size(); i++) {
                if ("4".equals(cardtype.getData().get(i).getId())) {
                    sub_str = cardtype.getData().get(i).getSub();
                    break;
                }
            }

            // When no type "4" row exists, sub_str stays empty, and splitting it gives a single
            // empty string that the isEmpty check skips.
            String[] str = sub_str.split(",");
            for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
                if ("5".equals(cardsInfoBean.getData().get(i).getCard_type_id()))
                    Spell++;
                else if ("7".equals(cardsInfoBean.getData().get(i).getCard_type_id()))
                    Weapon++;
                else if ("4".equals(cardsInfoBean.getData().get(i).getCard_type_id()))
                    Servant++;
                else {
                    // Example: with sub "15,16", an entry of type "16" adds one to Servant, while
                    // type "20" is not counted.
                    for (int j = 0; j < str.length; j++) {
                        if (!TextUtils.isEmpty(str[j]) && str[j].equals(cardsInfoBean.getData().get(i).getCard_type_id())) {
                            Servant++;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return;
    }

    /**
     * Looks up the views, sets the gradient text and click listeners, and reads infoname from the
     * intent. It ends with initList, so the list adapters exist before any data arrives.
     */
    private void initView() {
        cgia_kind_grid = (GameGridView) findViewById(R.id.cgia_kind_grid);
        cgia_kind_statistics = (TextView) findViewById(R.id.cgia_kind_statistics);
        cgia_statistics = (TextView) findViewById(R.id.cgia_statistics);
        importantleft = (ListView) findViewById(R.id.importantlist_left);
        importantright = (ListView) findViewById(R.id.importantlist_right);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        cgia_skill_grid = (GameGridView) findViewById(R.id.cgia_skill_grid);
        cgia_cardgroud_count = (GridView) findViewById(R.id.cgia_cardgroud_count);
        cgi_cards_explain = (TextView) findViewById(R.id.cgi_cards_explain);
        cgia_share_btn = (TextView) findViewById(R.id.cgia_share_btn);
        FontGradientHelper.setFontGradient(cgia_share_btn, 0);
        cgia_share_btn.setOnClickListener(this);
        cgia_title = (TextView) findViewById(R.id.cgia_title);
        FontGradientHelper.setFontGradient(cgia_title, 0);
        cgia_Weapon = (TextView) findViewById(R.id.cgia_Weapon);
        cgia_Spell = (TextView) findViewById(R.id.cgia_Spell);
        cgia_Servant = (TextView) findViewById(R.id.cgia_Servant);
        img_screenshot = (ImageView) findViewById(R.id.img_screenshot);
        info_cardname = (TextView) findViewById(R.id.info_cardname);
        infoname = getIntent().getStringExtra("infoname");
        img_screenshot.setOnClickListener(this);
        cgia_Edit_btn = (TextView) findViewById(R.id.cgia_Edit_btn);
        FontGradientHelper.setFontGradient(cgia_Edit_btn, 0);
        cgia_Edit_btn.setOnClickListener(this);
        initList();
    }

    /**
     * Opens the card detail dialog for one card and class id, then widens its window to the
     * display width; the width is set after show, once the dialog's window exists.
     */
    private void showCardsInfo(String cards_id, String oc_id) {
        Cards_info_Dlg dlg = new Cards_info_Dlg(CardsGroupInfoActivity.this, cards_id, oc_id, "0");
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); //设置宽度
        dlg.getWindow().setAttributes(lp);
    }

    /**
     * Builds the keyword list in a fixed display order from the counters, shows only keywords with
     * a count above zero, and hides the keyword heading when none remain. It then builds the race
     * list the same way, adding only races with a count above zero and hiding the race heading if
     * the list stays empty.
     */
    private void initskillData() {
        if (skillList != null)
            skillList.clear();
        else
            skillList = new ArrayList<SkillBean>();
        SkillBean bean = new SkillBean();
        bean.setImage(R.drawable.taunt);
        bean.setName("嘲讽");
        bean.setNum(taunt);
        skillList.add(bean);

        SkillBean bean1 = new SkillBean();
        bean1.setImage(R.drawable.sneak);
        bean1.setName("潜行");
        bean1.setNum(sneak);
        skillList.add(bean1);

        SkillBean bean2 = new SkillBean();
        bean2.setImage(R.drawable.doublehit);
        bean2.setName("连击");
        bean2.setNum(doublehit);
        skillList.add(bean2);

        SkillBean bean3 = new SkillBean();
        bean3.setImage(R.drawable.silence);
        bean3.setName("沉默");
        bean3.setNum(silence);
        skillList.add(bean3);

        SkillBean bean4 = new SkillBean();
        bean4.setImage(R.drawable.charge);
        bean4.setName("冲锋");
        bean4.setNum(charge);
        skillList.add(bean4);

        SkillBean bean5 = new SkillBean();
        bean5.setImage(R.drawable.deathwhisper);
        bean5.setName("亡语");
        bean5.setNum(deathrattle);
        skillList.add(bean5);

        SkillBean bean6 = new SkillBean();
        bean6.setImage(R.drawable.secret);
        bean6.setName("奥秘");
        bean6.setNum(secret);
        skillList.add(bean6);

        SkillBean bean7 = new SkillBean();
        bean7.setImage(R.drawable.freeze);
        bean7.setName("冻结");
        bean7.setNum(freeze);
        skillList.add(bean7);

        SkillBean bean8 = new SkillBean();
        bean8.setImage(R.drawable.windfury);
        bean8.setName("风怒");
        bean8.setNum(windfury);
        skillList.add(bean8);

        SkillBean bean9 = new SkillBean();
        bean9.setImage(R.drawable.overload);
        bean9.setName("过载");
        bean9.setNum(overload);
        skillList.add(bean9);

        SkillBean bean10 = new SkillBean();
        bean10.setImage(R.drawable.spell);
        bean10.setName("法伤");
        bean10.setNum(spellpower);
        skillList.add(bean10);

        SkillBean bean11 = new SkillBean();
        bean11.setImage(R.drawable.anger);
        bean11.setName("激怒");
        bean11.setNum(enrage);
        skillList.add(bean11);

        SkillBean bean12 = new SkillBean();
        bean12.setImage(R.drawable.holy_shield);
        bean12.setName("圣盾");
        bean12.setNum(divine_shield);
        skillList.add(bean12);

        SkillBean bean13 = new SkillBean();
        bean13.setImage(R.drawable.draw_card);
        bean13.setName("抽牌");
        bean13.setNum(draw);
        skillList.add(bean13);

        SkillBean bean14 = new SkillBean();
        bean14.setImage(R.drawable.choice_icon);
        bean14.setName("抉择");
        bean14.setNum(choice_icon);
        skillList.add(bean14);

        SkillBean bean15 = new SkillBean();
        bean15.setImage(R.drawable.call);
        bean15.setName("召唤");
        bean15.setNum(call);
        skillList.add(bean15);

        SkillBean bean16 = new SkillBean();
        bean16.setImage(R.drawable.excitation);
        bean16.setName("激励");
        bean16.setNum(incentive);
        skillList.add(bean16);

        SkillBean bean17 = new SkillBean();
        bean17.setImage(R.drawable.battlecry);
        bean17.setName("战吼");
        bean17.setNum(battlecry);
        skillList.add(bean17);

        SkillBean bean18 = new SkillBean();
        bean18.setImage(R.drawable.find);
        bean18.setName("发现");
        bean18.setNum(find);
        skillList.add(bean18);

        // A new filtered list is made on each call, so skillList keeps all eighteen entries.
        skillListTemp = new ArrayList<>();
        for (int i = 0; i < skillList.size(); i++) {
            if (skillList.get(i).getNum() > 0)
                skillListTemp.add(skillList.get(i));
        }
        if (skillListTemp.size() > 0) {
            cgia_statistics.setVisibility(View.VISIBLE);
            skillAapter = new CgiaSkillGridAdapter((skillListTemp));
            cgia_skill_grid.setAdapter(skillAapter);
        } else
            cgia_statistics.setVisibility(View.GONE);


        kindList = new ArrayList<>();
        if (nFish > 0) {
            KindBean kindBean1 = new KindBean();
            kindBean1.setCount(nFish);
            kindBean1.setName("鱼人");
            kindList.add(kindBean1);
        }
        if (nDragon > 0) {
            KindBean kindBean2 = new KindBean();
            kindBean2.setCount(nDragon);
            kindBean2.setName("龙");
            kindList.add(kindBean2);
        }
        if (nPirate > 0) {
            KindBean kindBean3 = new KindBean();
            kindBean3.setCount(nPirate);
            kindBean3.setName("海盗");
            kindList.add(kindBean3);
        }
        if (nMachine > 0) {
            KindBean kindBean4 = new KindBean();
            kindBean4.setCount(nMachine);
            kindBean4.setName("机械");
            kindList.add(kindBean4);
        }
        if (nBeast > 0) {
            KindBean kindBean5 = new KindBean();
            kindBean5.setCount(nBeast);
            kindBean5.setName("野兽");
            kindList.add(kindBean5);
        }
        if (nDevil > 0) {
            KindBean kindBean6 = new KindBean();
            kindBean6.setCount(nDevil);
            kindBean6.setName("恶魔");
            kindList.add(kindBean6);
        }
        if (nTutem > 0) {
            KindBean kindBean7 = new KindBean();
            kindBean7.setCount(nTutem);
            kindBean7.setName("图腾");
            kindList.add(kindBean7);
        }
        if (kindList.size() > 0) {
            cgia_kind_statistics.setVisibility(View.VISIBLE);

            kindAapter = new CgiaKindGridAdapter((kindList));
            cgia_kind_grid.setAdapter(kindAapter);
        } else {
            cgia_kind_statistics.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three eight-bucket histograms over every copy in cardsInfoBean. Values "0" to "6" go
     * to their own bucket; any value that parses to 7 or more goes to bucket 7. A value that is
     * empty or not a number parses to 0, but it does not equal the string "0", so it lands in no
     * bucket.
     */
    private void initcount() {
        int Consumption;
        int life;
        int attack;
        String str_Consumption, str_life, str_attack;
        int[] Consumption_num = {0, 0, 0, 0, 0, 0, 0, 0};
        int[] attack_num = {0, 0, 0, 0, 0, 0, 0, 0};
        int[] life_num = {0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
            str_Consumption = cardsInfoBean.getData().get(i).getCost_id();
            Consumption = 0;
            if (!TextUtils.isEmpty(str_Consumption)) {
                try {
                    Consumption = Integer.parseInt(str_Consumption);
                } catch (Exception e) {
                }
            }

            // Example: cost "3" falls into bucket 3, cost "9" parses to 9 and falls into bucket 7,
            // and "07" is not "0" to "6" as a string but parses to 7, so it also goes to bucket 7.
            if ("0".equals(str_Consumption))
                Consumption_num[0]++;
            else if ("1".equals(str_Consumption))
                Consumption_num[1]++;
            else if ("2".equals(str_Consumption))
                Consumption_num[2]++;
            else if ("3".equals(str_Consumption))
                Consumption_num[3]++;
            else if ("4".equals(str_Consumption))
                Consumption_num[4]++;
            else if ("5".equals(str_Consumption))
                Consumption_num[5]++;
            else if ("6".equals(str_Consumption))
                Consumption_num[6]++;
            else if (Consumption >= 7)
                Consumption_num[7]++;

            str_life = cardsInfoBean.getData().get(i).getLife();
            life = 0;
            if (!TextUtils.isEmpty(str_life)) {
                try {
                    life = Integer.parseInt(str_life);
                } catch (Exception e) {
                }
            }
            if ("0".equals(str_life))
                life_num[0]++;
            else if ("1".equals(str_life))
                life_num[1]++;
            else if ("2".equals(str_life))
                life_num[2]++;
            else if ("3".equals(str_life))
                life_num[3]++;
            else if ("4".equals(str_life))
                life_num[4]++;
            else if ("5".equals(str_life))
                life_num[5]++;
            else if ("6".equals(str_life))
                life_num[6]++;
            else if (life >= 7)
                life_num[7]++;

            str_attack = cardsInfoBean.getData().get(i).getAttack();
            attack = 0;
            if (!TextUtils.isEmpty(str_attack)) {
                try {
                    attack = Integer.parseInt(str_attack);
                } catch (Exception e) {
                }
            }
            if ("0".equals(str_attack))
                attack_num[0]++;
            else if ("1".equals(str_attack))
                attack_num[1]++;
            else if ("2".equals(str_attack))
                attack_num[2]++;
            else if ("3".equals(str_attack))
                attack_num[3]++;
            else if ("4".equals(str_attack))
                attack_num[4]++;
            else if ("5".equals(str_attack))
                attack_num[5]++;
            else if ("6".equals(str_attack))
                attack_num[6]++;
            else if (attack >= 7)
                attack_num[7]++;
        }

        // The rows are added in cost, attack, life order, and each row's type key tells the count
        // adapter which one it is.
        if (CgroudList != null)
            CgroudList.clear();
        else
            CgroudList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("0", Consumption_num[0] + "");
        map.put("1", Consumption_num[1] + "");
        map.put("2", Consumption_num[2] + "");
        map.put("3", Consumption_num[3] + "");
        map.put("4", Consumption_num[4] + "");
        map.put("5", Consumption_num[5] + "");
        map.put("6", Consumption_num[6] + "");
        map.put("7", Consumption_num[7] + "");
        CgroudList.add(map);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("type", "2");
        map2.put("0", attack_num[0] + "");
        map2.put("1", attack_num[1] + "");
        map2.put("2", attack_num[2] + "");
        map2.put("3", attack_num[3] + "");
        map2.put("4", attack_num[4] + "");
        map2.put("5", attack_num[5] + "");
        map2.put("6", attack_num[6] + "");
        map2.put("7", attack_num[7] + "");
        CgroudList.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("type", "3");
        map3.put("0", life_num[0] + "");
        map3.put("1", life_num[1] + "");
        map3.put("2", life_num[2] + "");
        map3.put("3", life_num[3] + "");
        map3.put("4", life_num[4] + "");
        map3.put("5", life_num[5] + "");
        map3.put("6", life_num[6] + "");
        map3.put("7", life_num[7] + "");
        CgroudList.add(map3);
    }

    /**
     * Runs on the main thread after readJson. It fills the two deck columns, the core card columns
     * or hides their section, the histograms, the rarity counts, the card type totals, the keyword
     * and race grids, the tag tabs, the total cost and the deck description.
     */
    public void setData() {

        // Fills the left and right columns from the expanded deck; notifyData appends to them
        // without clearing first.
        notifyData();

        importantlayout = (LinearLayout) findViewById(R.id.importantlayout);
        if (importantList.size() == 0)
            importantlayout.setVisibility(View.GONE);
        else
            getImportanCard();
        countAdapter = new CgiaCardGroudCountAdapter(CgroudList, this);
        cgia_cardgroud_count.setAdapter(countAdapter);
        TextView freepro_num = (TextView) findViewById(R.id.free_cards_num);
        freepro_num.setText(free_count + "");
        TextView normalpro_num = (TextView) findViewById(R.id.nomarl_cards_num);
        normalpro_num.setText(normal_count + "");
        TextView rarepro_num = (TextView) findViewById(R.id.rare_cards_num);
        rarepro_num.setText(rare_count + "");
        TextView epicpro_num = (TextView) findViewById(R.id.epic_cards_num);
        epicpro_num.setText(epic_count + "");
        TextView legendpro_num = (TextView) findViewById(R.id.legend_cards_num);
        legendpro_num.setText(legend_count + "");
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int mWidth = wm.getDefaultDisplay().getWidth();
        int i = mWidth * 3 / 5;
        // Finds the largest rarity count when any count reaches 10.
        if (free_count >= 10 || normal_count >= 10 || rare_count >= 10 || epic_count >= 10 || legend_count >= 10) {
            int[] count = {free_count, normal_count, rare_count, epic_count, legend_count};
            int max = 0;
            for (int i1 = 0; i1 < count.length; i1++) {
                if (max < count[i1])
                    max = count[i1];
            }
        }
        cgia_Weapon.setText(Weapon + "");
        cgia_Spell.setText(Spell + "");
        cgia_Servant.setText(Servant + "");
        initskillData();
        tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
        TextView speedtv = (TextView) findViewById(R.id.speed_tab);
        TextView modeltv = (TextView) findViewById(R.id.modeltype_tab);
        TextView waytv = (TextView) findViewById(R.id.way_tab);
        TextView pricetv = (TextView) findViewById(R.id.price_tab);
        TextView typetv = (TextView) findViewById(R.id.type_tab);
        tab_layout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(infospeed))
            speedtv.setVisibility(View.GONE);
        else
            speedtv.setText(infospeed);
        if (TextUtils.isEmpty(infotype))
            typetv.setVisibility(View.GONE);
        else
            typetv.setText(infotype);
        if (TextUtils.isEmpty(infoprice))
            pricetv.setVisibility(View.GONE);
        else
            pricetv.setText(infoprice);
        if (TextUtils.isEmpty(infoway))
            waytv.setVisibility(View.GONE);
        else
            waytv.setText(infoway);
        // When the file has no model type, the tab shows the default text in place of hiding it,
        // unlike the other tags.
        if (TextUtils.isEmpty(infomodeltype))
            modeltv.setText("狂野");
        else
            modeltv.setText(infomodeltype);
        if (!TextUtils.isEmpty(infoname)) {
            info_cardname.setText(infoname);
        }
        TextView costtv = (TextView) findViewById(R.id.costnum);
        costtv.setText("" + allcost);
        // The whole description block is hidden when the file has no cards_explain text.
        if (TextUtils.isEmpty(cards_explain))
            ((LinearLayout) findViewById(R.id.cgia_layout_cardsgroup)).setVisibility(View.GONE);
        else
            cgi_cards_explain.setText(cards_explain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                ActivityUtils.goBack(this);
                break;
            // The editor receives the same class, file name and model type. This screen then
            // closes, so going back from the editor does not return here.
            case R.id.cgia_Edit_btn:
                Intent intent = new Intent(CardsGroupInfoActivity.this, CardsGroupMakeActivity.class);
                intent.putExtra("ID", Occpation_ID);
                intent.putExtra("name", Occpation_name);
                intent.putExtra("file_name", file_name);
                // Only a trimmed value of exactly "标准" maps to "normal"; any other value,
                // including null, maps to "wild".
                if (infomodeltype != null) infomodeltype = infomodeltype.trim();
                if ("标准".equals(infomodeltype))
                    modeltype = "normal";
                else
                    modeltype = "wild";
                intent.putExtra("modelType", modeltype);
                ActivityUtils.next(this, intent, 201);
                finish();
                break;
            case R.id.cgia_share_btn:
                // Taps closer than 600 ms apart are ignored, and the lock blocks a second post
                // while one is pending. A user who is not logged in is sent to login first, and
                // the lock is not taken in that case.
                if (allowNext() && !mShareLock) {
                    MobclickAgent.onEvent(CardsGroupInfoActivity.this, "Create_card_group");
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        PlugActivityUtils.goLoginActivityForResult(this, 806);
                        return;
                    } else {
                        mShareLock = true;
                        initTopicList(false);
                    }
                }
                break;
            case R.id.img_screenshot:
                screenshotView();
                break;
        }
    }

    /**
     * Static, so the 600 ms window is shared by every caller of allowNext, not kept per instance.
     */
    private static long lastTime;

    /**
     * Returns true and records the time only when more than 600 ms have passed since the last
     * accepted call. For example, with an accepted call at 1000, a call at 1500 is refused and
     * lastTime stays 1000, and a call at 1700 is accepted.
     */
    public static boolean allowNext() {
        boolean flag;
        long curTime = System.currentTimeMillis();
        if ((curTime - lastTime) <= 600) {
            flag = false;
        } else {
            lastTime = curTime;
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the user info each time the screen resumes, so a login made from the share flow
        // is seen here.
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
    }

    /**
     * Sends a broadcast whose action is the app's package name, but only for a logged-in user,
     * with isUpData false and getui true as extras.
     */
    public void sendBroadCast() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            Intent tabintent = new Intent();
            tabintent.setAction(AndroidApiUtils.getPackageName(this));
            tabintent.putExtra("isUpData", false);
            tabintent.putExtra("getui", true);
            sendBroadcast(tabintent);
        }
    }

    /**
     * Shows the saving dialog and captures content_layout as a bitmap here on the main thread.
     * Only the file write runs on a new thread, and its result returns through mHandler as what 4
     * or 5.
     */
    private void screenshotView() {

        if (mLoading == null) {
            mLoading = new LoadingProgressUtil(this);
        }
        mLoading.show(getResources().getString(R.string.saving_screenshot));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_layout);
        final Bitmap bitmap = AndroidApiUtils.getBitmapByView(layout, false);
        screenshotSaveThread = new Thread(new Runnable() {

            @Override
            public void run() {

                saveBitmapToLocal(bitmap);

            }
        });
        screenshotSaveThread.start();
    }

    /**
     * Writes the bitmap as a PNG into a per-app pictures folder named by
     * GlobalDefine.APP_PATH_NAME. The file name carries the current time in milliseconds, so each
     * save makes a new file. A null bitmap returns at once and sends no message.
     */
    public void saveBitmapToLocal(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        FileOutputStream outputStream = null;
        String path = null;
        try {
            // Prefers the external files directory and uses the internal files directory when it
            // is null; the path under external storage is used only if these calls throw.
            if (getExternalFilesDir(null) != null) {
                path = getExternalFilesDir(null) + Environment.DIRECTORY_PICTURES;
            } else {
                path = getFilesDir() + Environment.DIRECTORY_PICTURES;
            }
        } catch (Exception ex) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/com.evvenix.hs.plug/files" + Environment.DIRECTORY_PICTURES;
        }
        path += "/" + GlobalDefine.APP_PATH_NAME;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "evvenix_" + System.currentTimeMillis() + ".png";
        File f = new File(path, name);
        Boolean isScreenshotSaveSuccess = false;
        try {
            outputStream = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            isScreenshotSaveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isScreenshotSaveSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Media registration runs after the write, before the result message is sent.
        scanPhotos(path + "/" + name, this, name);
        Message message = new Message();
        if (isScreenshotSaveSuccess == true) {
            message.what = SCREENSHOT_SAVE_SUCC;
        } else {
            message.what = SCREENSHOT_SAVE_FAILURE;
        }
        mHandler.sendMessage(message);
    }

    /**
     * 告诉相册我们的照片插入，目的就是更新相册
     */
    public void scanPhotos(String fileName, Context context, String shotName) {
        // Sends a media scanner broadcast for the file's Uri, then also inserts a copy of the
        // image into MediaStore with the file name as its title and description. The
        // FileNotFoundException that insertImage declares is only printed.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fileName);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), fileName, shotName, shotName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String cards_name = "";

    /**
     * Builds the share post from the loaded deck and starts it with request code 100. Card ids are
     * joined with commas and the trailing comma is removed, so copies repeat: ids 101, 101, 202
     * give "101,101,202". Core card ids are joined the same way. The five deck tags are turned
     * into one JSON object string and sent as params[tags].
     */
    private void initTopicList(boolean isUseCache) {
        String cards_ids = "", important_ids = "";
        int len;
        for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
            cards_ids += cardsInfoBean.getData().get(i).getId() + ",";
        }
        len = cards_ids.length();
        if (len > 0) {
            cards_ids = cards_ids.substring(0, cards_ids.length() - 1);
        }
        for (int i = 0; i < importantList.size(); i++) {
            important_ids += importantList.get(i).getId() + ",";
        }
        int i_len = important_ids.length();
        if (i_len > 0) {
            important_ids = important_ids.substring(0, important_ids.length() - 1);
        }
        posthttp = new Posthttp();
        posthttp.setListener(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("params[title]", cards_name);
        params.put("params[description]", "");
        params.put("params[content]", cards_explain);
        params.put("params[image_id]", "0");
        params.put("params[role_id]", Occpation_ID);
        params.put("params[cardsgrouptype_id]", "1");
        params.put("params[cards_ids]", cards_ids);
        params.put("params[core_ids]", important_ids);
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("play_tag", infoway);
        params2.put("range_tag", infomodeltype);
        params2.put("speed_tag", infospeed);
        params2.put("type_tag", infotype);
        params2.put("value_tag", infoprice);
        String str = "";
        try {
            // If turning the tags map into JSON fails, params[tags] is simply left out of the
            // request.
            com.alibaba.fastjson.JSONObject dataJson = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.toJSON(params2);
            str = dataJson.toString();
            params.put("params[tags]", str);
        } catch (Exception e) {

        }
        // Cancels any pending post under the same tag before starting a new one, so only the
        // latest request stays active.
        GameApiClient.cancelPost("Posthttp_POSTCARDSGROUPINFO");
        posthttp.PostCardsGroupInfo(params, 100, isUseCache);
    }

    /**
     * Handles request code 100 only. A non-empty data value is appended to the domain to make the
     * share URL, and the share activity opens with it. The share lock is released whether or not
     * the URL was present; a null result returns early and leaves it set.
     */
    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        switch (requestCode) {

            case 100:
                new Posthttp();
                Cards_groundBean topicListBean = (Cards_groundBean) baseBean;
                if (!TextUtils.isEmpty(topicListBean.getData())) {
                    sharePath = topicListBean.getDomain() + topicListBean.getData();
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", "炉石传说");
                    // Both puts use the same TITLE key, so this second value replaces the first in
                    // the intent.
                    intent.putExtra("TITLE", getResources().getString(R.string.share_title));
                    intent.putExtra("TITLE_URL", getResources().getString(R.string.about_share_titleurl));
                    intent.putExtra("URL", sharePath);
                    Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
                    intent.putExtra("BITMAP", bmp);
                    intent.putExtra("SITE", getResources().getString(R.string.about_share_site));
                    intent.putExtra("SITE_URL", getResources().getString(R.string.about_share_siteurl));
                    PlugActivityUtils.goShareActivity(CardsGroupInfoActivity.this, intent);
                }
                mShareLock = false;
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * A failed post only releases the share lock, so the user can tap share again.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {
        mShareLock = false;
    }


    /**
     * The back key goes through ActivityUtils.goBack, the same path as the back button, and
     * returning false means super.onKeyDown is not called for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.goBack(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the empty data lists and binds every adapter to them before any data exists. Later
     * code fills these same list objects and calls notifyDataSetChanged, so the lists must not be
     * replaced after this point. The click listeners read the row position from these lists to
     * open the card dialog.
     */
    private void initList() {
        if (cardsInfoBeanLeft != null)
            cardsInfoBeanLeft.getData().clear();
        else {
            cardsInfoBeanLeft = new CardsInfoBean();
            cardsInfoBeanLeft.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }
        il_list = new ArrayList<>();
        ir_list = new ArrayList<>();
        if (cardsInfoBeanRight != null)
            cardsInfoBeanRight.getData().clear();
        else {
            cardsInfoBeanRight = new CardsInfoBean();
            cardsInfoBeanRight.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }
        list_left = (ListView) findViewById(R.id.list_left);
        list_right = (ListView) findViewById(R.id.list_right);

        LeftlistAapter = new CgiaLeftListAapter(cardsInfoBeanLeft);
        RightlistAapter = new CgiaLeftListAapter(cardsInfoBeanRight);
        importantleftAdapter = new MoreinfoAdapter(il_list);
        importantrightAdapter = new MoreinfoAdapter(ir_list);
        importantleft.setAdapter(importantleftAdapter);
        importantright.setAdapter(importantrightAdapter);
        list_left.setAdapter(LeftlistAapter);
        list_right.setAdapter(RightlistAapter);

        list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showCardsInfo(cardsInfoBeanLeft.getData().get(i).getId(), cardsInfoBeanLeft.getData().get(i).getRole_id());
            }
        });
        list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showCardsInfo(cardsInfoBeanRight.getData().get(i).getId(), cardsInfoBeanRight.getData().get(i).getRole_id());
            }
        });
        importantleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showCardsInfo(il_list.get(i).getId(), il_list.get(i).getRole_id());
            }
        });
        importantright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showCardsInfo(ir_list.get(i).getId(), ir_list.get(i).getRole_id());
            }
        });
    }

    /**
     * Splits the expanded deck into two columns, with the left one taking the extra card when the
     * count is odd. For example, 29 entries give n = 14 + 1 = 15, so 15 go left and 14 go right.
     * The entries are appended in order, and both adapters are then told to redraw.
     */
    private void notifyData() {
        int n = cardsInfoBean.getData().size() / 2;
        if (cardsInfoBean.getData().size() % 2 > 0) {
            n++;
        }
        for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
            if (i < n)
                cardsInfoBeanLeft.getData().add(cardsInfoBean.getData().get(i));
            else
                cardsInfoBeanRight.getData().add(cardsInfoBean.getData().get(i));
        }
        LeftlistAapter.notifyDataSetChanged();
        RightlistAapter.notifyDataSetChanged();

    }

    /**
     * Splits the core cards the same way: with 3 cards, n = 1 + 1 = 2, so 2 go left and 1 goes
     * right.
     */
    private void getImportanCard() {
        int n = importantList.size() / 2;
        if (importantList.size() % 2 > 0) {
            n++;
        }
        for (int i = 0; i < importantList.size(); i++) {
            if (i < n)
                il_list.add(importantList.get(i));
            else
                ir_list.add(importantList.get(i));
        }
        importantleftAdapter.notifyDataSetChanged();
        importantrightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending share request and interrupts the loader thread. Clearing the
        // handler's queue drops any setData or toast message that has not yet been delivered.
        super.onDestroy();
        if (posthttp != null)
            posthttp.onDestroy("Posthttp_POSTCARDSGROUPINFO");
        if (thread != null)
            thread.interrupt();
        mHandler.removeCallbacksAndMessages(null);
    }
}
