/*
 * Shows one saved deck: a worker thread reads the deck's JSON file, expands each entry into one
 * record per copy using per-card JSON files, and tallies keyword, tribe, rarity, type, cost,
 * attack and health counts into fields. When the worker is done it posts GROUD_INFO_SUCC to
 * mHandler, and setData then fills the lists, grids and labels on the main thread. setData must
 * only read the counters after that message. Buttons let the user edit the deck, share it by
 * posting it to the server and then opening the share screen, save a screenshot, or create and
 * copy a deck code that is cached in preferences.
 */
package com.evvenix.hs.ui.game;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CgiaCardGroudCountAdapter;
import com.evvenix.hs.adapter.CgiaKindGridAdapter;
import com.evvenix.hs.adapter.CgiaLeftListAapter;
import com.evvenix.hs.adapter.CgiaSkillGridAdapter;
import com.evvenix.hs.adapter.MoreinfoAdapter;
import com.evvenix.hs.bean.Card_typeBean;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.Cards_groundBean;
import com.evvenix.hs.bean.CreateCodeBean;
import com.evvenix.hs.bean.KindBean;
import com.evvenix.hs.bean.SkillBean;
import com.evvenix.hs.dao.CodeCardDao;
import com.evvenix.hs.net.Posthttp;
import com.evvenix.hs.ui.game.Tool.FileTool;
import com.evvenix.hs.ui.game.Tool.JsonUtils;
import com.evvenix.hs.ui.game.Tool.SharePreferenceTool;
import com.evvenix.widget.GameGridView;
import com.evvenix.permission.PermissionListener;
import com.evvenix.permission.PermissionManager;
import com.evvenix.share.ShareActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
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

//卡组信息展示页面

