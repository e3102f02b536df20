/*
 * Runs a card picker screen where the user chooses up to five cards from a locally stored
 * catalogue. The user narrows the grid by role or family, rarity, cost, type, source, name search
 * or server-side favourites, then hands the chosen IDs to IntelligentCardsLibraryActivity.
 * onCreate starts a worker thread that loads and sorts the catalogue and builds every filter
 * option list, then posts to mHandler. The handler's main-thread cases build adapters and merge
 * results. After loading, cardsIDBeanTotal and cardsIDBeanAll hold the same card objects,
 * cardsIDbean holds the filtered subset shown, and cardsIDBeanLeft holds the picks, so a count
 * changed on one catalogue bean shows in the others.
 */
package com.evvenix.hs.plug.ui.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.ClearEditText;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CardsinfoGridAdapter1;
import com.evvenix.hs.plug.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.plug.adapter.SelectAdapterTwo;
import com.evvenix.hs.plug.adapter.cgm_ListLeftAdapter;
import com.evvenix.hs.plug.anim.RotateAnim;
import com.evvenix.hs.plug.bean.Card_sourceBean;
import com.evvenix.hs.plug.bean.Card_typeBean;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.evvenix.hs.plug.bean.CollectionBean;
import com.evvenix.hs.plug.bean.FamilyBean;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.bean.RarityInfoBean;
import com.evvenix.hs.plug.net.Posthttp;
import com.evvenix.hs.plug.ui.game.Tool.CollectionGardsInfo;
import com.evvenix.hs.plug.ui.game.Tool.FileTool;
import com.evvenix.hs.plug.ui.game.Tool.JsonTool;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.hs.plug.ui.game.dialog.HsTwoButtonDialog;
import com.evvenix.hs.plug.ui.game.dialog.PromptDlg;
import com.evvenix.plug.base.utils.JsonUtils;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every view wired with setOnClickListener(this). It is also
 * the request listener for the favourites call, whose reply arrives in onSuccess with request code
 * 100.
 */
@SuppressLint("NewApi")
public class CardsIntelligentMatch extends BaseActivity implements View.OnClickListener, IRequestStatusListener {

    /**
     * Message code for the favourites result; public, unlike the other codes. Its handler case
     * copies the current cardsIDbean contents into cardsIDBeanAll and collctioncardsdata before
     * filtering again.
     */
    public final static int COLLECTION_INFO_SUCC = 4;

    /**
     * Posted by the loader thread once the catalogue and option lists exist; its case builds the
     * card grid adapter and unlocks the filter labels.
     */
    private final int READ_JSON_SUCC = 1;
    /**
     * Posted by saveFile after the deck file is written; its case opens the deck detail screen and
     * closes this one.
     */
    private final int SAVE_SUCC = 2;
    /**
     * Posted at the end of readJson; its case moves the cards parsed from the saved file into the
     * picked list.
     */
    private final int GROUD_INFO_SUCC = 3;
    /**
     * Posted after favourites mode is left, only to redraw the card grid.
     */
    private final int UPDATA_CARDSID = 5;
    /**
     * Posted when writeFile reports failure; its case hides the loading view and shows a toast.
     */
    private final int SAVE_FAILURE = 6;

    /**
     * The first five grids are dropdown menus that the filter labels open one at a time;
     * gs_gridView_card shows the filtered cards held in cardsIDbean.
     */
    private GridView gs_gridView, // 职业
            gs_rarity_gridView, // 稀有度
            gs_cost_gridView, // 费用
            gs_cardType_gridView, // 类型
            gs_cardSource_gridView,// 出处
            gs_gridView_card; // 卡牌选择

    /**
     * cgm_rlayout_bottom holds the explanation editor and cgm_rlayout_host the normal picking
     * area; the code shows one and hides the other.
     */
    private RelativeLayout cgm_rlayout_bottom;
    private RelativeLayout cgm_rlayout_host;
    private ImageView more_infobtn;
    /**
     * Text typed here becomes CardsGroundanalysis when the editor is closed by the save button,
     * the back row or the back key.
     */
    private EditText savewords_edit;
    private LinearLayout back_layout;
    private Button saveword_button;
    private Button btn_finish;

    private ImageView cgm_host_image, gs_keep, cardgroupmodeltype;
    private TextView tv_job;
    private RelativeLayout cgm_Reset_btn;
    private ListView cgm_listleft;
    private LinearLayout layout_Rarity, layout_Cost, layout_Card_type, layout_Card_source;
    private LinearLayout gs_not_cards;

    /**
     * Adapter for the picked-card list, built over cardsIDBeanLeft, so every change to that list
     * is followed by notifyDataSetChanged on it.
     */
    private cgm_ListLeftAdapter leftAdapter;

    /**
     * Cards the user has picked, each carrying a count of 1 or 2; new picks are placed by cost
     * through setSort. It is created in initData before any view uses it.
     */
    private CardsInfoBean cardsIDBeanLeft;

    /**
     * cardsIDBeanTotal is the full sorted catalogue. cardsIDBeanAll is the set the filters run
     * over: the catalogue, or the favourites subset while favourites mode is on. cardsIDbean is
     * what cullingCards or Search leaves for the grid.
     */
    private CardsIDBean cardsIDbean, cardsIDBeanAll, cardsIDBeanTotal;// 最右边，带职业等全部条件的选择
    /**
     * Built only in the READ_JSON_SUCC case, so handlers that call it rely on the loader thread
     * having finished.
     */
    private CardsinfoGridAdapter1 cardadpter;

    /**
     * Occpation_name picks the hero image in initView and is written into the saved deck index.
     * file_name names the saved deck file under the app's external files directory; when it is
     * empty, no saved deck is read and saveFile makes a new name.
     */
    private String Occpation_name, Occpation_ID, file_name, modeltype;

    /**
     * Set in the READ_JSON_SUCC case; each filter label ignores clicks until then, because the
     * option lists are built on the loader thread.
     */
    private Boolean isReadJsonSucc = false;

    private TextView cgm_number, cgm_TextRarity, cgm_TextCost, cgm_Card_type, cgm_Card_source;
    /**
     * Which option grid is open: -1 none, 0 role, 1 rarity, 2 cost, 3 type, 4 source. Clicking the
     * label of the open grid closes it.
     */
    private int cullingType = -1;
    /**
     * Selected filter IDs. '-1' is the ID of every list's '全部' entry and turns that filter off in
     * cullingCards. Occpation_id becomes '999' when a family entry is chosen.
     */
    private String Occpation_id = "-1", // 职业
            Rarity_id = "-1", // 稀有度
            Cost_id = "-1", // 费用
            cardtype_id = "-1",// 卡牌类型
            cardsource_id = "-1";// 卡牌来源
    /**
     * Name and comma-separated sub-type IDs of the chosen type entry; cullingCards handles the
     * '仆从' entry by matching any of its sub-types.
     */
    private String typeName = "", type_sub = "", sourceName = "";
    /**
     * Cards loaded from the saved deck's important list. saveFile reorders it to follow the picked
     * list, and the more-info screen can replace it through onActivityResult.
     */
    private ArrayList<CardsInfoBean.CardsInfo> importantList;
    /**
     * Each option is a map with 'id' and 'name' keys, plus 'sub' for types and 'is_out' for
     * sources. The loader always puts the '全部' entry at index 0.
     */
    private List<Map<String, String>> raritList,// 稀有度集合
            costList,// 费用集合
            cardtypeList,// 卡牌类型集合
            roleList,
            cardsourceList;
    private CgmChoiceGridAdapter rarityAdapter, costAdapter, cgmAdapter, cardTypeAdapter;

    /**
     * The source grid uses a different adapter class from the other four option grids, built over
     * cardsourceList.
     */
    private SelectAdapterTwo cardSourceAdapter;

    private Card_sourceBean cardsource;

    private Card_typeBean cardtype, cost;
    /**
     * Kept after loading because the card click handler looks up the clicked card's rarity in it.
     */
    private RarityInfoBean rarityBean;

    /**
     * Favourites result copied in the COLLECTION_INFO_SUCC case; while favourites mode is on,
     * search runs over it instead of cardsIDBeanTotal.
     */
    private CardsIDBean collctioncardsdata;
    /**
     * Staging list for cards parsed by readJson; the GROUD_INFO_SUCC case appends it to
     * cardsIDBeanLeft and then drops it.
     */
    private CardsInfoBean cardsInfoList;

    /**
     * Sum of the counts in cardsIDBeanLeft, capped at 5 by the card click handler and shown as
     * number/5. Example: one card picked twice and another once gives 3/5.
     */
    private int number = 0;// 已选卡牌的数量

    private LoadingProgressUtil mLoading;
    /**
     * cards_name_old keeps the name read from the file, so saveFile can tell a new deck (empty)
     * from a rename and find the index entry to replace.
     */
    public String cards_name = "", cards_name_old = "";
    /**
     * Deck explanation text. OrgCardsGroundanalysis keeps the value read from the file, so
     * showBackTipDialog can tell whether it was edited.
     */
    private String CardsGroundanalysis = "";
    private String OrgCardsGroundanalysis = "";
    /**
     * Deck properties read from the file, or returned by the more-info screen, and written back by
     * saveFile. infoname is only set by the save dialog and passed on to the detail screen.
     */
    private String infoname, infospeed, infotype, infoprice, infoway, tab_modeltype;
    // 主界面显示容器
    private RelativeLayout cardgrouplayout;

    /**
     * True while the explanation editor is open; the back row and back key close the editor
     * instead of leaving.
     */
    private boolean is_showEdit = false;
    /**
     * Set by every add, remove or clear of picked cards. Together with an unchanged explanation,
     * it decides whether leaving needs confirmation.
     */
    private Boolean isModify = false;