public class CardsGroupInfoActivity extends BaseActivity implements
        View.OnClickListener , IRequestStatusListener{

    /**
     * Message codes sent to mHandler. GROUD_INFO_SUCC is sent when readJson finishes. The two
     * SCREENSHOT_ codes are sent by saveBitmapToLocal, depending on whether the PNG write
     * succeeded.
     */
    private final int GROUD_INFO_SUCC = 0x0001;
    private final int READ_CARDINFO_SUCC = 0x0002;
    private final int COUNT_SUCC = 0x0003;
    private final int SCREENSHOT_SAVE_SUCC = 0x0004;
    private final int SCREENSHOT_SAVE_FAILURE = 0x0005;

    /**
     * The two core-card lists, which show importantList split in half by getImportanCard.
     */
    private ListView importantleft;
    private ListView importantright;
    private LinearLayout importantlayout;
    /**
     * Built by initcount as three maps in this order: cost (type "1"), attack (type "2") and
     * health (type "3"). Each map holds keys "0" to "7", with bucket "7" meaning seven or more.
     */
    private List<Map<String, String>> CgroudList;
    /**
     * skillList holds every keyword entry, including those with a zero count. skillListTemp keeps
     * only entries whose count is above zero, and it alone is shown in the skill grid.
     */
    private List<SkillBean> skillList;
    private List<SkillBean> skillListTemp;
    private List<KindBean> kindList;
    /**
     * The whole deck flattened to one entry per copy, so a card with count 2 appears twice.
     * readJson fills it, and notifyData, initTopicList and the 30-card check on the code button
     * all read it.
     */
    private CardsInfoBean cardsInfoBean;
    private LinearLayout back_layout;
    private GridView cgia_cardgroud_count;
    private GameGridView cgia_kind_grid;
    private GameGridView cgia_skill_grid;
    private CgiaCardGroudCountAdapter countAdapter;
    private CgiaSkillGridAdapter skillAapter;
    private CgiaKindGridAdapter kindAapter;
    private TextView cgi_cards_explain;
    /**
     * Left and right halves of the deck list. They are backed by cardsInfoBeanLeft and
     * cardsInfoBeanRight, which notifyData fills.
     */
    private ListView list_left;
    private ListView list_right;
    private CgiaLeftListAapter LeftlistAapter;
    private CgiaLeftListAapter RightlistAapter;
    private CardsInfoBean cardsInfoBeanRight;
    private CardsInfoBean cardsInfoBeanLeft;
    private TextView mCreateCodeTv;
    private TextView mShowCodeTv;
    /**
     * Taken from the "ID" intent extra. It is passed on to the edit screen, the deck-code request,
     * the share post (as role_id) and the deck-code cache key.
     */
    private String Occpation_ID = "";
    private String Occpation_name = "";
    /**
     * Path of the deck JSON file, appended as-is to the directory from
     * JsonUtils.getwrapperExternalFilesDir. It is also passed back to the edit screen.
     */
    private String file_name;
    /**
     * Deck description from the JSON. It is shown in cgi_cards_explain and sent as the share
     * post's content; when empty, the description block is hidden.
     */
    private String cards_explain = "";
    /**
     * 英雄
     */
    private int hero;
    /**
     * 招募
     */
    private int recruit;
    /**
     * 回响
     */
    private int resound;
    /**
     * 磁力
     */
    private int magnetism;
    /**
     * 进化
     */
    private int evolution;
    /**
     * 任务
     */
    private int task;
    /**
     * 突袭
     */
    private int strike;
    /**
     * 嘲讽
     */
    private int taunt = 0;
    /**
     * Like every keyword counter here, this one grows by the card's copy count whenever the card's
     * matching flag is exactly "1".
     */
    private int suckblood = 0;
    private int rankpoison = 0;
    private int sneak = 0;
    /**
     * 连击
     */
    private int doublehit = 0;
    /**
     * 冲锋
     */
    private int charge = 0;
    /**
     * 法伤
     */
    private int spellpower = 0;
    /**
     * 沉默
     */
    private int silence = 0;
    /**
     * 激怒
     */
    private int enrage = 0;
    /**
     * 亡语
     */
    private int deathrattle = 0;
    /**
     * 奥秘
     */
    private int secret = 0;
    /**
     * 冻结
     */
    private int freeze = 0;
    /**
     * 风怒
     */
    private int windfury = 0;
    /**
     * 过载
     */
    private int overload = 0;
    /**
     * 圣盾
     */
    private int divine_shield = 0;
    /**
     * 激励
     */
    private int incentive = 0;
    /**
     * 抽牌
     */
    private int draw = 0;
    /**
     * 战吼
     */
    private int battlecry = 0;
    /**
     * choice_icon counts getChoice flags, call counts getSummon flags, and find counts getDiscover
     * flags. Each uses the same copy-weighted rule as the other keyword counters.
     */
    private int choice_icon = 0;
    private int call = 0;
    private int find = 0;
    /**
     * Minion, spell and weapon totals that getCards_groudInfo derives from card_type_id, counting
     * each copy separately.
     */
    private int Servant = 0;
    private int Spell = 0;
    private int Weapon = 0;
    /**
     * Tribe counters filled from each card's muti_card_type_ids list. A card listing several ids
     * adds its copies to each matching counter.
     */
    private int nFish = 0;
    private int nDragon = 0;
    private int nPirate = 0;
    private int nMachine = 0;
    private int nBeast = 0;
    private int nDevil = 0;
    private int nTutem = 0;
    private int mElements = 0;
    private int type = 1;

    /**
     * Deck name from the JSON, sent as the share post's title.
     */
    private String cards_name = "";
    private LoadingProgressUtil mLoading;

    /**
     * Becomes true once a code is known, either from the preference cache in setData or from a
     * successful createCardCode. From then on, copy_code_tv copies the code instead of requesting
     * a new one.
     */
    private boolean mAllowCopyCode;
    private String mCardCode;

    /**
     * Comma-joined card ids, with a card listed twice when its count is 2. It is both the payload
     * of the code request and part of the code cache key.
     */
    private StringBuilder mCardsId;

    private TextView cgia_Weapon;
    private TextView cgia_Spell;
    private TextView cgia_Servant;
    private TextView info_cardname;
    private TextView cgia_kind_statistics;
    private TextView cgia_statistics;
    /**
     * Core cards parsed from important_cards_data, with one entry per listed id. They feed the
     * core lists and the share post's core_ids.
     */
    private ArrayList<CardsInfoBean.CardsInfo> importantList;

    private ArrayList<CardsInfoBean.CardsInfo> il_list;
    private ArrayList<CardsInfoBean.CardsInfo> ir_list;

    private MoreinfoAdapter importantleftAdapter;
    private MoreinfoAdapter importantrightAdapter;
    /**
     * 截屏图片
     */
    private ImageView img_screenshot;
    /**
     * Worker that writes the captured bitmap to storage, so the PNG encoding and file I/O stay off
     * the main thread.
     */
    private Thread screenshotSaveThread;

    /**
     * Set to true just before the share post is sent, and set back to false when that request
     * succeeds or fails. While it is true, further share taps do nothing.
     */
    private Boolean mShareLock = false;

    /**
     * Share URL built in onSuccess as the response domain followed by its data path.
     */
    private String sharePath = "";
    /**
     * infospeed, infoway, infotype, infoprice and infomodeltype come from the deck JSON. setData
     * shows them as tabs, and initTopicList sends them as share tags.
     */
    private String infospeed;

    private String infoway;

    private String infotype;

    private String infoprice;

    private String infomodeltype;

    private String infoname;

    private LinearLayout cgia_layout;
    /**
     * 全屏分享按钮
     */
    private TextView cgia_share_btn;
    /**
     * 职业名称
     */
    private TextView cgia_title;
    /**
     * 编辑
     */
    private TextView cgia_Edit_btn;
    /**
     * Taken from the "modelType" intent extra and overwritten by the edit click. A value of
     * "normal" selects format 2 for code generation; any other value selects format 1. It also
     * forms part of the code cache key.
     */
    private String modeltype;

    /**
     * Static, so the 600 ms debounce applies across all instances of this screen, not per screen.
     */
    private static long lastTime;    //实现点击跳转按钮点多次，实际只执行一次跳转
    /**
     * Returns true only when more than 600 ms have passed since the last call that returned true,
     * and only those true calls move lastTime. For example, with calls at 1000, 1300 and 1700 ms,
     * the first passes, the second fails (300 ms later) and the third passes (700 ms after 1000).
     */
    public static boolean allowNext() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) > 600) {
            flag = true;
            lastTime = currentTime;
        }
        return flag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras, builds the views and adapters, then starts the background read.
        // initView must run before startThread, because the handler's setData uses the adapters
        // built in initList.
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cards_group_info_activity);
        importantList = new ArrayList<CardsInfoBean.CardsInfo>();

        Occpation_ID = getIntent().getStringExtra("ID");
        Occpation_name = getIntent().getStringExtra("name");
        file_name = getIntent().getStringExtra("file_name");
        type = getIntent().getIntExtra("type", 1);
        modeltype = getIntent().getStringExtra("modelType");
        initView();
        // Runs readJson off the main thread. Its results reach the UI only through the
        // GROUD_INFO_SUCC message.
        startThread();
        // Created after the thread starts. screenshotView also creates it if it is still null.
        mLoading = new LoadingProgressUtil(this);

    }


    private Thread thread;

    /**
     * Starts a new worker each time and keeps only the latest one in thread, which onDestroy
     * interrupts.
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
     * Reads the deck file, expands each entry by its count using the per-card JSON, adds up every
     * counter, then runs getCards_groudInfo and initcount. Any exception stops the parse but keeps
     * the counts gathered so far, and the success message is still sent.
     */
    private void readJson() {
        // 单独拿出来的卡牌的信息
        if (cardsInfoBean != null) {
            // Reuses the existing list if there is one, so running this again replaces the deck
            // rather than adding to it. The counter fields, however, are not reset here.
            cardsInfoBean.getData().clear();
        } else {
            cardsInfoBean = new CardsInfoBean();
            cardsInfoBean.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }
        try {
            String fileDir = JsonUtils.getwrapperExternalFilesDir(this);
            String jsonStr = new FileTool().readSDFile(fileDir+file_name);
            // If the file is missing or malformed, the code jumps to the catch block and the
            // screen shows whatever was gathered before the failure.
            JSONObject jsonObject1 = new JSONObject(jsonStr);// 获取json的整个对象
            JSONObject jsonObject = jsonObject1.optJSONObject("data");
            // optString yields an empty string for a missing key, and the later isEmpty checks
            // turn that into hidden views.
            cards_explain = jsonObject.optString("cards_explain");
            cards_name = jsonObject.optString("cards_name");
            infospeed = jsonObject.optString("info_speed");
            infoway = jsonObject.optString("info_way");
            infotype = jsonObject.optString("info_type");
            infoprice = jsonObject.optString("info_price");

            infomodeltype = jsonObject.optString("modeltype");
            // 获取json的data部分得数组
            JSONArray jsonArray = jsonObject.optJSONArray("data1");
            JSONArray important_cards_data = jsonObject.optJSONArray("important_cards_data");
            mCardsId = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.optJSONObject(i).optString("id");
                mCardsId.append(id);
                int nId = jsonArray.optJSONObject(i).optInt("count");
                // Adds a comma unless this is the last entry, but always when the count is 2,
                // because a second id follows. For example, entries A×2 and B×1 give "A,A,B", and
                // a last entry C×2 gives "C,C", with no trailing comma.
                if(i<jsonArray.length()-1 || nId == 2){
                    mCardsId.append(",");
                }
                // Number of copies used for every tally. A count of 0 is treated as one copy, and
                // any other count is used as given.
                int copy = nId;
                if (nId == 0) {
                    copy = 1;
                } else if (nId == 2) {//当有重复卡组的时候
                    mCardsId.append(id);
                    if(i<jsonArray.length()-1){
                        mCardsId.append(",");
                    }
                }

                // Per-card details come from a local JSON file named after the card id. Only the
                // first record of its data list is used.
                String cardsInfo = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsBean = GameApiClient.parseJsonObject(cardsInfo, CardsInfoBean.class);

                // A card whose file fails to parse or has no data is skipped entirely. It adds no
                // copies and no counts, so the deck can end up with fewer than the listed cards.
                if (cardsBean != null && cardsBean.getData() != null && cardsBean.getData().size() > 0) {
                    String allocost_id = cardsBean.getData().get(0).getSynthesis();

                    // Adds the synthesis value times the copy count to allcost only when it
                    // matches the numeric pattern. For example, "400" with two copies adds 800.
                    if(!TextUtils.isEmpty(allocost_id) && allocost_id.matches("^(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
                        allcost += Integer.valueOf(allocost_id) * copy;
                    }
                    // Maps the rarity id to a counter: "1" goes to normal_count, "2" to
                    // free_count, "3" to rare_count, "4" to epic_count and "5" to legend_count.
                    // Any other value is ignored.
                    String epic_count_id = cardsBean.getData().get(0).getRarity_id();
                    if (!TextUtils.isEmpty(epic_count_id)) {

                        if (epic_count_id.equals("2")) {
                            free_count += copy;
                        } else if (epic_count_id.equals("1")) {
                            normal_count += copy;
                        } else if (epic_count_id.equals("3")) {
                            rare_count += copy;
                        } else if (epic_count_id.equals("4")) {
                            epic_count += copy;
                        } else if (epic_count_id.equals("5")) {
                            legend_count += copy;
                        }
                    }


                    // Each keyword check compares the flag with "1" using a string literal, so a
                    // null or missing flag simply does not count.
                    if ("1".equals(cardsBean.getData().get(0).getTaunt())) {
                        taunt += copy;
                    }

                    if ("1".equals(cardsBean.getData().get(0).getSuckblood())) {
                        suckblood += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getRankpoison())) {
                        rankpoison += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getCharge())) {
                        charge += copy;
                    }

                    if ("1".equals(cardsBean.getData().get(0).getSpellpower())) {
                        spellpower += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getSilence())) {
                        silence += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getEnrage())) {
                        enrage += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getDeathrattle())) {
                        deathrattle += copy;
                    }

                    if ("1".equals(cardsBean.getData().get(0).getDivine_shield())) {
                        divine_shield += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getIncentive())) {
                        incentive += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getDraw())) {
                        draw += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getBattle_cry())) {
                        battlecry += copy;
                    }

                    if ("1".equals(cardsBean.getData().get(0).getSneak())) {
                        sneak += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getChoice())) {
                        choice_icon += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getDouble_hit())) {
                        doublehit += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getSummon())) {
                        call += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getSecret())) {
                        secret += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getFreeze())) {
                        freeze += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getDiscover())) {
                        find += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getWindfury())) {
                        windfury += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getOverload())) {
                        overload += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getStrike())) {
                        strike += copy;
                    }

                    if ("1".equals(cardsBean.getData().get(0).getTask())) {
                        task += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getEvolution())) {
                        evolution += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getResound())) {
                        resound += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getMagnetism())) {
                        magnetism += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getRecruit())) {
                        recruit += copy;
                    }
                    if ("1".equals(cardsBean.getData().get(0).getHero())) {
                        hero += copy;
                    }
                    // Tribe ids are matched exactly after splitting on commas: 8 to nFish, 9 to
                    // nDragon, 10 to nPirate, 11 to nMachine, 12 to nBeast, 13 to nDevil, 14 to
                    // nTutem and 35 to mElements. Other ids are ignored.
                    String terrainId = cardsBean.getData().get(0).getMuti_card_type_ids();
                    if (!terrainId.equals("")) {
                        String[] tId = terrainId.split(",");
                        for (String id2 : tId) {
                            if ("8".equals(id2)) {
                                nFish += copy;
                            }
                            if ("9".equals(id2)) {
                                nDragon += copy;
                            }
                            if ("10".equals(id2)) {
                                nPirate += copy;
                            }
                            if ("11".equals(id2)) {
                                nMachine += copy;
                            }
                            if ("12".equals(id2)) {
                                nBeast += copy;
                            }
                            if ("13".equals(id2)) {
                                nDevil += copy;
                            }
                            if ("14".equals(id2)) {
                                nTutem += copy;
                            }
                            if ("35".equals(id2)) {
                                mElements += copy;
                            }
                        }

                    }
                    // Adds the same CardsInfo object once per copy. Later code therefore counts
                    // copies just by counting list entries.
                    for (int j = 0; j < copy; j++) {
                        cardsInfoBean.getData().add(cardsBean.getData().get(0));
                    }
                }

            }
            // Core cards are looked up in the same per-card files. The loop stops at the first
            // card that fails to parse, so only the cards before it are kept.
            if (important_cards_data != null) {
                for (int i = 0; i < important_cards_data.length(); i++) {
                    String id = important_cards_data.optJSONObject(i).optString("important_id");
                    String cardsInfo = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id + ".json");
                    CardsInfoBean importantCards = GameApiClient.parseJsonObject(cardsInfo, CardsInfoBean.class);
                    if(importantCards == null || importantCards.getData() == null)  break;
                    importantList.add(importantCards.getData().get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both steps read the finished cardsInfoBean, so they must run after the parse loop and
        // before the message that lets setData read their results.
        getCards_groudInfo();// 统计随从、法术、武器的数量
        initcount(); // 获取卡牌的数量

        // The handler belongs to the main thread, so setData runs there after this worker
        // finishes.
        Message msg = new Message();
        msg.what = GROUD_INFO_SUCC;
        mHandler.sendMessage(msg);

    }


    /**
     * Total of each card's synthesis value times its copies, shown in costnum.
     */
    private int allcost = 0;

    // 获取卡组的信息
    private void getCards_groudInfo() {
        // 获取卡牌在所在卡组的信息
        String cardTypeInfo = FileUtils.getTextFromLocal(this, "guide/tblcardtype/total/total.json");
        // Loads the full card-type table. The entry with id "4" lists, in its sub field, further
        // type ids that also count as minions. If the table fails to load, all three type totals
        // stay at zero.
        Card_typeBean cardTypeSubBean = GameApiClient.parseJsonObject(cardTypeInfo, Card_typeBean.class);
        if (cardTypeSubBean == null || cardTypeSubBean.getData() == null) {
            return;
        }
        try {
            String copy = "";
            for (int i = 0; i < cardTypeSubBean.getData().size(); i++) {
                if ("4".equals(cardTypeSubBean.getData().get(i).getId())) {
                    copy = cardTypeSubBean.getData().get(i).getSub();
                    break;
                }
            }
            // If no entry has id "4", copy stays empty and splits to a single empty item, which
            // the isEmpty check below skips.
            String[] CardCopy = copy.split(",");
            // Type "5" counts as a spell, "7" as a weapon and "4" as a minion. Any other type
            // counts as a minion only if it appears in the sub list; otherwise it is not counted
            // at all.
            for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
                if ("5".equals(cardsInfoBean.getData().get(i).getCard_type_id())) {
                    Spell = Spell + 1;
                } else if ("7".equals(cardsInfoBean.getData().get(i).getCard_type_id())) {
                    Weapon = Weapon + 1;
                } else if ("4".equals(cardsInfoBean.getData().get(i).getCard_type_id())) {
                    Servant = Servant + 1;
                } else {
                    for (int j = 0; j < CardCopy.length; j++) {
                        if (!TextUtils.isEmpty(CardCopy[j]) && CardCopy[j].equals(cardsInfoBean.getData().get(i).getCard_type_id())) {
                            Servant = Servant + 1;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Rarity totals filled by readJson and shown as the five rarity numbers in setData.
     */
    private int free_count = 0;
    private int normal_count = 0;
    private int rare_count = 0;
    private int epic_count = 0;
    private int legend_count = 0;

    /**
     * Binds the views and click listeners. It ends with initList, which attaches adapters to empty
     * lists that are filled once the data arrives.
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
        mCreateCodeTv = (TextView)findViewById(R.id.copy_code_tv);
        mShowCodeTv = (TextView)findViewById(R.id.code_result_tv);

        cgia_share_btn = (TextView)findViewById(R.id.cgia_share_btn);
        // Applies the shared gradient style to the share, title and edit labels.
        FontGradientHelper.setFontGradient(cgia_share_btn, 0);

        cgia_share_btn.setOnClickListener(this);
        cgia_title = (TextView)findViewById(R.id.cgia_title);
        FontGradientHelper.setFontGradient(cgia_title, 0);
        cgia_Weapon = (TextView)findViewById(R.id.cgia_Weapon);
        cgia_Spell = (TextView)findViewById(R.id.cgia_Spell);
        cgia_Servant = (TextView)findViewById(R.id.cgia_Servant);
        img_screenshot = (ImageView) findViewById(R.id.img_screenshot);
        info_cardname = (TextView) findViewById(R.id.info_cardname);
        // The deck's display name comes straight from the intent, not from the JSON file. setData
        // shows it only if it is non-empty.
        infoname = getIntent().getStringExtra("infoname");
        img_screenshot.setOnClickListener(this);
        cgia_Edit_btn = (TextView)findViewById(R.id.cgia_Edit_btn);
        FontGradientHelper.setFontGradient(cgia_Edit_btn, 0);
        cgia_Edit_btn.setOnClickListener(this);
        mCreateCodeTv.setOnClickListener(this);

        initList();

    }


    /**
     * Opens the card detail screen for the tapped card, passing its id and role id.
     */
    private void showCardsInfo(String id, String roleid) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("roleid", roleid);
        intent.setClass(CardsGroupInfoActivity.this, CardDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the keyword entries in a fixed display order from the counters. It then shows only
     * those above zero and hides the statistics header when none remain.
     */
    private void initskillData() {
        if (skillList != null) {
            skillList.clear();
        } else {
            skillList = new ArrayList<SkillBean>();
        }
        SkillBean scb = new SkillBean();
        scb.setImage(R.drawable.taunt);
        scb.setName("嘲讽");
        scb.setNum(taunt);
        skillList.add(scb);

        SkillBean scb9 = new SkillBean();
        scb9.setImage(R.drawable.sneak);
        scb9.setName("潜行");
        scb9.setNum(sneak);
        skillList.add(scb9);

        SkillBean scb1 = new SkillBean();
        scb1.setImage(R.drawable.doublehit);
        scb1.setName("连击");
        scb1.setNum(doublehit);
        skillList.add(scb1);

        SkillBean scb10 = new SkillBean();
        scb10.setImage(R.drawable.silence);
        scb10.setName("沉默");
        scb10.setNum(silence);
        skillList.add(scb10);

        SkillBean scb2 = new SkillBean();
        scb2.setImage(R.drawable.charge);
        scb2.setName("冲锋");
        scb2.setNum(charge);
        skillList.add(scb2);

        SkillBean scb11 = new SkillBean();
        scb11.setImage(R.drawable.deathwhisper);
        scb11.setName("亡语");
        scb11.setNum(deathrattle);
        skillList.add(scb11);

        SkillBean scb3 = new SkillBean();
        scb3.setImage(R.drawable.secret);
        scb3.setName("奥秘");
        scb3.setNum(secret);
        skillList.add(scb3);

        SkillBean scb12 = new SkillBean();
        scb12.setImage(R.drawable.freeze);
        scb12.setName("冻结");
        scb12.setNum(freeze);
        skillList.add(scb12);

        SkillBean scb4 = new SkillBean();
        scb4.setImage(R.drawable.windfury);
        scb4.setName("风怒");
        scb4.setNum(windfury);
        skillList.add(scb4);

        SkillBean scb13 = new SkillBean();
        scb13.setImage(R.drawable.overload);
        scb13.setName("过载");
        scb13.setNum(overload);
        skillList.add(scb13);

        SkillBean scb5 = new SkillBean();
        scb5.setImage(R.drawable.spell);
        scb5.setName("法伤");
        scb5.setNum(spellpower);
        skillList.add(scb5);

        SkillBean scb14 = new SkillBean();
        scb14.setImage(R.drawable.anger);
        scb14.setName("激怒");
        scb14.setNum(enrage);
        skillList.add(scb14);

        SkillBean scb6 = new SkillBean();
        scb6.setImage(R.drawable.holy_shield);
        scb6.setName("圣盾");
        scb6.setNum(divine_shield);
        skillList.add(scb6);

        SkillBean scb15 = new SkillBean();
        scb15.setImage(R.drawable.draw_card);
        scb15.setName("抽牌");
        scb15.setNum(draw);
        skillList.add(scb15);

        SkillBean scb16 = new SkillBean();
        scb16.setImage(R.drawable.choice_icon);
        scb16.setName("抉择");
        scb16.setNum(choice_icon);
        skillList.add(scb16);

        SkillBean scb17 = new SkillBean();
        scb17.setImage(R.drawable.find);
        scb17.setName("吸血");
        scb17.setNum(suckblood);
        skillList.add(scb17);

        SkillBean scb18 = new SkillBean();
        // Several entries reuse the find drawable rather than an icon of their own.
        scb18.setImage(R.drawable.find);
        scb18.setName("剧毒");
        scb18.setNum(rankpoison);
        skillList.add(scb18);

        SkillBean scb19 = new SkillBean();
        scb19.setImage(R.drawable.call);
        scb19.setName("召唤");
        scb19.setNum(call);
        skillList.add(scb19);

        SkillBean scb8 = new SkillBean();
        scb8.setImage(R.drawable.excitation);
        scb8.setName("激励");
        scb8.setNum(incentive);
        skillList.add(scb8);

        SkillBean scb7 = new SkillBean();
        scb7.setImage(R.drawable.battlecry);
        scb7.setName("战吼");
        scb7.setNum(battlecry);
        skillList.add(scb7);

        SkillBean scb21 = new SkillBean();
        scb21.setImage(R.drawable.find);
        scb21.setName("发现");
        scb21.setNum(find);
        skillList.add(scb21);

        SkillBean scb22 = new SkillBean();
        scb22.setImage(R.drawable.find);
        scb22.setName("突袭");
        scb22.setNum(strike);
        skillList.add(scb22);

        SkillBean scb23 = new SkillBean();
        scb23.setImage(R.drawable.find);
        scb23.setName("任务");
        scb23.setNum(task);
        skillList.add(scb23);

        SkillBean scb24 = new SkillBean();
        scb24.setImage(R.drawable.find);
        scb24.setName("进化");
        scb24.setNum(evolution);
        skillList.add(scb24);

        SkillBean scb25 = new SkillBean();
        scb25.setImage(R.drawable.find);
        scb25.setName("回响");
        scb25.setNum(resound);
        skillList.add(scb25);

        SkillBean scb26 = new SkillBean();
        scb26.setImage(R.drawable.find);
        scb26.setName("磁力");
        scb26.setNum(magnetism);
        skillList.add(scb26);

        SkillBean scb27 = new SkillBean();
        scb27.setImage(R.drawable.find);
        scb27.setName("招募");
        scb27.setNum(recruit);
        skillList.add(scb27);

        SkillBean scb28 = new SkillBean();
        scb28.setImage(R.drawable.find);
        scb28.setName("英雄");
        scb28.setNum(hero);
        skillList.add(scb28);

        // A new filtered list each time, so the adapter below only ever sees keywords present in
        // the deck.
        skillListTemp = new ArrayList<SkillBean>();
        for (int i = 0; i < skillList.size(); i++) {
            if (skillList.get(i).getNum() > 0) {
                skillListTemp.add(skillList.get(i));
            }
        }
        // The skill grid gets an adapter only when at least one keyword is present. Otherwise only
        // the header is hidden.
        if (skillListTemp.size() > 0) {
            cgia_statistics.setVisibility(View.VISIBLE);
            skillAapter = new CgiaSkillGridAdapter(skillListTemp);
            cgia_skill_grid.setAdapter(skillAapter);
        } else {
            cgia_statistics.setVisibility(View.GONE);
        }

        // Tribe entries are added only for counters above zero, with elements first, and the kind
        // header is hidden when none apply.
        kindList = new ArrayList<KindBean>();
        if (mElements > 0) {
            KindBean kb = new KindBean();
            kb.setCount(mElements);
            kb.setName("元素");
            kindList.add(kb);
        }
        if (nFish > 0) {
            KindBean kb1 = new KindBean();
            kb1.setCount(nFish);
            kb1.setName("鱼人");
            kindList.add(kb1);
        }
        if (nDragon > 0) {
            KindBean kb2 = new KindBean();
            kb2.setCount(nDragon);
            kb2.setName("龙");
            kindList.add(kb2);
        }
        if (nPirate > 0) {
            KindBean kb3 = new KindBean();
            kb3.setCount(nPirate);
            kb3.setName("海盗");
            kindList.add(kb3);
        }
        if (nMachine > 0) {
            KindBean kb4 = new KindBean();
            kb4.setCount(nMachine);
            kb4.setName("机械");
            kindList.add(kb4);
        }
        if (nBeast > 0) {
            KindBean kb5 = new KindBean();
            kb5.setCount(nBeast);
            kb5.setName("野兽");
            kindList.add(kb5);
        }
        if (nDevil > 0) {
            KindBean kb6 = new KindBean();
            kb6.setCount(nDevil);
            kb6.setName("恶魔");
            kindList.add(kb6);
        }
        if (nTutem > 0) {
            KindBean kb7 = new KindBean();
            kb7.setCount(nTutem);
            kb7.setName("图腾");
            kindList.add(kb7);
        }
        if (kindList.size() > 0) {
            cgia_kind_statistics.setVisibility(View.VISIBLE);
            kindAapter = new CgiaKindGridAdapter(kindList);
            cgia_kind_grid.setAdapter(kindAapter);
        } else {
            cgia_kind_statistics.setVisibility(View.GONE);
        }

    }

    /**
     * Builds three eight-bucket histograms over the flattened deck, one entry per copy, for cost,
     * attack and health. It then wraps them in maps for the count grid.
     */
    private void initcount() { // cost类型卡牌的个数

        // cost类型卡牌的个数
        int[] costCard = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        // 攻击力类型
        int[] attackCard = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        // 生命值类型
        int[] lifeCard = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
            // cost的统计开始
            String cost = cardsInfoBean.getData().get(i).getCost_id();
            // The parsed number is used only for the seven-or-more bucket. "10" lands in bucket 7,
            // while an empty or non-numeric value stays 0 and counts in no bucket.
            int costValue = 0;
            if (!TextUtils.isEmpty(cost)) {
                try {
                    costValue = Integer.parseInt(cost);
                } catch (Exception e) {
                }
            }
            // 0法力值卡牌的
            if ("0".equals(cost)) {
                // Values "0" to "6" are matched as exact strings, so a padded form like "03" fails
                // the match and, after parsing to 3, is not counted.
                costCard[0] = costCard[0] + 1;
            }// 1法力值卡牌的
            else if ("1".equals(cost)) {
                costCard[1] = costCard[1] + 1;
            }// 2法力值卡牌的
            else if ("2".equals(cost)) {
                costCard[2] = costCard[2] + 1;
            }
            else if ("3".equals(cost)) {
                costCard[3] = costCard[3] + 1;
            }
            else if ("4".equals(cost)) {
                costCard[4] = costCard[4] + 1;
            }
            else if ("5".equals(cost)) {
                costCard[5] = costCard[5] + 1;
            }
            else if ("6".equals(cost)) {
                costCard[6] = costCard[6] + 1;
            } else if (costValue >= 7) { // cost大于等于7的

                costCard[7] = costCard[7] + 1;
            }
            // cost的统计结束
            String life = cardsInfoBean.getData().get(i).getLife();// 生命值
            // Health uses the same bucketing as cost. Cards without a health value, such as
            // spells, are counted in no bucket.
            int lifeValue = 0;
            if (!TextUtils.isEmpty(life)) {
                try {
                    lifeValue = Integer.parseInt(life);
                } catch (Exception e) {
                }
            }
            if ("0".equals(life)) {
                lifeCard[0] = lifeCard[0] + 1;
            }
            else if ("1".equals(life)) {
                lifeCard[1] = lifeCard[1] + 1;
            }
            else if ("2".equals(life)) {
                lifeCard[2] = lifeCard[2] + 1;
            }
            else if ("3".equals(life)) {
                lifeCard[3] = lifeCard[3] + 1;
            }
            else if ("4".equals(life)) {
                lifeCard[4] = lifeCard[4] + 1;
            }
            else if ("5".equals(life)) {
                lifeCard[5] = lifeCard[5] + 1;
            }
            else if ("6".equals(life)) {
                lifeCard[6] = lifeCard[6] + 1;
            } else if (lifeValue >= 7) { // 生命值大于等于7的
                lifeCard[7] = lifeCard[7] + 1;
            }
            // Attack uses the same bucketing again. A missing value is not counted anywhere.
            String attack = cardsInfoBean.getData().get(i).getAttack();// 攻击力
            int attackValue = 0;
            if (!TextUtils.isEmpty(attack)) {
                try {
                    attackValue = Integer.parseInt(attack);
                } catch (Exception e) {
                }
            }
            if ("0".equals(attack)) {
                attackCard[0] = attackCard[0] + 1;
            }
            else if ("1".equals(attack)) {
                attackCard[1] = attackCard[1] + 1;
            }
            else if ("2".equals(attack)) {
                attackCard[2] = attackCard[2] + 1;
            }
            else if ("3".equals(attack)) {
                attackCard[3] = attackCard[3] + 1;
            }
            else if ("4".equals(attack)) {
                attackCard[4] = attackCard[4] + 1;
            }
            else if ("5".equals(attack)) {
                attackCard[5] = attackCard[5] + 1;
            }
            else if ("6".equals(attack)) {
                attackCard[6] = attackCard[6] + 1;
            } else if (attackValue >= 7) { // 攻击力大于等于7的
                attackCard[7] = attackCard[7] + 1;
            }

        }
        // Reuses the list if it already exists, so the count adapter created in setData gets
        // exactly three maps in cost, attack, health order.
        if (CgroudList != null) {
            CgroudList.clear();
        } else {
            CgroudList = new ArrayList<Map<String, String>>();
        }
        // Each value is stored as a string of the bucket count. The "type" key tells the adapter
        // which statistic the map holds.
        Map<String, String> costList = new HashMap<String, String>();
        costList.put("type", "1");
        costList.put("0", costCard[0] + "");
        costList.put("1", costCard[1] + "");
        costList.put("2", costCard[2] + "");
        costList.put("3", costCard[3] + "");
        costList.put("4", costCard[4] + "");
        costList.put("5", costCard[5] + "");
        costList.put("6", costCard[6] + "");
        costList.put("7", costCard[7] + "");
        CgroudList.add(costList);

        Map<String, String> attackList = new HashMap<String, String>();
        attackList.put("type", "2");
        attackList.put("0", attackCard[0] + "");
        attackList.put("1", attackCard[1] + "");
        attackList.put("2", attackCard[2] + "");
        attackList.put("3", attackCard[3] + "");
        attackList.put("4", attackCard[4] + "");
        attackList.put("5", attackCard[5] + "");
        attackList.put("6", attackCard[6] + "");
        attackList.put("7", attackCard[7] + "");
        CgroudList.add(attackList);
        Map<String, String> lifeList = new HashMap<String, String>();
        lifeList.put("type", "3");
        lifeList.put("0", lifeCard[0] + "");
        lifeList.put("1", lifeCard[1] + "");
        lifeList.put("2", lifeCard[2] + "");
        lifeList.put("3", lifeCard[3] + "");
        lifeList.put("4", lifeCard[4] + "");
        lifeList.put("5", lifeCard[5] + "");
        lifeList.put("6", lifeCard[6] + "");
        lifeList.put("7", lifeCard[7] + "");
        CgroudList.add(lifeList);
    }


    /**
     * Runs on the main thread when GROUD_INFO_SUCC arrives, and pushes every total gathered by the
     * worker into the views.
     */
    public void setData() {
        // Splits the deck between the two list columns and refreshes both adapters.
        notifyData(); // 给listView赋值

        importantlayout = (LinearLayout) findViewById(R.id.importantlayout);
        // If there are no core cards, the block is hidden; otherwise they are split across the two
        // core lists.
        if (importantList.size() == 0) {
            importantlayout.setVisibility(View.GONE);
        } else {
            getImportanCard();
        }
        countAdapter = new CgiaCardGroudCountAdapter(CgroudList,
                CardsGroupInfoActivity.this);

        cgia_cardgroud_count.setAdapter(countAdapter);

        ((TextView) findViewById(R.id.free_cards_num)).setText(free_count + "");

        ((TextView) findViewById(R.id.nomarl_cards_num)).setText(normal_count + "");

        ((TextView) findViewById(R.id.rare_cards_num)).setText(rare_count + "");

        ((TextView) findViewById(R.id.epic_cards_num)).setText(epic_count + "");

        ((TextView) findViewById(R.id.legend_cards_num)).setText(legend_count + "");


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() * 3 / 5; // 屏幕宽度的3/5
        if (free_count < 10 && normal_count < 10 && rare_count < 10 && epic_count < 10 && legend_count < 10) {

        } else {
            int[] num = {free_count, normal_count, rare_count, epic_count, legend_count};
            int max = 0;
            for (int i = 0; i < num.length; i++) {
                if (max < num[i]) {
                    max = num[i];
                }
            }

        }

        // Type totals come from getCards_groudInfo, counting each copy.
        cgia_Weapon.setText(Weapon + "");
        cgia_Spell.setText(Spell + "");
        cgia_Servant.setText(Servant + "");

        // Called here rather than in the worker because it sets adapters and changes view
        // visibility.
        initskillData();


        LinearLayout tablayout = (LinearLayout) findViewById(R.id.tab_layout);
        TextView speedTv = (TextView) findViewById(R.id.speed_tab);
        TextView modelTv = (TextView) findViewById(R.id.modeltype_tab);
        TextView wayTv = (TextView) findViewById(R.id.way_tab);
        TextView priceTv = (TextView) findViewById(R.id.price_tab);
        TextView typeTv = (TextView) findViewById(R.id.type_tab);
        // The tab row is always shown. Each tab with an empty value is hidden on its own.
        tablayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(infospeed)) {
            speedTv.setVisibility(View.GONE);
        } else {
            speedTv.setText(infospeed);
        }
        if (TextUtils.isEmpty(infotype)) {
            typeTv.setVisibility(View.GONE);
        } else {
            typeTv.setText(infotype);
        }
        if (TextUtils.isEmpty(infoprice)) {
            priceTv.setVisibility(View.GONE);
        } else {
            priceTv.setText(infoprice);
        }

        if (TextUtils.isEmpty(infoway)) {
            wayTv.setVisibility(View.GONE);
        } else {
            wayTv.setText(infoway);
        }
        // A missing mode label falls back to the fixed "狂野" text, so this tab is never hidden.
        if (TextUtils.isEmpty(infomodeltype)) {
            modelTv.setText("狂野");
        } else {
            modelTv.setText(infomodeltype);
        }

        if (!TextUtils.isEmpty(infoname)) {
            info_cardname.setText(infoname);
        }

        ((TextView) findViewById(R.id.costnum)).setText(allcost + "");

        if (TextUtils.isEmpty(cards_explain)) {
            ((LinearLayout) findViewById(R.id.cgia_layout_cardsgroup)).setVisibility(View.GONE);
        } else {

            cgi_cards_explain.setText(cards_explain);
        }

        // Looks up a previously generated code using the same id string, mode and role id that
        // createCardCode saves under. The mode here is the one from the intent extra.
        if(mCardsId != null){
            mCardCode = SharePreferenceTool.getCardCode(this, mCardsId.toString(),modeltype,Occpation_ID);
        }
        // With a cached code, the button switches to copy mode and shows the code straight away.
        if(!TextUtils.isEmpty(mCardCode)){
            mCreateCodeTv.setText("复制代码");
            mAllowCopyCode = true;
            mShowCodeTv.setText(mCardCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles back, edit, share, screenshot and the code button.
        switch (v.getId()) {
            // 返回首页
            case R.id.back_layout:
                ActivityUtils.goBack(this);
                break;
            // Opens the deck editor with the same ID, name and file, then closes this screen. The
            // trimmed mode label "标准" becomes "normal"; anything else, including an empty label,
            // becomes "wild".
            case R.id.cgia_Edit_btn: // 编辑
                Intent inte = new Intent(this,
                        CardsGroupMakeActivity.class);
                inte.putExtra("ID", Occpation_ID);
                inte.putExtra("name", Occpation_name);
                inte.putExtra("file_name", file_name);
                if (!TextUtils.isEmpty(infomodeltype)) {
                    infomodeltype = infomodeltype.trim();
                }
                if ("标准".equals(infomodeltype)) {
                    modeltype = "normal";
                } else {
                    modeltype = "wild";
                }
                inte.putExtra("modelType", modeltype);
                ActivityUtils.next(this,inte,201);
                finish();
                break;
            // Needs storage permission first. Then the 600 ms debounce and mShareLock keep one
            // post in flight, and a logged-out user is sent to the login page with request code
            // 806 without taking the lock.
            case R.id.cgia_share_btn://全屏分享
                PermissionManager.Storage(this, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (!allowNext()) {
                            return;
                        } else {
                            if (!mShareLock) {
                                MobclickAgent.onEvent(CardsGroupInfoActivity.this,
                                        "Create_card_group");

                                if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(CardsGroupInfoActivity.this, 0, null, 806);
                                    return;
                                }

                                // The lock is taken only once the post will really be sent, and it
                                // is released in onSuccess or onError.
                                mShareLock = true;
                                initTopicList(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(CardsGroupInfoActivity.this, "分享需要获取储存权限");
                    }
                });
                break;
            // Captures and saves the content area as an image.
            case R.id.img_screenshot: // 截屏
                screenshotView();
                break;
            // If a code is already known, it is copied to the clipboard. Otherwise a code is
            // requested only when the network is up and the flattened deck holds exactly 30
            // entries, counting each copy.
            case R.id.copy_code_tv:
                if (mAllowCopyCode) {
                    boolean result = copyString(mCardCode);
                    if (result) {
                        ToastUtil.showToast(this, "复制成功");
                    } else {
                        ToastUtil.showToast(this, "复制失败");
                    }
                } else {
                    if (!NetworkUtils.isConnect(this)) {
                        ToastUtil.showToast(this, "没有检测到网络");
                        return;
                    }
                    if (mCardsId != null && cardsInfoBean != null && cardsInfoBean.getData() != null) {
                        if(cardsInfoBean.getData().size() != 30){
                            ToastUtil.showToast(this,"需要30张卡牌");
                            return;
                        }
                        createCardCode(mCardsId.toString());
                    } else {
                        ToastUtil.showToast(this, "需要30张卡牌");
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the user info on every return to the screen, and broadcasts when logged in.
        super.onResume();
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
    }


    /**
     * Requests a deck code for the comma-joined ids through CodeCardDao with its own listener, so
     * the reply does not reach this activity's onSuccess even though both use request code 100.
     */
    private void createCardCode(String cardsIds) {
        if(TextUtils.isEmpty(cardsIds)){
            ToastUtil.showToast(this, "需要30张卡牌");
            return;
        }
        CodeCardDao dao = new CodeCardDao();
        dao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                // Re-enables the button that was disabled when the request went out, whatever the
                // result.
                mCreateCodeTv.setEnabled(true);
                if(data == null){
                    ToastUtil.showToast(CardsGroupInfoActivity.this, "生成错误，请稍后重试");
                    return;
                }
                CreateCodeBean bean = (CreateCodeBean) data;
                CreateCodeBean.CreateResultBean createResultBean = bean.getData();
                if (createResultBean == null) {
                    ToastUtil.showToast(CardsGroupInfoActivity.this, "生成错误，请稍后重试");
                } else {
                    mCardCode = createResultBean.getDeckString();
                    if (TextUtils.isEmpty(mCardCode)) {
                        ToastUtil.showToast(CardsGroupInfoActivity.this, "生成错误，请稍后重试");
                    } else {
                        mShowCodeTv.setText(mCardCode);
                        mCreateCodeTv.setText("复制代码");
                        mAllowCopyCode = true;
                        // Caches the code under the ids, mode and role id, so setData finds it the
                        // next time this deck is opened.
                        SharePreferenceTool.saveCardCode(CardsGroupInfoActivity.this, cardsIds, modeltype, Occpation_ID, mCardCode);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                mCreateCodeTv.setEnabled(true);
                ToastUtil.showToast(CardsGroupInfoActivity.this, "生成错误，请稍后重试");

            }
        });
        // "normal" selects format 2. Any other value, including null, selects format 1.
        int formatType = "normal".equals(modeltype) ? 2 : 1;
        dao.createCardCode(100, cardsIds, formatType,Occpation_ID, "CardsGroupInfoActivity", false);
        // Disabled right after sending, so repeated taps cannot start parallel requests.
        mCreateCodeTv.setEnabled(false);
    }

    /**
     * Copies the text with the clipboard API available on this device's version. It returns false
     * only if an exception is thrown.
     */
    @SuppressWarnings("deprecation")
    private boolean copyString(String copyStr) {
        boolean result = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", copyStr);
                cmb.setPrimaryClip(clipData);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyStr);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only when logged in, sends a broadcast whose action is this app's package name, with
     * isUpData set to false and getui set to true.
     */
    public void sendBroadCast() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            Intent intent = new Intent();
            intent.setAction(AndroidApiUtils.getPackageName(this));
            intent.putExtra("isUpData", false);
            intent.putExtra("getui", true);
            this.sendBroadcast(intent);
        }

    }

    /**
     * Needs storage permission. The view is drawn into a bitmap on the main thread, then
     * saveBitmapToLocal writes it on a worker thread while a loading dialog is shown.
     */
    private void screenshotView() {
        PermissionManager.Storage(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (mLoading == null) {
                    mLoading = new LoadingProgressUtil(CardsGroupInfoActivity.this);
                }

                mLoading.show(getResources().getString(R.string.saving_screenshot));

                // The capture must happen on the main thread, before the worker starts.
                final Bitmap bitmap = AndroidApiUtils.getBitmapByView((RelativeLayout) findViewById(R.id.content_layout), false);
                screenshotSaveThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapToLocal(bitmap);
                    }
                });
                screenshotSaveThread.start();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(CardsGroupInfoActivity.this, "未获取到储存权限");
            }
        });


    }

    /**
     * Runs on the screenshot worker thread. It picks a pictures folder, writes the bitmap as PNG,
     * registers the file with the gallery, then tells the handler whether the write succeeded.
     */
    public void saveBitmapToLocal(Bitmap bitmap) {
        // 将截图保存到本地
        if (null != bitmap) {
            String rootPath = "";
            try {
                // Prefers the app's external files dir and falls back to the internal files dir
                // when that is null.
                if (getExternalFilesDir(null) != null) {
                    rootPath = getExternalFilesDir(null) + "/" + Environment.DIRECTORY_PICTURES;
                } else {
                    rootPath = getFilesDir() + "/" + Environment.DIRECTORY_PICTURES;
                }
            } catch (Exception e) {
                // Used only if the directory calls throw.
                rootPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs.plug/files/"
                        + Environment.DIRECTORY_PICTURES;
            }
            String tmpSavePath = rootPath + "/" + GlobalDefine.APP_PATH_NAME;
            File tmpFilePath = new File(tmpSavePath);
            if (!tmpFilePath.exists()) {
                tmpFilePath.mkdirs();
            }
            Boolean isSuccess = false;
            // A timestamped name keeps each save separate, for example a name ending in the
            // current milliseconds followed by ".png".
            String fileName = "evvenix_" + System.currentTimeMillis() + ".png";
            File f = new File(tmpSavePath, fileName);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs whether or not the write succeeded.
            scanPhotos(tmpSavePath + "/" + fileName, this, fileName);

            // The result goes through mHandler so the dialog is hidden and the toast shown on the
            // main thread.
            Message msg = new Message();
            if (isSuccess) {
                msg.what = SCREENSHOT_SAVE_SUCC;
            } else {
                msg.what = SCREENSHOT_SAVE_FAILURE;
            }
            mHandler.sendMessage(msg);

        }

    }


    /**
     * Asks the media scanner to index the saved file, and also inserts it into the MediaStore
     * images collection. A missing file only logs the FileNotFoundException.
     */
    public void scanPhotos(String filePath, Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);

        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    filePath, fileName, fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the share post from the deck and sends it with request code 100, with this activity
     * as listener. The reply arrives in onSuccess or onError, which releases mShareLock.
     */
    private void initTopicList(boolean force) {

        String terrainId = "";

        // One id per entry in the flattened deck, so a card with two copies appears twice. The
        // trailing comma is then trimmed, for example giving "A,A,B".
        for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
            terrainId = terrainId + cardsInfoBean.getData().get(i).getId()
                    + ",";

        }
        if (terrainId.length() > 0) {
            terrainId = terrainId.substring(0, terrainId.length() - 1);
        }

        // The core-card ids are joined and trimmed the same way.
        String importaTerrainId = "";
        for (int i = 0; i < importantList.size(); i++) {
            importaTerrainId = importaTerrainId + importantList.get(i).getId()
                    + ",";

        }
        if (importaTerrainId.length() > 0) {
            importaTerrainId = importaTerrainId.substring(0,
                    importaTerrainId.length() - 1);
        }

        // Kept in a field so onDestroy can cancel the request by its tag.
        posthttp = new Posthttp();
        posthttp.setListener(CardsGroupInfoActivity.this);
        HashMap<String, String> map = new HashMap<String, String>();

        // Form fields of the post. The title and content come from the deck JSON, and role_id is
        // the class id from the intent.
        map.put("params[title]", cards_name);
        map.put("params[description]", "");
        map.put("params[content]", cards_explain);
        map.put("params[image_id]", "0");
        map.put("params[role_id]", Occpation_ID);
        map.put("params[cardsgrouptype_id]", "1");
        map.put("params[cards_ids]", terrainId);
        map.put("params[core_ids]", importaTerrainId);
        // The five tag values are turned into one JSON string using fastjson. If that fails,
        // params[tags] is left out.
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("play_tag", infoway);
        tags.put("range_tag", infomodeltype);
        tags.put("speed_tag", infospeed);
        tags.put("type_tag", infotype);
        tags.put("value_tag", infoprice);
        try {
            com.alibaba.fastjson.JSONObject ob = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
                    .toJSON(tags);
            String st = ob.toString();
            map.put("params[tags]", st);
        } catch (Exception e) {
        }

        // Cancels any earlier share post with the same tag before sending the new one.
        GameApiClient.cancelPost("Posthttp_POSTCARDSGROUPINFO");
        posthttp.PostCardsGroupInfo(map, 100, force);
    }

    private Posthttp posthttp;

    /**
     * Handles the share post reply. A non-empty path opens the share screen with the full URL, and
     * the share lock is released either way.
     */
    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        if (data != null) {
            switch (requestCode) {
                case 100:
                    new Posthttp();
                    Cards_groundBean cgb = (Cards_groundBean) data;
                    if (!TextUtils.isEmpty(cgb.getData())) {
                        // Full link to the posted deck: the response domain followed by its data
                        // path.
                        sharePath = cgb.getDomain() + cgb.getData();
                        Intent intent = new Intent(this, ShareActivity.class);
                        intent.putExtra("TITLE", "炉石传说");
                        intent.putExtra("TITLE", this.getResources().getString(R.string.share_title));
                        intent.putExtra("TITLE_URL", this.getResources().getString(R.string.about_share_titleurl));
                        intent.putExtra("URL", sharePath);
                        intent.putExtra("BITMAP", BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
                        intent.putExtra("SITE", this.getResources().getString(R.string.about_share_site));
                        intent.putExtra("SITE_URL", this.getResources().getString(R.string.about_share_siteurl));
                        ActivityUtils.next(this, intent);
                    }
                    mShareLock = false;
                    break;

                default:
                    break;

            }

        }

    }


    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Releases the share lock so the user can try again after a failed post.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {
        mShareLock = false;
    }

    /**
     * The back key goes through ActivityUtils.goBack and returns false instead of passing the
     * event on to the default handling.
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
     * Creates the backing lists and the four adapters that hold them. notifyData and
     * getImportanCard later fill these same lists, and the click handlers index into them by row
     * position.
     */
    private void initList() {

        if (cardsInfoBeanLeft != null) {
            cardsInfoBeanLeft.getData().clear();
        } else {
            cardsInfoBeanLeft = new CardsInfoBean();
            cardsInfoBeanLeft.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }

        il_list = new ArrayList<CardsInfoBean.CardsInfo>();
        ir_list = new ArrayList<CardsInfoBean.CardsInfo>();

        if (cardsInfoBeanRight != null) {
            cardsInfoBeanRight.getData().clear();
        } else {
            cardsInfoBeanRight = new CardsInfoBean();
            cardsInfoBeanRight.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }

        /*listView适配器*/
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row position indexes straight into the left half, because the adapter is
                // backed by that list.
                showCardsInfo(cardsInfoBeanLeft.getData().get(position).getId(), cardsInfoBeanLeft.getData().get(position).getRole_id());
            }
        });

        list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showCardsInfo(cardsInfoBeanRight.getData().get(position).getId(), cardsInfoBeanRight.getData().get(position).getRole_id());

            }
        });

        //importantleft
        importantleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showCardsInfo(il_list.get(position).getId(), il_list.get(position).getRole_id());
            }
        });

        //importantright
        importantright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showCardsInfo(ir_list.get(position).getId(), ir_list.get(position).getRole_id());
            }
        });

    }


    /**
     * Puts the first ceil(n/2) entries in the left column and the rest in the right. For example,
     * 30 splits 15/15 and 29 splits 15/14.
     */
    private void notifyData() {
        int count = cardsInfoBean.getData().size() / 2;
        if (cardsInfoBean.getData().size() % 2 > 0) {
            count++;
        }
        for (int i = 0; i < cardsInfoBean.getData().size(); i++) {
            if (i < count) {
                cardsInfoBeanLeft.getData().add(cardsInfoBean.getData().get(i));
            } else {
                cardsInfoBeanRight.getData().add(cardsInfoBean.getData().get(i));
            }
        }
        LeftlistAapter.notifyDataSetChanged();
        RightlistAapter.notifyDataSetChanged();
    }


    /**
     * Splits the core cards with the same ceil(n/2) rule. For example, 3 cards split 2 left and 1
     * right.
     */
    private void getImportanCard() {
        int count = importantList.size() / 2;
        if (importantList.size() % 2 > 0) {
            count++;
        }
        for (int i = 0; i < importantList.size(); i++) {
            if (i < count) {
                il_list.add(importantList.get(i));
            } else {
                ir_list.add(importantList.get(i));
            }
        }
        importantleftAdapter.notifyDataSetChanged();
        importantrightAdapter.notifyDataSetChanged();
    }


    /**
     * Created while the activity is built on the main thread, so its messages are handled there.
     * This is what lets the workers update views safely.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCREENSHOT_SAVE_SUCC:
                    if (mLoading != null && mLoading.isShow()) {
                        mLoading.hide();
                    }
                    ToastUtil.showToast(CardsGroupInfoActivity.this, getResources().getString(R.string.screenshot_success));
                    break;
                case SCREENSHOT_SAVE_FAILURE:
                    if (mLoading != null && mLoading.isShow()) {
                        mLoading.hide();
                    }
                    ToastUtil.showToast(CardsGroupInfoActivity.this, getResources().getString(R.string.screenshot_failed));
                    break;

                // Sent once readJson finishes; fills the whole screen.
                case GROUD_INFO_SUCC: //基本的收集
                    setData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancels the share post by tag, interrupts the reader thread, and drops queued messages
        // so setData and the toasts do not run on a destroyed screen.
        super.onDestroy();
        if (posthttp != null) {
            posthttp.onDestroy("Posthttp_POSTCARDSGROUPINFO");
        }
        if (thread != null) {
            thread.interrupt();
        }

        mHandler.removeCallbacksAndMessages(null);

    }
}