    // 搜索控件
    private ClearEditText mSearchedit;
    private LinearLayout mSearchLayout;
    // 收藏数据
    private boolean is_Collection = false;
    /**
     * '-' separated target IDs from the last favourites reply; first read from SharedPreferences
     * by the loader thread.
     */
    private String cullingID = "";
    /**
     * Last search text; null until the search box is first edited. Non-empty text makes leaving
     * favourites mode run the search again.
     */
    private String searchstr = null;
    /**
     * Set at the end of the loader thread; the favourites and more-info buttons do nothing before
     * it.
     */
    private boolean IsKeep = false;
    /**
     * '999' when a family entry is chosen, otherwise the chosen role entry's ID; cullingCards
     * switches between family and role matching on it. It only matters once Occpation_id is no
     * longer '-1'.
     */
    private String ID1 = "";

    private TextView can_not_found_card;

    private boolean isFirst_delete = true;

    /**
     * Shown together with select_overlay while an option grid is open; tapping the overlay closes
     * the grid.
     */
    private View grid_bottom_line;// GridView 底部线条
    private View select_overlay;// GridView 选中遮罩

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every case runs on the main thread, even for messages sent from the loader and save threads.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case READ_JSON_SUCC: // 初始化文件中的数据
                // 卡牌选择集合
                cardadpter = new CardsinfoGridAdapter1(cardsIDbean, Occpation_name, CardsIntelligentMatch.this);
                gs_gridView_card.setAdapter(cardadpter);
                // Position 0 of every option list is '全部', so selecting it agrees with the '-1'
                // values the filter fields start with.
                if (rarityAdapter != null) {
                    rarityAdapter.setSelection(0);
                }
                if (cgmAdapter != null) {
                    cgmAdapter.setSelection(0);
                }
                if (costAdapter != null) {
                    costAdapter.setSelection(0);
                }
                if (cardTypeAdapter != null) {
                    cardTypeAdapter.setSelection(0);
                }
                if (cardSourceAdapter != null) {
                    cardSourceAdapter.setSelection(0);
                }
                // Unlocks the filter labels in onClick.
                isReadJsonSucc = true;
                break;
            case SAVE_SUCC:
                // Only reached through startThreadSave, which showed the loading view.
                if (mLoading != null) {
                    mLoading.hide();
                }
                Intent intent = new Intent(CardsIntelligentMatch.this, CardsGroupInfoActivity.class);
                // Hands the saved deck's identity to the detail screen with request code 201, then
                // closes this screen so back does not return here.
                intent.putExtra("ID", Occpation_ID);
                intent.putExtra("name", Occpation_name);
                intent.putExtra("file_name", file_name);
                intent.putExtra("modelType", modeltype);
                intent.putExtra("infoname", infoname);
                intent.putExtra("type", 0);
                ActivityUtils.next(CardsIntelligentMatch.this, intent, 201);
                finish();
                break;
            case GROUD_INFO_SUCC:
                // readJson has already added the saved counts to number; the finish button only
                // shows its active image when something is picked.
                if (number > 0) {
                    btn_finish.setBackgroundResource(R.drawable.finish);
                }
                if (cardsInfoList != null) {
                    // Moves the parsed saved cards into the picked list in file order; setSort is
                    // not applied here.
                    cardsIDBeanLeft.getData().addAll(cardsInfoList.getData());
                    cardsInfoList.getData().clear();
                    cardsInfoList = null;
                }
                if (leftAdapter == null) {
                    leftAdapter = new cgm_ListLeftAdapter(cardsIDBeanLeft, CardsIntelligentMatch.this);
                }
                cgm_number.setText(number + "/5");
                leftAdapter.notifyDataSetChanged();
                // Resets the grid to the whole of cardsIDBeanAll, whose counts readJson has just
                // updated, regardless of the current filters.
                if (cardsIDbean != null) {
                    cardsIDbean.getData().clear();
                    cardsIDbean.getData().addAll(cardsIDBeanAll.getData());
                }
                cardadpter.notifyDataSetInvalidated();
                break;
            case COLLECTION_INFO_SUCC: // 获取收藏
                // Here cardsIDbean holds the favourites result. It becomes the filter base in
                // cardsIDBeanAll and is copied into collctioncardsdata, then cullingCards applies
                // the current filters to it.
                if (cardsIDBeanAll != null) {
                    cardsIDBeanAll.getData().clear();
                    cardsIDBeanAll.getData().addAll(cardsIDbean.getData());
                    // Reused across calls, so search keeps referring to the same list object.
                    if (collctioncardsdata != null) {
                        collctioncardsdata.getData().clear();
                    } else {
                        collctioncardsdata = new CardsIDBean();
                        collctioncardsdata.setData(new ArrayList<CardsIDBean.CardsBean>());
                    }
                    collctioncardsdata.getData().addAll(cardsIDbean.getData());
                    cullingCards();
                }
                if (mLoading != null) {
                    mLoading.hide();
                }
                cardadpter.notifyDataSetInvalidated();
                break;
            case UPDATA_CARDSID: // 更新最右边的集合
                // Counts and membership were already changed by setupdata_cardsIDBean; only a
                // redraw is needed.
                cardadpter.notifyDataSetChanged();
                break;
            case SAVE_FAILURE: // 保存失败
                if (mLoading != null) {
                    mLoading.hide();
                }
                Toast.makeText(CardsIntelligentMatch.this, "保存异常,请检查设备!", Toast.LENGTH_SHORT).show();
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because the picked-list adapter wraps
        // cardsIDBeanLeft. startThread runs alongside initView, but its handler messages are only
        // handled after onCreate returns.
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cards_group_make);
        initData();
        startThread();
        initView();// 初始化view
        initsearchview();
        // Created last; the handler cases and onResume check it for null.
        mLoading = new LoadingProgressUtil(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
        // Returning to this screen shows the picking area and hides the explanation editor,
        // without copying the editor's text.
        if (cgm_rlayout_bottom != null) {
            cgm_rlayout_bottom.setVisibility(View.GONE);
            cgm_rlayout_host.setVisibility(View.VISIBLE);
        }
        if (mLoading != null) {
            mLoading.hide();
        }
    }

    public void sendBroadCast() {
        // Sends the broadcast only when the user is logged in; its action is the app's package
        // name, with isUpData false and getui true.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            Intent tabintent = new Intent();
            tabintent.setAction(AndroidApiUtils.getPackageName(this));
            tabintent.putExtra("isUpData", false);
            tabintent.putExtra("getui", true);
            sendBroadcast(tabintent);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Leaves cardsIDBeanLeft as an empty list, reusing it if it exists; onCreate needs it
        // before initView builds leftAdapter.
        if (cardsIDBeanLeft != null) {
            cardsIDBeanLeft.getData().clear();
        } else {
            cardsIDBeanLeft = new CardsInfoBean();
            cardsIDBeanLeft.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }
    }

    /**
     * Runs on the loader thread once the catalogue is ready. It reads the saved deck JSON at the
     * external files directory plus file_name and takes deck properties from its 'data' object. It
     * builds cardsInfoList by loading each listed card's own JSON file and adds each count to
     * number. Any failure stops the parse silently, keeping what was read so far. The counts are
     * then copied onto matching catalogue cards and GROUD_INFO_SUCC is posted.
     */
    private void readJson() {
        try {
            String path = JsonUtils.getwrapperExternalFilesDir(this);
            FileTool fileTool = new FileTool();
            String jsonString = fileTool.readSDFile(path + file_name);
            JSONObject jsonData = new JSONObject(jsonString);
            jsonData = jsonData.optJSONObject("data");
            JSONArray data1 = jsonData.optJSONArray("data1");
            JSONArray important_cards_data = jsonData.optJSONArray("important_cards_data");
            infospeed = jsonData.optString("info_speed");
            infotype = jsonData.optString("info_type");
            infoprice = jsonData.optString("info_price");
            infoway = jsonData.optString("info_way");
            cards_name = jsonData.optString("cards_name");
            // Remembering the loaded name lets saveFile find and rename this deck's entry in the
            // index.
            cards_name_old = cards_name;
            CardsGroundanalysis = jsonData.optString("cards_explain");
            OrgCardsGroundanalysis = new String(CardsGroundanalysis);
            if (cardsInfoList != null) {
                cardsInfoList.getData().clear();
            } else {
                cardsInfoList = new CardsInfoBean();
                cardsInfoList.setData(new ArrayList<CardsInfoBean.CardsInfo>());
            }
            for (int i = 0; i < data1.length(); i++) {
                String id = data1.optJSONObject(i).optString("id");
                int count = data1.optJSONObject(i).optInt("count");
                String jsonCard_info = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsInfo = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info,
                        CardsInfoBean.class);

                // A count of 1 is left to the card file's own value; only larger counts are
                // written. Example: an entry with count 2 yields one card object with count 2 and
                // adds 2 to number.
                if (count > 1) {
                    cardsInfo.getData().get(0).setCount(count);
                }
                number += count;
                cardsInfoList.getData().add(cardsInfo.getData().get(0));
            }
            importantList = new ArrayList<CardsInfoBean.CardsInfo>();
            // Important cards are stored by ID only and loaded from the same per-card files.
            for (int i = 0; i < important_cards_data.length(); i++) {
                String important_id = important_cards_data.optJSONObject(i).optString("important_id");
                String json_important_info = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + important_id
                        + ".json");
                CardsInfoBean importantinfo = (CardsInfoBean) GameApiClient.parseJsonObject(json_important_info,
                        CardsInfoBean.class);
                importantList.add(importantinfo.getData().get(0));
            }
        } catch (Exception e) {

        }

        // Copies each saved count onto the first catalogue card with the same ID, so the grid
        // shows it as picked; a card missing from the catalogue is skipped.
        if (cardsInfoList != null) {

            for (int i = 0; i < cardsInfoList.getData().size(); i++) {
                for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
                    try {
                        if (cardsInfoList.getData().get(i).getId()
                                .equals(cardsIDBeanAll.getData().get(j).getId())) {
                            cardsIDBeanAll.getData().get(j).setCount(cardsInfoList.getData().get(i).getCount());
                            break;
                        }
                    } catch (Exception e) {
                        LogTool.i("wtu_123", "数据异常—CardsGroupMakeActivity");
                    }
                }
            }
        }
        // Posted even when parsing failed, so the handler still refreshes the counter and the
        // grid.
        Message meg = new Message();
        meg.what = GROUD_INFO_SUCC;
        mHandler.sendMessage(meg);
    }

    /**
     * 初始化界面, 注册事件
     */
    private void initView() {
        // Wires every view. The option grids get their adapters here, while their data come from
        // the loader thread and are set again each time a filter label opens its grid.
        select_overlay = findViewById(R.id.select_overlay);
        select_overlay.setOnClickListener(this);
        grid_bottom_line = findViewById(R.id.grid_bottom_line);
        cardgrouplayout = (RelativeLayout) findViewById(R.id.cardgroup_layout);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        cgm_rlayout_bottom = (RelativeLayout) findViewById(R.id.cgm_rlayout_bottom);
        cgm_rlayout_host = (RelativeLayout) findViewById(R.id.cgm_rlayout_host);
        more_infobtn = (ImageView) findViewById(R.id.more_info);
        // The more-info button starts hidden.
        more_infobtn.setVisibility(View.GONE);
        more_infobtn.setOnClickListener(this);
        savewords_edit = (EditText) findViewById(R.id.savewords_edit);
        saveword_button = (Button) findViewById(R.id.saveword_button);
        saveword_button.setOnClickListener(this);
        gs_gridView_card = (GridView) findViewById(R.id.gs_gridView_card);
        cardgroupmodeltype = (ImageView) findViewById(R.id.cardmake_model_type);

        // Adds one copy of the clicked card. A card already picked is raised in place, up to 1
        // copy for rarity ID '5' and 2 copies otherwise. A new card is read from its own JSON file
        // and inserted by cost through setSort. The clicked grid entry's count is raised too, so
        // the grid can mark it.
        gs_gridView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SuppressLint("NewApi")
            @TargetApi(11)
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // number counts copies, not distinct cards, so two copies of one card use two of
                // the five places.
                hideGrieView();
                // 最大5张卡
                if (number < 5) {
                    // 卡上的布局
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.cards_info_cell_rlayout);
                    RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.cards_info_cell_Image_rlayout);
                    RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.cards_info_cell_Image_rlayout2);
                    RotateAnim rotateAnim = new RotateAnim();
                    // 点击的卡牌
                    String card_id = cardsIDbean.getData().get(position).getId();
                    // 过滤已经选过的卡
                    for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
                        if (card_id.equals(cardsIDBeanLeft.getData().get(i).getId())) {
                            String rarity_id = cardsIDbean.getData().get(position).getRarity_id();
                            for (int j = 0; j < rarityBean.getData().size(); j++) {
                                if (rarity_id.equals(rarityBean.getData().get(j).getId())) {
                                    // Only the rarity entry with ID '5' triggers the one-copy
                                    // rule, which the toast calls the legendary limit.
                                    if ("5".equals(rarityBean.getData().get(j).getId())
                                            && cardsIDBeanLeft.getData().get(i).getCount() >= 1) {
                                        ToastUtil.showToast(CardsIntelligentMatch.this, "传说卡只能选择一张");
                                        return;
                                    }
                                }
                            }

                            // Example: a card picked once passes and becomes 2; a third click is
                            // refused here.
                            if (cardsIDBeanLeft.getData().get(i).getCount() >= 2) {// 最多只能添加2张同样的卡
                                ToastUtil.showToast(CardsIntelligentMatch.this, "普通卡只能选择两张");
                                return;
                            }

                            // Both the picked entry and the grid entry are raised; they are
                            // separate objects, since the picked one was parsed from the card
                            // file.
                            cardsIDBeanLeft.getData().get(i).setCount(cardsIDBeanLeft.getData().get(i).getCount() + 1);// 修改这个数量
                            cardsIDbean.getData().get(position)
                                    .setCount(cardsIDbean.getData().get(position).getCount() + 1);
                            number = number + 1;
                            isModify = true;
                            leftAdapter.notifyDataSetChanged();
                            cgm_number.setText(number + "/5");
                            cardadpter.notifyDataSetChanged();
                            return;
                        }
                    }

                    // If the card file cannot be read or parsed, the card is not added to the
                    // picked list and number stays the same.
                    try {
                        String jsonCard_info = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblcards/single/" + card_id
                                + ".json");
                        CardsInfoBean cardsInfoBean = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info,
                                CardsInfoBean.class);
                        setSort(cardsInfoBean.getData().get(0));
                        number += 1;
                    } catch (Exception e) {
                    }

                    isModify = true;
                    leftAdapter.notifyDataSetChanged();
                    cgm_number.setText(number + "/5");
                    cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
                    btn_finish.setBackgroundResource(R.drawable.finish);
                    cardadpter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(CardsIntelligentMatch.this, "选满啦，快试试匹配功能");
                }
            }
        });

        // 查看卡牌信息
        gs_gridView_card.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Opens the card detail dialog with the card's ID, role ID and click flag, and returns
            // true so no item click follows the long press.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCardsInfo(cardsIDbean.getData().get(position).getId(), cardsIDbean.getData().get(position)
                        .getRole_id(), cardsIDbean.getData().get(position).isIsclick(), position);
                hideGrieView();
                return true;
            }
        });

        can_not_found_card = (TextView) findViewById(R.id.can_not_found_card);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_job.setOnClickListener(this);
        // 点击稀有度
        layout_Rarity = (LinearLayout) findViewById(R.id.layout_Rarity);
        layout_Rarity.setOnClickListener(this);
        // 点击费用
        layout_Cost = (LinearLayout) findViewById(R.id.layout_Cost);
        layout_Cost.setOnClickListener(this);

        // 点击卡牌类型
        layout_Card_type = (LinearLayout) findViewById(R.id.layout_Card_type);
        layout_Card_type.setOnClickListener(this);

        // 点击出处
        layout_Card_source = (LinearLayout) findViewById(R.id.layout_Card_source);
        layout_Card_source.setOnClickListener(this);

        gs_gridView = (GridView) findViewById(R.id.gs_gridView);
        cgmAdapter = new CgmChoiceGridAdapter(this);
        cgmAdapter.setData(roleList);
        gs_gridView.setAdapter(cgmAdapter);
        gs_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Turns the tapped role-list entry into ID1, Occpation_id and family_id, then filters
            // again. Positions 1 to 3 are the three family entries the loader adds after '全部', so
            // they filter by family. Any other position filters by role, with family_id set to
            // that role's family from familyMap (null if none), so cards tied only to a family
            // still match.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Position 1 also falls inside the family range below, which sets the same values.
                // For positions 2 and 3, the else branch first stores their role ID and the family
                // branch then overwrites it with '999'.
                if (1 == position) {
                    ID1 = "999";
                    Occpation_id = "999";
                } else {
                    ID1 = "1";
                    Occpation_id = roleList.get(position).get("id");
                }
                // 选择的是家族
                if (position >= 1 && position <= 3) {
                    ID1 = "999";
                    Occpation_id = "999";

                    // Example: tapping position 2 gives ID1 '999', Occpation_id '999' and
                    // family_id '2', so cullingCards keeps cards whose family ID is '2'.
                    family_id = roleList.get(position).get("id");

                } else {
                    // Example: position 0 gives ID1 '-1' and leaves Occpation_id '-1', which turns
                    // role filtering off; position 4 is the neutral entry with ID '0'.
                    ID1 = roleList.get(position).get("id"); // 选择具体的职业的code
                    family_id = familyMap.get(ID1);
                }

                // The '全部' entry shows the combined family/role label instead of its own name.
                if ("全部".equals(roleList.get(position).get("name"))) {
                    tv_job.setText("家族职业");
                } else {
                    tv_job.setText(roleList.get(position).get("name"));
                }

                // Each option click filters first, then shows either the grid or the empty notice
                // depending on whether anything matched.
                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);
                if (cardsIDbean.getData().size() > 0) {

                } else {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    gs_gridView_card.setVisibility(View.GONE);
                }

                // Closing the menu resets cullingType and the label colours, the same steps the
                // overlay click performs.
                cgmAdapter.setSelection(position);
                cardadpter.notifyDataSetChanged();
                gs_gridView.setVisibility(View.GONE);
                cullingType = -1;
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                gs_gridView_card.requestFocus();
                gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }
        });

        cgm_listleft = (ListView) findViewById(R.id.cgm_listleft);
        leftAdapter = new cgm_ListLeftAdapter(cardsIDBeanLeft, this);
        cgm_listleft.setAdapter(leftAdapter);

        // 点击左边列表时 减一 如果减到0，则移除
        cgm_listleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Removes one copy: a count of 2 drops to 1, and anything less removes the entry.
            // Every card with that ID in cardsIDBeanAll loses one from its count, which the grid
            // shows because cardsIDbean holds those same objects.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideGrieView();
                String card_id = cardsIDBeanLeft.getData().get(position).getId();
                // An empty ID becomes '', so the equals call below always has a non-null receiver.
                if (TextUtils.isEmpty(card_id)) {
                    card_id = "";
                }
                if (cardsIDBeanLeft.getData().get(position).getCount() >= 2) {
                    cardsIDBeanLeft.getData().get(position).setCount(1);
                } else {
                    cardsIDBeanLeft.getData().remove(position);
                }
                number = number - 1;
                isModify = true;
                leftAdapter.notifyDataSetChanged();
                cgm_number.setText(number + "/5");

                for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {
                    if (card_id.equals(cardsIDBeanAll.getData().get(i).getId())) {
                        cardsIDBeanAll.getData().get(i)
                                .setCount(cardsIDBeanAll.getData().get(i).getCount() - 1);
                    }
                }
                // The finish button's inactive image returns once nothing is picked.
                if (number <= 0) {
                    btn_finish.setBackgroundResource(R.drawable.finish_not);
                }
                cardadpter.notifyDataSetInvalidated(); // 更新最右边的CardsId集合
            }
        });

        cgm_number = (TextView) findViewById(R.id.cgm_number);
        // Set from number, which the loader may already have raised; later changes update the text
        // again.
        cgm_number.setText(number + "/5");
        Typeface mtypeface = Typeface.createFromAsset(getAssets(), "fonts/fonts.ttf");
        cgm_number.setTypeface(mtypeface);

        cgm_Reset_btn = (RelativeLayout) findViewById(R.id.cgm_Reset_btn);
        cgm_Reset_btn.setOnClickListener(this);

        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);

        cgm_host_image = (ImageView) findViewById(R.id.cgm_host_image);
        // Picks the hero image by comparing Occpation_name with the nine role names; any other
        // value leaves the layout's default.
        if ("德鲁伊".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.druid_1);
        } else if ("法师".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.master_1);
        } else if ("猎人".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.chaser_1);
        } else if ("牧师".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.minister_1);
        } else if ("潜行者".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.potential_walker_1);
        } else if ("萨满".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.shaman_1);
        } else if ("圣骑士".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.paladin_1);
        } else if ("术士".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.warlock_1);
        } else if ("战士".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.warrior_1);
        }

        // Builds the four filter option adapters and their item click handlers.
        setGridView(); // 给各项条件添加数据，实现gridview按钮点击事件

        gs_keep = (ImageView) findViewById(R.id.gs_keep);
        gs_keep.setOnClickListener(this);
        cgm_TextRarity = (TextView) findViewById(R.id.cgm_TextRarity);
        cgm_TextCost = (TextView) findViewById(R.id.cgm_TextCost);
        cgm_Card_type = (TextView) findViewById(R.id.cgm_Card_type);

        cgm_Card_source = (TextView) findViewById(R.id.cgm_Card_source);

        // Shown in place of the card grid when a filter or search leaves nothing to show; tapping
        // it closes the menus and the keyboard.
        gs_not_cards = (LinearLayout) findViewById(R.id.gs_not_cards);
        gs_not_cards.setOnClickListener(this);

        RelativeLayout cgm_rlayout_List = (RelativeLayout) findViewById(R.id.cgm_rlayout_List);
        cgm_rlayout_List.setOnClickListener(this);
    }

    /**
     * 给各项条件添加数据，实现gridview按钮点击事件
     */
    private void setGridView() {
        gs_rarity_gridView = (GridView) findViewById(R.id.gs_rarity_gridView);
        gs_cost_gridView = (GridView) findViewById(R.id.gs_cost_gridView);
        gs_cardType_gridView = (GridView) findViewById(R.id.gs_cardType_gridView);
        gs_cardSource_gridView = (GridView) findViewById(R.id.gs_cardSource_gridView);

        // The rarity adapter gets its data only when the rarity label opens the grid, because
        // raritList is built on the loader thread.
        rarityAdapter = new CgmChoiceGridAdapter(this);
        gs_rarity_gridView.setAdapter(rarityAdapter);
        gs_rarity_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected ID goes straight into Rarity_id; cullingCards compares it as text
                // with each card's rarity ID.
                Rarity_id = raritList.get(position).get("id");
                rarityAdapter.setSelection(position);
                if ("全部".equals(raritList.get(position).get("name"))) {
                    cgm_TextRarity.setText("稀有度");
                } else {
                    cgm_TextRarity.setText(raritList.get(position).get("name"));
                }
                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);
                if (cardsIDbean.getData().size() > 0) {

                } else {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    gs_gridView_card.setVisibility(View.GONE);
                }

                cardadpter.notifyDataSetChanged();
                gs_rarity_gridView.setVisibility(View.GONE);
                cullingType = -1;
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));

                gs_gridView_card.requestFocus();
                gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }

        });

        // 费用布局
        costAdapter = new CgmChoiceGridAdapter(this);
        // costList is built on the loader thread; the cost label click sets it on the adapter
        // again before showing the grid.
        costAdapter.setData(costList);
        gs_cost_gridView.setAdapter(costAdapter);
        gs_cost_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the entry with ID '3' keeps only cards of cost 3, while an ID of 7 or
                // more keeps every card at or above that cost.
                Cost_id = costList.get(position).get("id");
                costAdapter.setSelection(position);

                if ("全部".equals(costList.get(position).get("name"))) {
                    cgm_TextCost.setText("费用");
                } else {
                    cgm_TextCost.setText(costList.get(position).get("name"));
                }

                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);
                if (cardsIDbean.getData().size() > 0) {

                } else {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    gs_gridView_card.setVisibility(View.GONE);
                }
                cardadpter.notifyDataSetChanged();
                gs_cost_gridView.setVisibility(View.GONE);
                cullingType = -1;
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));

                gs_gridView_card.requestFocus();
                gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }
        });

        // 类型布局
        cardTypeAdapter = new CgmChoiceGridAdapter(this);
        cardTypeAdapter.setData(cardtypeList);
        gs_cardType_gridView.setAdapter(cardTypeAdapter);
        gs_cardType_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type entry's name and sub field are stored along with the ID, because
                // cullingCards handles the '仆从' entry through its sub-types.
                cardtype_id = cardtypeList.get(position).get("id");
                typeName = cardtypeList.get(position).get("name");
                type_sub = cardtypeList.get(position).get("sub");
                cardTypeAdapter.setSelection(position);

                if ("全部".equals(cardtypeList.get(position).get("name"))) {
                    cgm_Card_type.setText("类型");
                } else {
                    cgm_Card_type.setText(cardtypeList.get(position).get("name"));
                }

                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);

                if (cardsIDbean.getData().size() > 0) {

                } else {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    gs_gridView_card.setVisibility(View.GONE);
                }

                cardadpter.notifyDataSetChanged();
                gs_cardType_gridView.setVisibility(View.GONE);
                cullingType = -1;
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));

                gs_gridView_card.requestFocus();
                gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }
        });

        // 出处
        cardSourceAdapter = new SelectAdapterTwo(this, cardsourceList);
        cardSourceAdapter.setData(cardsourceList);
        gs_cardSource_gridView.setAdapter(cardSourceAdapter);

        gs_cardSource_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cardsource_id = cardsourceList.get(position).get("id");
                sourceName = cardsourceList.get(position).get("name");
                cardSourceAdapter.setSelection(position);

                // '全部' also forces cardsource_id to '-1', so the source filter is off whatever ID
                // that entry carries.
                if ("全部".equals(cardsourceList.get(position).get("name"))) {
                    cgm_Card_source.setText("出处");
                    cardsource_id = "-1";
                } else {
                    cgm_Card_source.setText(cardsourceList.get(position).get("name"));
                }

                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);
                if (cardsIDbean.getData().size() > 0) {

                } else {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    gs_gridView_card.setVisibility(View.GONE);
                }
                cardadpter.notifyDataSetChanged();
                gs_cardSource_gridView.setVisibility(View.GONE);
                cullingType = -1;
                // Unlike the other option handlers, this one also resets the source label colour.
                cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                gs_gridView_card.requestFocus();
                gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows the card detail dialog, closable by back or an outside touch, and then sets its window
     * width to the display width in pixels.
     */
    private void showCardsInfo(String cards_id, String OC_id, Boolean isCollect, int pos) {
        Cards_info_Dlg dlg = new Cards_info_Dlg(this, cards_id, OC_id, "0", isCollect);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

        // 获取屏幕宽、高用
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = display.getWidth(); // 宽度设置为屏幕
        dlg.getWindow().setAttributes(lp);
    }

    /**
     * Maps each role ID to the family whose role_ids list contains it. The loader thread fills it
     * from the family table, and it stays empty if that table fails to load.
     */
    private Map<String, String> familyMap;
    /**
     * The family the role filter matches against: the tapped family entry's ID, or the family of
     * the tapped role.
     */
    private String family_id;
    private String family_name;

    /**
     * Loads everything on a new thread: the sorted catalogue from local assets, the rarity, type,
     * source, cost and role option lists, and the role-to-family map. It then filters with the
     * starting '-1' settings, reads the stored favourites ID string and posts READ_JSON_SUCC. Next
     * it reads a saved deck when file_name is set, and finally sets IsKeep. If the catalogue fails
     * to parse, none of the steps after it run.
     */
    public void startThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                if (cardsIDBeanAll != null) {
                    cardsIDBeanAll.getData().clear();
                } else {
                    cardsIDBeanAll = new CardsIDBean();
                    cardsIDBeanAll.setData(new ArrayList<CardsIDBean.CardsBean>());
                }
                if (cardsIDBeanTotal != null) {
                    cardsIDBeanTotal.getData().clear();
                } else {
                    cardsIDBeanTotal = new CardsIDBean();
                    cardsIDBeanTotal.setData(new ArrayList<CardsIDBean.CardsBean>());
                }

                String jsonCard_id = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblcards/total/total.json");
                CardsIDBean cardsIDbeandata = (CardsIDBean) GameApiClient.parseJsonObject(jsonCard_id,
                        CardsIDBean.class);
                if (cardsIDbeandata != null && cardsIDbeandata.getData() != null) {
                    CardsIDBean cardsrolebean = new CardsIDBean();
                    cardsrolebean.setData(cardsIDbeandata.getData());

                    // 进行排序
                    for (int i = 0; i < cardsrolebean.getData().size() - 1; i++) {
                        for (int j = i + 1; j < cardsrolebean.getData().size(); j++) {
                            try {

                                int maxCost = Integer.parseInt(cardsrolebean.getData().get(i).getCost_id());
                                int aaCostId = Integer.parseInt(cardsrolebean.getData().get(j).getCost_id());
                                if (maxCost > aaCostId) {
                                    CardsIDBean.CardsBean max = cardsrolebean.getData().get(i);
                                    CardsIDBean.CardsBean aa = cardsrolebean.getData().get(j);
                                    cardsrolebean.getData().set(i, aa);
                                    cardsrolebean.getData().set(j, max);

                                } else if (maxCost == aaCostId) {

                                    int maxWeight = Integer.parseInt(cardsrolebean.getData().get(i).getWeight());
                                    int aaWeight = Integer.parseInt(cardsrolebean.getData().get(j).getWeight());
                                    if (maxWeight > aaWeight) {
                                        CardsIDBean.CardsBean max = cardsrolebean.getData().get(i);
                                        CardsIDBean.CardsBean aa = cardsrolebean.getData().get(j);
                                        cardsrolebean.getData().set(i, aa);
                                        cardsrolebean.getData().set(j, max);
                                    }
                                    // Uses the weights read before any swap above, so it only
                                    // fires when they were equal.
                                    if (maxWeight == aaWeight) {
                                        int maxId = Integer.parseInt(cardsrolebean.getData().get(i).getId());
                                        int aaId = Integer.parseInt(cardsrolebean.getData().get(j).getId());

                                        if (maxId > aaId) {
                                            CardsIDBean.CardsBean max = cardsrolebean.getData().get(i);
                                            CardsIDBean.CardsBean aa = cardsrolebean.getData().get(j);
                                            cardsrolebean.getData().set(i, aa);
                                            cardsrolebean.getData().set(j, max);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Both beans take the same card objects, so a count set through one is seen in
                    // the other.
                    cardsIDBeanAll.getData().addAll(cardsrolebean.getData());

                    cardsIDBeanTotal.getData().addAll(cardsrolebean.getData());

                    // 稀有度
                    String rarityBeanjson = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblrarity/total/total.json");
                    rarityBean = (RarityInfoBean) GameApiClient.parseJsonObject(
                            rarityBeanjson, RarityInfoBean.class);
                    if (raritList != null) {
                        raritList.clear();
                    } else {
                        raritList = new ArrayList<Map<String, String>>();
                    }
                    // Every option list starts with a '全部' entry of ID '-1', matching the filter
                    // fields' starting values.
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("id", "-1");
                    map1.put("name", "全部");
                    raritList.add(map1);
                    for (int i = 0; i < rarityBean.getData().size(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", rarityBean.getData().get(i).getId());
                        map.put("name", rarityBean.getData().get(i).getName());
                        raritList.add(map);
                    }
                    // 类型
                    String cardtypejson = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblcardtypemuti/total/total.json");
                    cardtype = (Card_typeBean) GameApiClient.parseJsonObject(cardtypejson, Card_typeBean.class);
                    if (cardtypeList != null) {
                        cardtypeList.clear();
                    } else {
                        cardtypeList = new ArrayList<Map<String, String>>();
                    }
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("id", "-1");
                    map2.put("name", "全部");
                    map2.put("sub", "");
                    cardtypeList.add(map2);
                    for (int i = 0; i < cardtype.getData().size(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", cardtype.getData().get(i).getId());
                        map.put("name", cardtype.getData().get(i).getName());
                        map.put("sub", cardtype.getData().get(i).getSub());
                        cardtypeList.add(map);
                    }

                    // 出处开始
                    String cardsourcejson = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblsource/total/total.json");
                    cardsource = (Card_sourceBean) GameApiClient.parseJsonObject(cardsourcejson, Card_sourceBean.class);
                    if (cardsourceList != null) {
                        cardsourceList.clear();
                    } else {
                        cardsourceList = new ArrayList<Map<String, String>>();
                    }
                    Map<String, String> map8 = new HashMap<String, String>();
                    map8.put("id", "-1");
                    map8.put("name", "全部");
                    map8.put("is_out", "0");
                    cardsourceList.add(map8);
                    for (int i = 0; i < cardsource.getData().size(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", cardsource.getData().get(i).getId());
                        map.put("name", cardsource.getData().get(i).getName());
                        map.put("is_out", cardsource.getData().get(i).getIs_out());
                        cardsourceList.add(map);
                    }
                    // 出处结束

                    // 费用
                    String costjson = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblcost/total/total.json");
                    cost = (Card_typeBean) GameApiClient.parseJsonObject(costjson,
                            Card_typeBean.class);
                    if (costList != null) {
                        costList.clear();
                    } else {
                        costList = new ArrayList<Map<String, String>>();
                    }
                    Map<String, String> map3 = new HashMap<String, String>();
                    map3.put("id", "-1");
                    map3.put("name", "全部");
                    costList.add(map3);
                    // The zero-cost entry is added by hand, ahead of the entries read from the
                    // cost table.
                    Map<String, String> map0 = new HashMap<String, String>();
                    map0.put("id", "0");
                    map0.put("name", "0费");
                    costList.add(map0);
                    // With more than six cost rows, the loop reads rows 0 to 6, and the row at
                    // index 6 gets the '+费' label. With six or fewer, size is costList.size(),
                    // which is 2 at this point, so rows 0 to 2 are read.
                    int size = 0;
                    if (cost.getData().size() > 6) {
                        size = 6;
                    } else {
                        size = costList.size();
                    }
                    for (int i = 0; i <= size; i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", cost.getData().get(i).getId());
                        if (i == 6) {
                            map.put("name", cost.getData().get(i).getName() + "+费");
                        } else {
                            map.put("name", cost.getData().get(i).getName() + "费");
                        }
                        costList.add(map);
                    }
                    // 职业
                    if (roleList != null) {
                        roleList.clear();
                    } else {
                        roleList = new ArrayList<Map<String, String>>();
                    }

                    // The role list is '全部', then the three families at positions 1 to 3 (IDs 1,
                    // 2, 3), then the neutral entry (ID '0') at position 4, then the roles from
                    // the role table. The role click handler depends on these positions.
                    Map<String, String> map10 = new HashMap<String, String>();
                    map10.put("id", "-1");
                    map10.put("name", "全部");
                    roleList.add(map10);

                    // 加家族所有
                    Map<String, String> map5 = new HashMap<String, String>();
                    map5.put("id", "1");
                    map5.put("name", "污手街");
                    roleList.add(map5);

                    Map<String, String> map6 = new HashMap<String, String>();
                    map6.put("id", "2");
                    map6.put("name", "暗金教");
                    roleList.add(map6);

                    Map<String, String> map7 = new HashMap<String, String>();
                    map7.put("id", "3");
                    map7.put("name", "玉莲帮");
                    roleList.add(map7);

                    Map<String, String> map11 = new HashMap<String, String>();
                    map11.put("id", "0");
                    map11.put("name", "中立");
                    roleList.add(map11);

                    OccupationBean mOccupationBean = getjson("tblrole/total/total.json");
                    if (mOccupationBean != null && mOccupationBean.getData().size() != 0) {
                        for (int i = 0; i < mOccupationBean.getData().size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", mOccupationBean.getData().get(i).getId());
                            map.put("name", mOccupationBean.getData().get(i).getName());
                            roleList.add(map);
                        }
                    }

                    // Replaced rather than cleared on each run.
                    familyMap = new HashMap<>();
                    try {
                        String jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblfamily/total/total.json");
                        FamilyBean familyBean = (FamilyBean) GameApiClient.parseJsonObject(
                                jsonString,
                                FamilyBean.class);
                        if (familyBean != null && familyBean.getData() != null) {
                            for (FamilyBean.FamilyMasterBean familyMaster : familyBean.getData()) {
                                // 是对应的家族,转成对应的职业
                                String[] roleIdArray = familyMaster.getRole_ids().split(",");
                                if (roleIdArray != null) {
                                    for (String roleId : roleIdArray) {
                                        familyMap.put(roleId, familyMaster.getId());
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // error 出错没关系 就是选择时不能选择家族
                    }
                    // Filling cardsIDbean here happens before the handler builds the grid adapter
                    // on it.
                    cullingCards();
                    // Stored favourite IDs from a private preferences file; a later favourites
                    // reply replaces them.
                    SharedPreferences mySharedPreferences = getSharedPreferences("UserCollecttwo", MODE_PRIVATE);
                    cullingID = mySharedPreferences.getString("collecttwo", "");
                    message.what = READ_JSON_SUCC;
                    mHandler.sendMessage(message); // 返回Handler类的handleMessage方法
                    // readJson runs after READ_JSON_SUCC is posted, so the saved deck merges in
                    // through the later GROUD_INFO_SUCC message.
                    if (!TextUtils.isEmpty(file_name)) {
                        readJson();
                    }
                    IsKeep = true;
                }
            }
        });
        thread.start();
    }

    /**
     * Reads guide/ plus jsonfilename from local files and parses it as a role list; a parse
     * exception is printed and the freshly created OccupationBean is returned.
     */
    private OccupationBean getjson(String jsonfilename) {
        OccupationBean occupation = new OccupationBean();
        String jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/" + jsonfilename);
        LogTool.i("wtu_159", "jsonString=====" + jsonString);
        try {
            occupation = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return occupation;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered with this activity as listener. Filter labels toggle
        // their option grid and highlight their label; the other cases handle the explanation
        // editor, favourites, finishing, resetting and the more-info screen.
        switch (v.getId()) {
        case R.id.select_overlay: { // 隐藏选择项
            // The overlay only acts while a menu is open.
            if (cullingType != -1) {


                gs_cardSource_gridView.setVisibility(View.GONE);
                gs_cardType_gridView.setVisibility(View.GONE);
                gs_rarity_gridView.setVisibility(View.GONE);
                gs_cost_gridView.setVisibility(View.GONE);
                gs_gridView.setVisibility(View.GONE);

                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);

                cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                cullingType = -1;
            }
            break;
        }
        case R.id.back_layout:
            // The try covers the case where no view has focus and getCurrentFocus returns null.
            // Afterwards the row closes the explanation editor if it is open, keeping its text;
            // otherwise it leaves through showBackTipDialog.
            try {
                mSearchLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            if (is_showEdit) {
                if (cgm_rlayout_bottom != null) {
                    CardsGroundanalysis = savewords_edit.getText().toString();
                    savewords_edit.setText("");
                    cgm_rlayout_bottom.setVisibility(View.GONE);
                    saveword_button.setVisibility(View.GONE);
                    gs_keep.setVisibility(View.VISIBLE);
                    cgm_rlayout_host.setVisibility(View.VISIBLE);
                }
                is_showEdit = false;
            } else {
                showBackTipDialog();
            }
            break;
        case R.id.saveword_button:
            // Keeps the typed explanation, closes the editor and restores the picking area and
            // search bar.
            CardsGroundanalysis = savewords_edit.getText().toString();
            savewords_edit.setText("");
            cgm_rlayout_bottom.setVisibility(View.GONE);
            gs_keep.setVisibility(View.VISIBLE);
            saveword_button.setVisibility(View.GONE);
            cgm_rlayout_host.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.VISIBLE);
            is_showEdit = false;
            try {

                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            break;
        case R.id.gs_keep: // 收藏
            // A tap while favourites mode is on leaves it and restores the full catalogue.
            // Otherwise a logged-in, connected user requests all favourites with itemType 1000 and
            // request code 100, and onSuccess takes over. Without login, the login screen opens
            // with request code 806.
            if (IsKeep) { // 接口读取成功
                gs_not_cards.setVisibility(View.GONE);

                MobclickAgent.onEvent(CardsIntelligentMatch.this, "Simulation");

                if (is_Collection) { // 是否已收藏
                    gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection_2));
                    setupdata_cardsIDBean();
                    cardadpter.notifyDataSetChanged();
                } else {
                    if (NetworkUtils.isConnect(CardsIntelligentMatch.this)) {
                        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                            gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection));
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("params[itemType]", "1000");
                            params.put("params[queryAll]", 1 + "");
                            Posthttp http = new Posthttp();
                            http.setListener(this);
                            http.PostitemfavInfo(params, 100, false);
                            // Returns from onClick at once; nothing follows the switch, so this
                            // acts like a break.
                            return;
                        } else {
                            PlugActivityUtils.goLoginActivityForResult(CardsIntelligentMatch.this, 806);
                        }
                    } else {
                        Toast.makeText(CardsIntelligentMatch.this, "网络已断开", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            break;
        case R.id.tv_job: // 点击职业
            if (isReadJsonSucc) { // 读取成功
                if (cullingType == 0) {
                    gs_gridView.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_job.setTextColor(getResources().getColor(R.color.t_3));
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                } else {
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    cullingType = 0;
                    // The options are set again on each open because roleList is built on the
                    // loader thread after this adapter was created.
                    cgmAdapter.setData(roleList);
                    cgmAdapter.notifyDataSetChanged();
                    gs_rarity_gridView.setVisibility(View.GONE);
                    gs_cost_gridView.setVisibility(View.GONE);
                    gs_cardType_gridView.setVisibility(View.GONE);
                    gs_cardSource_gridView.setVisibility(View.GONE);
                    cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                    tv_job.setTextColor(getResources().getColor(R.color.t_5));
                    cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                    gs_gridView.setVisibility(View.VISIBLE);
                }
            }
            break;

        case R.id.layout_Rarity: // 点击稀有度
            if (isReadJsonSucc) { // 读取站成功
                if (cullingType == 1) {
                    gs_rarity_gridView.setVisibility(View.GONE);
                    cullingType = -1;
                    cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                } else {
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_5));
                    tv_job.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                    cullingType = 1;
                    gs_cardSource_gridView.setVisibility(View.GONE);
                    cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                    gs_rarity_gridView.setVisibility(View.VISIBLE);
                    gs_cost_gridView.setVisibility(View.GONE);
                    gs_cardType_gridView.setVisibility(View.GONE);
                    gs_gridView.setVisibility(View.GONE);
                    rarityAdapter.setData(raritList);
                    rarityAdapter.notifyDataSetChanged();
                }
            }
            break;
        case R.id.layout_Cost: // 点击费用
            if (isReadJsonSucc) { // 读取成功
                if (cullingType == 2) {
                    gs_cost_gridView.setVisibility(View.GONE);
                    cullingType = -1;
                    cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                } else {
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    cgm_TextCost.setTextColor(getResources().getColor(R.color.t_5));
                    tv_job.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                    gs_cardSource_gridView.setVisibility(View.GONE);
                    cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                    cullingType = 2;
                    gs_cost_gridView.setVisibility(View.VISIBLE);
                    gs_rarity_gridView.setVisibility(View.GONE);
                    gs_cardType_gridView.setVisibility(View.GONE);
                    gs_gridView.setVisibility(View.GONE);
                    costAdapter.setData(costList);
                    costAdapter.notifyDataSetChanged();
                }
            }
            break;

        case R.id.layout_Card_type: // 点击卡牌类型
            if (isReadJsonSucc) { // 读取成功
                if (cullingType == 3) {
                    gs_cardType_gridView.setVisibility(View.GONE);
                    cullingType = -1;
                    cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                } else {
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    cgm_Card_type.setTextColor(getResources().getColor(R.color.t_5));
                    tv_job.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                    cullingType = 3;
                    gs_cardSource_gridView.setVisibility(View.GONE);
                    cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                    gs_cardType_gridView.setVisibility(View.VISIBLE);
                    gs_rarity_gridView.setVisibility(View.GONE);
                    gs_cost_gridView.setVisibility(View.GONE);
                    gs_gridView.setVisibility(View.GONE);
                    cardTypeAdapter.setData(cardtypeList);
                    cardTypeAdapter.notifyDataSetChanged();
                }
            }

            break;
        case R.id.layout_Card_source:
            if (isReadJsonSucc) { // 读取成功
                if (cullingType == 4) {
                    gs_cardSource_gridView.setVisibility(View.GONE);
                    cullingType = -1;
                    cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                } else {
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    cgm_Card_source.setTextColor(getResources().getColor(R.color.t_5));
                    tv_job.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                    cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                    cullingType = 4;
                    gs_cardSource_gridView.setVisibility(View.VISIBLE);
                    gs_cardType_gridView.setVisibility(View.GONE);
                    gs_rarity_gridView.setVisibility(View.GONE);
                    gs_cost_gridView.setVisibility(View.GONE);
                    gs_gridView.setVisibility(View.GONE);
                    cardSourceAdapter.setData(cardsourceList);
                    cardSourceAdapter.notifyDataSetChanged();
                }
            }
            break;

        case R.id.cgm_rlayout_List:
            hideGrieView();
            SmileyPickerUtility.hideSoftInput(mSearchedit);
            mSearchedit.setCursorVisible(false);
            break;

        case R.id.btn_finish:
            // Sends the picks as one comma-separated ID string, with a card of count 2 listed
            // twice. Example: A twice and B once gives 'A,A,B,', and cutting the last character
            // leaves 'A,A,B'. With no picks nothing happens.
            if (cardsIDBeanLeft.getData().size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (CardsInfoBean.CardsInfo bean : cardsIDBeanLeft.getData()) {
                    if (bean.getCount() == 2) {
                        stringBuffer.append(bean.getId()).append(",").append(bean.getId()).append(",");
                    } else {
                        stringBuffer.append(bean.getId()).append(",");
                    }
                }

                Bundle bundle = new Bundle();
                String str = stringBuffer.toString();
                bundle.putString("Cards", str.substring(0, str.length() - 1));
                ActivityUtils.next(CardsIntelligentMatch.this, IntelligentCardsLibraryActivity.class, bundle);
            }
            break;

        case R.id.cgm_Reset_btn:
            // Asks for confirmation through PromptDlg type 0; dlgEventListener clears the picks
            // when it is confirmed.
            if (number <= 0) {
                Toast.makeText(CardsIntelligentMatch.this, "你还没有选择卡牌", Toast.LENGTH_SHORT).show();
                break;
            }
            PromptDlg dlg = new PromptDlg(this, 0, cards_name, "", dlgEventListener);
            dlg.show();
            break;
        case R.id.gs_not_cards:
            // Tapping the empty notice closes the menus, the keyboard and the search cursor.
            hideGrieView();
            SmileyPickerUtility.hideSoftInput(mSearchedit);
            mSearchedit.setCursorVisible(false);
            break;
        case R.id.more_info:
            // Sends the picks, important cards and deck properties to the more-info screen with
            // request code 0; its reply comes back in onActivityResult.
            if (IsKeep) { // 接口读取成功
                Intent it = new Intent();
                it.setClass(CardsIntelligentMatch.this, MoreInfomationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("infomList", cardsIDBeanLeft.getData());
                bundle.putSerializable("infoimportant", importantList);
                bundle.putString("infospeed", infospeed);
                bundle.putString("infoway", infoway);
                bundle.putString("infotype", infotype);
                bundle.putString("infoprice", infoprice);
                bundle.putString("cards_explain", CardsGroundanalysis);
                it.putExtras(bundle);
                startActivityForResult(it, 0);
            }
            break;
        }
    }

    // 设置收藏信息
    public void setupdata_cardsIDBean() { // 收藏改变时，改变cardsIDBeanAll
        // Leaves favourites mode. A worker thread passes the full catalogue and the picks to
        // CollectionGardsInfo.updata_cardsIDBeanTotal. The main thread then refills cardsIDBeanAll
        // from cardsIDBeanTotal, filters again, repeats any active search over the full catalogue
        // and posts UPDATA_CARDSID.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CollectionGardsInfo collectionGardsInfo = new CollectionGardsInfo();
                collectionGardsInfo.updata_cardsIDBeanTotal(cardsIDBeanTotal, cardsIDBeanLeft);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        is_Collection = false;

                        if (cardsIDBeanAll != null) {
                            cardsIDBeanAll.getData().clear();
                        }
                        if (cardsIDBeanTotal != null) {
                            cardsIDBeanAll.getData().addAll(cardsIDBeanTotal.getData());
                            cullingCards();
                        }

                        if (!TextUtils.isEmpty(searchstr)) {
                            Search(cardsIDBeanTotal, searchstr);
                        }
                        Message meg = new Message();
                        meg.what = UPDATA_CARDSID;
                        mHandler.sendMessage(meg);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Shows the loading view and writes the deck on a new thread; saveFile posts SAVE_SUCC or
     * SAVE_FAILURE, and both cases hide the view.
     */
    public void startThreadSave() {
        if (mLoading != null) {
            mLoading.show();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                saveFile();
            }
        });
        thread.start();
    }

    /**
     * Writes the picked deck to its JSON file. On success it updates the deck index stored under
     * 'jsonFile', whose fields are comma-terminated lists kept in parallel, one element per deck:
     * role name, role ID, file name, deck name and model type. A new deck appends to each list; a
     * renamed deck replaces its name where both the old name and this file name match.
     */
    public void saveFile() {
        boolean is_ModifyName = true;
        if (TextUtils.isEmpty(file_name)) {
            // A new deck gets the current time in milliseconds plus '.json' as its file name.
            file_name = System.currentTimeMillis() + ".json";
        }
        JsonTool tool = new JsonTool();
        FileTool fileTool = new FileTool();
        String path = JsonUtils.getwrapperExternalFilesDir(this);
        // Any model type other than 'normal' is written with the second label.
        if ("normal".equals(modeltype)) {
            tab_modeltype = "标准";
        } else {
            tab_modeltype = "狂野";
        }

        // Reorders importantList to follow cardsIDBeanLeft and drops important cards that are no
        // longer picked. Example: important [B, A] with picks [A, C, B] becomes [A, B].
        if (importantList != null && importantList.size() != 0) { // 对important_List 进行排序，与cardsIDBeanLeft对应
            List<CardsInfoBean.CardsInfo> list = new ArrayList<>();
            list.addAll(importantList);
            importantList.clear();
            for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (cardsIDBeanLeft.getData().get(i).getId().equals(list.get(j).getId())) {
                        importantList.add(list.get(j));
                        break;
                    }
                }
            }
        }
        boolean is_succe = fileTool.writeFile(path, file_name, tool.StrToJson(cardsIDBeanLeft, cards_name,
                CardsGroundanalysis, importantList, infospeed, infotype, infoprice, infoway, tab_modeltype));
        // 修改名字
        if (is_succe) {
            JSONObject myJsonFile = JsonUtils.getJsonObjFormJsonFile(this, "jsonFile");
            String name = myJsonFile.optString("Occpation_name", "");
            String ID = myJsonFile.optString("Occpation_ID", "");
            String filename = myJsonFile.optString("file_name", "");
            String cards_name1 = myJsonFile.optString("cards_name", "");
            String modelTypeStr = myJsonFile.optString("model_type", "");

            // Element i of each split list belongs to the same deck.
            String[] name_cards = cards_name1.split(",");
            String[] file_name_cards = filename.split(",");

            // With an empty old name, the first pass marks a new deck. Splitting an empty index
            // still gives one element, so the loop always runs at least once.
            for (int i = 0; i < name_cards.length; i++) {
                if (TextUtils.isEmpty(cards_name_old)) { // 为空时，新加的
                    is_ModifyName = false;
                    break;
                }
                // Only the first entry with the old name is examined; if its file name differs,
                // is_ModifyName stays true and the index is not written. The catch covers a file
                // list shorter than the name list.
                if (cards_name_old.equals(name_cards[i])) {
                    try {
                        if (file_name.equals(file_name_cards[i])) {
                            is_ModifyName = false;
                            name_cards[i] = cards_name;

                        }
                    } catch (Exception e) {
                        LogTool.i("wtu_1234", "异常");
                    }
                    break;
                }
            }

            try {

                if (!is_ModifyName) {
                    if (TextUtils.isEmpty(cards_name_old)) {
                        LogTool.i("wtu_1234", "新创建的");
                        StringBuffer cards_nameBuffer = new StringBuffer();
                        // Example: an index whose name list is 'a,' gains this deck as 'a,new,',
                        // and the other four lists gain their values the same way.
                        myJsonFile.putOpt("Occpation_name", name + Occpation_name + ",");
                        myJsonFile.putOpt("Occpation_ID", ID + Occpation_ID + ",");
                        myJsonFile.putOpt("file_name", filename + file_name + ",");
                        myJsonFile.putOpt("model_type", modelTypeStr + modeltype + ",");
                        cards_nameBuffer.append(cards_name1);
                        cards_nameBuffer.append(cards_name);
                        cards_nameBuffer.append(",");
                        myJsonFile.putOpt("cards_name", cards_nameBuffer.toString());
                    } else {
                        // Rebuilds the name list with a comma after each name, e.g. ['a', 'new']
                        // becomes 'a,new,'.
                        StringBuffer cards_nameBuffer = new StringBuffer();
                        for (int i = 0; i < name_cards.length; i++) {
                            cards_nameBuffer.append(name_cards[i]);
                            cards_nameBuffer.append(",");
                        }
                        cards_name1 = cards_nameBuffer.toString().substring(0, cards_nameBuffer.toString().length());
                        myJsonFile.putOpt("cards_name", cards_name1);
                    }
                    JsonUtils.saveSharePreToJson(this, "jsonFile", myJsonFile.toString());
                }
            } catch (Exception e) {
            }
        }

        // Only writeFile's result chooses the message; the index update does not affect it.
        Message message = new Message();
        if (is_succe) {
            message.what = SAVE_SUCC;
        } else {
            message.what = SAVE_FAILURE;
        }

        mHandler.sendMessage(message);
    }

    /**
     * Handles the PromptDlg buttons. Type 0 clears the picks; type 1 takes the entered text as the
     * deck name and saves on a worker thread. Both of these and cancel hide the keyboard.
     */
    private PromptDlg.EventListener dlgEventListener = new PromptDlg.EventListener() {

        @Override
        public void onClickSure(int type, String content) {
            hideSoftInput();
            switch (type) {
            case 0:
                // 清空
                clearCardsIDBeanLeft();
                break;

            case 1:
                cards_name = content;
                infoname = content;
                startThreadSave();
                break;
            }
        }

        @Override
        public void onClickCancel() {
            hideSoftInput();
        }
    };

    /**
     * Clears all picks. It zeroes the count of the first card in cardsIDBeanAll matching each pick
     * and zeroes every count in cardsIDBeanTotal. It then empties the picked list and resets
     * number and the counter.
     */
    public void clearCardsIDBeanLeft() {
        for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {

            String card_id = cardsIDBeanLeft.getData().get(i).getId();

            for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
                if (card_id.equals(cardsIDBeanAll.getData().get(j).getId())) {

                    cardsIDBeanAll.getData().get(j).setCount(0);
                    break;
                }
            }
        }
        for (int i = 0; i < cardsIDBeanTotal.getData().size(); i++) {
            cardsIDBeanTotal.getData().get(i).setCount(0);
        }

        cardsIDBeanLeft.getData().clear();
        isModify = true;
        leftAdapter.notifyDataSetChanged();
        cardadpter.notifyDataSetInvalidated(); // 更新最右边的CardsId集合
        number = 0;
        cgm_number.setText(number + "/5");
    }

    /**
     * Refills cardsIDbean in place with the cards of cardsIDBeanAll that pass every active filter:
     * role or family, rarity, source, cost and type. A filter at '-1' lets every card through, and
     * a card whose fields make a comparison throw is skipped. The bean object is kept because the
     * grid adapter was given this same bean.
     */
    private void cullingCards() {
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        } else {
            cardsIDbean = new CardsIDBean();
            cardsIDbean.setData(new ArrayList<CardsIDBean.CardsBean>());
        }
        // An empty cost ID counts as 0, and an unparsable one leaves 0. Example: Cost_id '-1'
        // gives -1, which turns cost filtering off.
        int Cost_id1 = 0;
        try {
            if (Cost_id.equals("")) {
                Cost_id1 = 0;
            } else {
                Cost_id1 = Integer.parseInt(Cost_id);
            }
        } catch (Exception e) {
        }
        for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {
            CardsIDBean.CardsBean cardsBean = cardsIDBeanAll.getData().get(i);

            if (cardsBean != null) {

                try {

                    boolean isProfession = "-1".equals(Occpation_id); // 剔除全部的条件选择
                    if (!isProfession) { // 非全部条件，需要过滤其他。

                        // Family mode keeps cards of the chosen family. Role mode keeps cards tied
                        // to the chosen role, plus cards not tied to a specific role (role '999'
                        // or none) whose family is the role's family. A card matching neither is
                        // dropped.
                        if (ID1.equals("999")) {// 选择家族时
                            isProfession = cardsBean.getFamily_id().equals(family_id);
                        } else { // 如果是职业的时
                            if (cardsBean.getRole_id() != null && !"999".equals(cardsBean.getRole_id())) { // 挂了职业的卡
                                isProfession = cardsBean.getRole_id().equals(Occpation_id);
                            } else {
                                if(!TextUtils.isEmpty(cardsBean.getFamily_id())){
                                    isProfession = cardsBean.getFamily_id().equals(family_id); // 是否是挂在家族的卡（单挂家族时）
                                }
                            }
                        }
                        if (!isProfession) {
                            continue;
                        }
                    }

                    if (Rarity_id.equals("-1")
                            || cardsIDBeanAll.getData().get(i).getRarity_id().equals(Rarity_id)) {
                        if (cardsource_id.equals("-1")
                                || cardsIDBeanAll.getData().get(i).getSource_id().equals(cardsource_id)) {
                            String costID = cardsIDBeanAll.getData().get(i).getCost_id();
                            int costid = 0;
                            if (costID.equals("")) {
                                costid = 0;
                            } else {
                                costid = Integer.parseInt(costID);
                            }
                            // From 7 up, the cost choice is a lower bound. Example: Cost_id1 7
                            // keeps costs 7, 8 and above, while Cost_id1 3 keeps only cost 3.
                            if (Cost_id1 == -1 || (Cost_id1 >= 7 ? costid >= Cost_id1 :
                                    costid == Cost_id1)) {
                                // The '仆从' type entry matches its own ID or any ID in its
                                // comma-separated sub list, and matches nothing when that list is
                                // empty.
                                if ("仆从".equals(typeName)) {
                                    if (!TextUtils.isEmpty(type_sub)) {
                                        String[] sub = type_sub.split(",");
                                        if (cardsIDBeanAll.getData().get(i).containsType(cardtype_id)) {
                                            cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                                        } else {
                                            for (int j = 0; j < sub.length; j++) {
                                                if (cardsIDBeanAll.getData().get(i).containsType(sub[j])) {
                                                    cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else if ("-1".equals(cardtype_id) || cardsIDBeanAll.getData().get(i).containsType(cardtype_id)) {
                                    cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // Handles the favourites reply (request code 100). Target IDs are joined with '-', e.g.
        // 12, 40 and 7 become '12-40-7'. The string is passed to CollectionGardsInfo.initNew1 with
        // cardsIDbean, mHandler, the picks, the role and the model type, and favourites mode is
        // turned on. An empty reply changes nothing.
        if (baseBean != null) {
            switch (requestCode) {
            case 100:
                CollectionBean topicListBean = (CollectionBean) baseBean;
                if (topicListBean.getData().size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < topicListBean.getData().size(); i++) {
                        if (i != topicListBean.getData().size() - 1) {
                            buffer.append(topicListBean.getData().get(i).getTarget_id() + "-");
                        } else {
                            buffer.append(topicListBean.getData().get(i).getTarget_id() + "");
                        }
                    }
                    cullingID = buffer.toString();

                    String[] culling_ID = cullingID.split("-");
                    if (culling_ID.length > 0) {
                        CollectionGardsInfo collectionGardsInfo = new CollectionGardsInfo();
                        collectionGardsInfo.initNew1(CardsIntelligentMatch.this, cullingID, cardsIDbean, mHandler, Occpation_ID, cardsIDBeanLeft, modeltype);
                        is_Collection = true;
                    }
                    // A pending search is applied to collctioncardsdata as it stands at this
                    // point.
                    if (!TextUtils.isEmpty(searchstr)) {
                        Search(collctioncardsdata, searchstr);
                    }
                    if (cardsIDbean == null) {
                        gs_not_cards.setVisibility(View.VISIBLE);
                        can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    } else if (cardsIDbean.getData() == null || cardsIDbean.getData().size() == 0) {
                        gs_not_cards.setVisibility(View.VISIBLE);
                        can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    }
                    cardadpter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Request start is ignored.
     */
    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Errors are ignored; the favourites button keeps the icon set before the request.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    /**
     * Inserts a new pick before the first picked card of higher cost, so the list stays in
     * ascending cost with equal costs in pick order; empty costs count as 0. Example: costs [1, 3,
     * 3] plus a card of cost 2 give [1, 2, 3, 3], and a new cost-3 card goes to the end.
     */
    private void setSort(CardsInfoBean.CardsInfo cardinfo) {
        boolean is_add = true;
        for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
            try {
                String max_str1 = cardsIDBeanLeft.getData().get(i).getCost_id();
                if (TextUtils.isEmpty(max_str1)) {
                    max_str1 = "0";
                }
                int max = Integer.parseInt(max_str1);

                String cost_ID_str = cardinfo.getCost_id();
                if (TextUtils.isEmpty(cost_ID_str)) {
                    cost_ID_str = "0";
                }
                int cost_id = Integer.parseInt(cost_ID_str);
                if (cost_id < max) {
                    cardsIDBeanLeft.getData().add(i, cardinfo);
                    is_add = false;
                    break;
                }
            } catch (Exception e) {
            }

        }
        if (is_add) {
            cardsIDBeanLeft.getData().add(cardinfo);
        }
    }

    /**
     * Replaces cardsIDbean's contents with the cards of searchbean whose name contains key as a
     * substring, ignoring the other filters. An empty or missing source leaves the grid empty.
     */
    private void Search(CardsIDBean searchbean, String key) {
        if (cardsIDbean.getData() != null) {
            cardsIDbean.getData().clear();
        }
        if (searchbean != null && searchbean.getData() != null && searchbean.getData().size() != 0) {
            for (CardsIDBean.CardsBean bean : searchbean.getData()) {
                if (bean.getName().contains(key)) {
                    cardsIDbean.getData().add(bean);
                }
            }
        }

    }

    /**
     * Wires the search box. Touching the lists or the main layout hides the keyboard and cursor.
     * Every edit either restores filtered browsing (empty text) or hides the filter bar and shows
     * name matches.
     */
    private void initsearchview() {
        final LinearLayout selectlayout = (LinearLayout) findViewById(R.id.cgm_layout);

        View.OnTouchListener mOntouchlistener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SmileyPickerUtility.hideSoftInput(mSearchedit);
                mSearchedit.setCursorVisible(false);
                // Returns false so the touched views still get the event for scrolling and clicks.
                return false;
            }
        };

        cgm_listleft.setOnTouchListener(mOntouchlistener);
        gs_gridView_card.setOnTouchListener(mOntouchlistener);
        cardgrouplayout.setOnTouchListener(mOntouchlistener);

        final TextWatcher textWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mSearchedit.setCursorVisible(true);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s != null) {
                    searchstr = s.toString();
                }
                searchstr.trim();
                // Empty text restores the filter bar and runs the filters again, or, in favourites
                // mode, runs the favourites lookup with the stored IDs.
                if (TextUtils.isEmpty(searchstr)) { // 搜索内容为空，显示筛选栏并重新加载数据
                    selectlayout.setVisibility(View.VISIBLE);
                    gs_not_cards.setVisibility(View.GONE);
                    if (!is_Collection) {
                        cullingCards();
                    } else {
                        String[] culling_ID = cullingID.split("-");
                        if (culling_ID.length > 0) {
                            CollectionGardsInfo collectionGardsInfo = new CollectionGardsInfo();
                            collectionGardsInfo.initNew1(CardsIntelligentMatch.this, cullingID, cardsIDbean, mHandler, Occpation_ID, cardsIDBeanLeft, modeltype);
                        }
                    }
                    cardadpter.notifyDataSetChanged();
                } else {// 搜索内容不为空，隐藏筛选栏；如果有搜索有卡则搜索数据展示，没有则显示没有找到卡牌
                    gs_gridView.setVisibility(View.GONE);
                    gs_rarity_gridView.setVisibility(View.GONE);
                    gs_cost_gridView.setVisibility(View.GONE);
                    gs_cardType_gridView.setVisibility(View.GONE);
                    selectlayout.setVisibility(View.GONE);
                    // Searching covers the whole catalogue, or only the favourites copy in
                    // favourites mode, without the other filters.
                    if (!is_Collection) {
                        Search(cardsIDBeanTotal, searchstr);
                    } else if (is_Collection) {
                        Search(collctioncardsdata, searchstr);
                    }
                    if (cardsIDbean.getData() == null || cardsIDbean.getData().size() == 0) {
                        gs_not_cards.setVisibility(View.VISIBLE);
                        can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    } else {
                        gs_not_cards.setVisibility(View.GONE);
                    }
                    cardadpter.notifyDataSetChanged();
                }
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                mSearchedit.setCursorVisible(true);
            }
        };
        // Looked up after the listeners above are built; they read mSearchedit when they fire, not
        // when they are created.
        mSearchedit = (ClearEditText) findViewById(R.id.card_search_edit);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchedit.setOnClickListener(clickListener);
        mSearchedit.addTextChangedListener(textWatcher);
    }

    /**
     * Back key: closes the explanation editor if it is open, keeping its text, and otherwise runs
     * showBackTipDialog. It returns false in both cases without calling the superclass; other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (is_showEdit) {
                if (cgm_rlayout_bottom != null) {
                    CardsGroundanalysis = savewords_edit.getText().toString();
                    savewords_edit.setText("");
                    cgm_rlayout_bottom.setVisibility(View.GONE);
                    cgm_rlayout_host.setVisibility(View.VISIBLE);
                    mSearchLayout.setVisibility(View.VISIBLE);
                    gs_keep.setVisibility(View.VISIBLE);
                    saveword_button.setVisibility(View.GONE);
                }
                is_showEdit = false;
                return false;
            } else {
                showBackTipDialog();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the role, rarity, cost and type option grids and resets those four labels' colours.
     * It is called before handling card, long-press and picked-list clicks.
     */
    private void hideGrieView() {
        cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
        tv_job.setTextColor(getResources().getColor(R.color.t_3));
        cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
        cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
        gs_gridView.setVisibility(View.GONE);
        gs_rarity_gridView.setVisibility(View.GONE);
        gs_cost_gridView.setVisibility(View.GONE);
        gs_cardType_gridView.setVisibility(View.GONE);
    }

    /**
     * Sets cards_name to Occpation_name plus the first two-digit index, counting up from index,
     * that is not among the saved deck names in the 'jsonFile' index. Example: with 'X01' taken
     * and index 1, it tries 'X01' and then sets 'X02'. From 10 on, the number is used as is.
     */
    private void calcCardName(int index) {
        String name_first = Occpation_name;
        String name_index;
        if (index < 10) {
            name_index = "0" + index;
        } else {
            name_index = String.valueOf(index);
        }
        String nameTmp = name_first + name_index;
        Boolean hasSameName = false;

        JSONObject myJsonFile = JsonUtils.getJsonObjFormJsonFile(this,
                "jsonFile");
        String cards_name1 = myJsonFile.optString("cards_name", "");
        String[] localNames = cards_name1.split(",");
        for (int i = 0; i < localNames.length; i++) {
            if (nameTmp.equals(localNames[i])) {
                hasSameName = true;
            }
        }
        if (hasSameName) {
            calcCardName(index + 1);
        } else {
            cards_name = nameTmp;
        }
    }

    /**
     * Leaves at once when no pick changed and the explanation equals the loaded text. Otherwise it
     * asks first: the right button leaves through ActivityUtils.goBack and the left does nothing.
     */
    private void showBackTipDialog() {
        if (!isModify && OrgCardsGroundanalysis.equals(CardsGroundanalysis)) {
            finish();
        } else {
            HsTwoButtonDialog hsTwoButtonDialog = new HsTwoButtonDialog(this,
                    "退出会清空当前已选卡牌\n确认退出?", "取消", "确定退出", new HsTwoButtonDialog.EventListener() {
                        @Override
                        public void onClickLeft() {
                        }

                        @Override
                        public void onClickRight() {
                            ActivityUtils.goBack(CardsIntelligentMatch.this);

                        }
                    });
            hsTwoButtonDialog.show();
        }
    }

    /**
     * Request 806 is the login screen started from the favourites button, so user info is
     * refreshed. Any RESULT_OK reply is read as deck properties from the more-info screen,
     * replacing the info fields, the important list and the explanation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 806) {
            AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        }
        switch (resultCode) {
        case RESULT_OK:
            Bundle bundle = data.getExtras();
            infospeed = bundle.getString("infospeed");
            infotype = bundle.getString("infotype");
            infoway = bundle.getString("infoway");
            infoprice = bundle.getString("infoprice");
            importantList = (ArrayList<CardsInfoBean.CardsInfo>) bundle.getSerializable("forimportant");
            CardsGroundanalysis = bundle.getString("cards_explain");
            break;

        default:
            break;
        }
    }
}
