/*
 * Runs the deck builder screen for one hero class, where the user picks cards up to a 30-card
 * limit. onCreate reads the intent extras and the class's family, then starts a background thread.
 * That thread loads, filters and sorts the card pool from bundled JSON, builds the filter option
 * lists and posts READ_JSON_SUCC to mHandler. If the screen is editing a saved deck, the thread
 * also calls readJson, which posts GROUD_INFO_SUCC. After that, taps on the pool grid add copies
 * to cardsIDBeanLeft, taps on the left list remove them, and each filter or search change rebuilds
 * cardsIDbean, the list the grid shows. Saving writes the deck file and a shared name index on
 * another thread, and the handler then opens the deck info screen.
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
import com.evvenix.hs.plug.adapter.CardsinfoGridAdapter;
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
 * Serves as the click listener for every view that initView and setGridView register, and as the
 * request listener for the favourites query sent from the gs_keep button.
 */
@SuppressLint("NewApi")
public class CardsGroupMakeActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener {
    /**
     * The what-codes of messages that mHandler dispatches on. Background threads post these so
     * that all view updates run on the main thread.
     */
    public static final int COLLECTION_INFO_SUCC = 4;
    private final int READ_JSON_SUCC = 1;
    private final int SAVE_SUCC = 2;
    private final int GROUD_INFO_SUCC = 3;
    private final int UPDATA_CARDSID = 5;
    private final int SAVE_FAILURE = 6;
    /**
     * Loading indicator. It is shown in onCreate and startThreadSave and hidden in onResume and in
     * the SAVE_SUCC, SAVE_FAILURE and COLLECTION_INFO_SUCC handler cases.
     */
    private LoadingProgressUtil mLoading;

    /**
     * Set to true only in the READ_JSON_SUCC case. The filter header taps in onClick do nothing
     * until then, because the option lists and grid adapter exist only after the loading thread
     * finishes.
     */
    private Boolean isReadJsonSucc = false;
    private Button btn_finish;
    /**
     * The deck being built. It holds one entry per distinct card, and the entry's count is the
     * number of copies. The left list adapter is bound to this object, so it must be cleared and
     * refilled rather than replaced.
     */
    private CardsInfoBean cardsIDBeanLeft;
    /**
     * The subset of cardsIDBeanAll that the pool grid currently shows. cullingCards, Search and
     * CollectionGardsInfo refill this same object, so a notify call on cardadpter is enough to
     * redraw the grid.
     */
    private CardsIDBean cardsIDbean;
    private cgm_ListLeftAdapter leftAdapter;
    private CardsinfoGridAdapter cardadpter;

    /**
     * The deck explanation text, saved under cards_explain. showBackTipDialog compares it with
     * OrgCardsGroundanalysis to decide whether leaving needs a confirmation.
     */
    private String CardsGroundanalysis = "";

    private Button saveword_button;

    private ImageView cardgroupmodeltype;
    private ImageView more_infobtn;

    private Card_typeBean cardtype;
    private Card_sourceBean cardsource;
    /**
     * A staging list filled by readJson with the saved deck's cards. GROUD_INFO_SUCC moves its
     * entries into cardsIDBeanLeft and then sets it to null.
     */
    private CardsInfoBean cardsInfoList;
    private ArrayList<CardsInfoBean.CardsInfo> mList;
    private Card_typeBean cost;
    /**
     * The pool that cullingCards filters. It holds the full sorted class pool, or the favourite
     * cards while collection mode is on.
     */
    private CardsIDBean cardsIDBeanAll;
    /**
     * The full sorted class pool. It is kept apart from cardsIDBeanAll so that search and leaving
     * collection mode can return to it. Both lists are filled from the same entries, so a count
     * set through one is seen through the other.
     */
    private CardsIDBean cardsIDBeanTotal;
    /**
     * The rarity table. The grid click handler checks it to find the rarity whose id is "5", which
     * is limited to one copy per deck.
     */
    private RarityInfoBean rarityBean;
    /**
     * Each filter option is a map with the keys id and name, plus sub for card types and is_out
     * for sources. Index 0 is always the "全部" entry, whose id is "-1" and which means no
     * restriction.
     */
    private List<Map<String, String>> roleList;
    private List<Map<String, String>> costList;
    private List<Map<String, String>> raritList;
    private List<Map<String, String>> cardtypeList;
    private List<Map<String, String>> cardsourceList;
    private CgmChoiceGridAdapter cgmAdapter;
    private CgmChoiceGridAdapter costAdapter;
    private CgmChoiceGridAdapter rarityAdapter;
    private CgmChoiceGridAdapter cardTypeAdapter;
    private SelectAdapterTwo cardSourceAdapter;

    private ImageView cgm_host_image;
    private TextView cgm_number;
    private TextView cgm_TextRarity;
    private TextView cgm_TextCost;
    private TextView cgm_Card_type;
    private TextView cgm_Card_source;

    private GridView gs_gridView;
    private GridView gs_cost_gridView;
    private GridView gs_rarity_gridView;
    private GridView gs_cardType_gridView;
    private GridView gs_cardSource_gridView;
    private LinearLayout back_layout;
    private LinearLayout layout_Rarity;
    private LinearLayout layout_Cost;
    private LinearLayout layout_Card_type;
    private LinearLayout layout_Card_source;
    private EditText savewords_edit;
    private GridView gs_gridView_card;
    private TextView can_not_found_card;
    private LinearLayout gs_not_cards;
    private TextView tv_job;
    private RelativeLayout cgm_Reset_btn;
    private ListView cgm_listleft;
    private RelativeLayout cgm_rlayout_bottom;
    private RelativeLayout cgm_rlayout_host;
    private RelativeLayout cardgrouplayout;
    private ClearEditText mSearchedit;
    private LinearLayout mSearchLayout;
    /**
     * The comma-separated sub ids of the chosen card type, which cullingCards uses only when the
     * chosen type is "仆从".
     */
    private String type_sub = "";


    private String typeName = "";
    private String sourceName = "";
    /**
     * The is_out flag of the chosen source. In "normal" mode, a value of "1" makes cullingCards
     * return an empty list.
     */
    private String is_out = "0";

    /**
     * Tapping the open filter's header again closes it, and tapping select_overlay closes
     * whichever one is open.
     */
    private int cullingType = -1; //0 job 1 rarity 2 cost 3cardtype 4cardsource
    /**
     * The deck's class id and class name from the intent. They choose the pool cards, the family,
     * the header image and the default deck name. They are set to "" when the extras are missing.
     */
    private String Occpation_ID;
    private String Occpation_name;
    /**
     * The current class filter, which is separate from Occpation_ID. It becomes "999" when the
     * family entry at role grid position 1 is picked.
     */
    private String Occpation_id = "-1"; //全部职业 -1
    private String Rarity_id = "-1"; //全部稀有度
    private String Cost_id = "-1";   //全部费用
    private String cardtype_id = "-1"; //全部卡牌类型
    private String cardsource_id = "-1"; //全部卡牌来源
    private ImageView gs_keep;

    /**
     * The total number of copies in the deck, shown as "n/30". The pool grid click refuses to add
     * once it reaches 30.
     */
    private int number = 0;
    public String cards_name = "";
    /**
     * The deck name as loaded from the file, or "" for a new deck. saveFile uses it to find the
     * deck's entry in the name index.
     */
    public String cards_name_old = "";
    /**
     * The family of the deck's class, found in initData. Cards whose role id is null or "999"
     * match on it instead of on the class.
     */
    private String family_id;
    private String family_name;
    /**
     * The explanation as it was when loaded, used to detect edits before leaving.
     */
    private String OrgCardsGroundanalysis = "";
    private boolean is_showEdit = false;
    /**
     * Set by every add, remove or reset of the deck. If it is still false and the explanation is
     * unchanged, back closes the screen without asking.
     */
    private Boolean isModify = false;
    private String mtype;
    /**
     * When this is "normal", the pool keeps only cards whose card_type_id2 is "2", sources with
     * is_out "1" show nothing, and a different mode image and saved label are used.
     */
    private String modeltype;

    /**
     * Deck details that go from the file to MoreInfomationActivity and back through
     * onActivityResult, and that saveFile writes out.
     */
    private String infospeed;
    private String infotype;
    private String infoprice;
    private String infoway;
    private String tab_modeltype;
    /**
     * True while the grid shows the user's favourite cards instead of the full pool.
     */
    private boolean is_Collection = false;
    /**
     * The dash-joined ids of the favourite cards. It is first read from the "UserCollecttwo"
     * preferences and replaced by each favourites response.
     */
    private String cullingID = "";
    /**
     * The last search text after trimming. It is null until the search field first changes.
     */
    private String searchstr = null;
    /**
     * Set once the loading thread has built everything. It gates the collection button and the
     * more-info button, and stays false if the card table fails to parse.
     */
    private boolean IsKeep = false;
    /**
     * The deck's core cards. saveFile trims it to cards that are still in the deck.
     */
    private ArrayList<CardsInfoBean.CardsInfo> importantList;
    private String infoname;
    /**
     * Set to "999" when the family entry is chosen and "1" for any other role entry. cullingCards
     * reads it to choose family matching.
     */
    private String ID1 = "";
    /**
     * The first removal from the deck asks for confirmation. Either dialog button clears this
     * flag, so later removals happen at once.
     */
    private boolean isFirst_delete = true;
    /**
     * A copy of the favourite cards taken in COLLECTION_INFO_SUCC. Search reads it while
     * collection mode is on.
     */
    private CardsIDBean collctioncardsdata;
    /**
     * A covering view that is shown while a filter grid is open. Clicking it closes the open grid.
     */
    private View select_overlay;
    private View grid_bottom_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before startThread, because the thread reads Occpation_ID, family_id,
        // modeltype and file_name. The option lists may still be null when initView builds its
        // adapters, so each filter tap in onClick passes the adapter its list again.
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cards_group_make);
        initData();
        startThread();
        initView();
        initsearchview();
        mLoading = new LoadingProgressUtil(this);
        // The indicator shown here is hidden again in onResume.
        mLoading.show("数据保存中,请稍后...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, it refreshes the user info helper, sends the update
        // broadcast and collapses the bottom explanation editor back to the host layout.
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
        if (cgm_rlayout_bottom != null) {
            cgm_rlayout_bottom.setVisibility(View.GONE);
            cgm_rlayout_host.setVisibility(View.VISIBLE);
        }
        if (mLoading != null) {
            mLoading.hide();
        }
    }

    /**
     * Sends a broadcast whose action is the app's package name, carrying isUpData=false and
     * getui=true. It is sent only when a user is logged in.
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

    private void initData() {
        // Reads the launch extras. file_name is non-empty only when an existing deck file is being
        // edited.
        Occpation_ID = getIntent().getStringExtra("ID");
        Occpation_name = getIntent().getStringExtra("name");
        file_name = getIntent().getStringExtra("file_name");
        mtype = getIntent().getStringExtra("type");
        modeltype = getIntent().getStringExtra("modelType");

        // Null extras become "" so that the later equals checks and the string concatenation in
        // calcCardName do not throw.
        if (Occpation_name == null) {
            Occpation_name = "";
        }
        if (Occpation_ID == null) {
            Occpation_ID = "";
        }

        // The deck list is created here, before initView binds the left list adapter to it.
        if (cardsIDBeanLeft != null) {
            cardsIDBeanLeft.getData().clear();
        } else {
            cardsIDBeanLeft = new CardsInfoBean();
            cardsIDBeanLeft.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }

        try {
            // Finds the family whose comma-separated role_ids contains this class id. The break
            // leaves only the inner loop, so if several families list the role, the last one wins.
            // On any parse failure, family_id stays null and no family cards match.
            String jsonString = FileUtils.getTextFromLocal(this, "guide/tblfamily/total/total.json");
            FamilyBean familyBean = (FamilyBean) GameApiClient.parseJsonObject(jsonString, FamilyBean.class);
            if (familyBean != null && familyBean.getData() != null) {
                for (FamilyBean.FamilyMasterBean bean : familyBean.getData()) {
                    String[] roleIdArray = bean.getRole_ids().split(",");
                    if (roleIdArray != null) {
                        for (String roleId : roleIdArray) {
                            if (roleId.equals(Occpation_ID)) {
                                family_id = bean.getId();
                                family_name = bean.getName();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs on the loading thread after the pool is built. It reads the deck file at
     * external-files-dir + file_name. data.data1 holds {id, count} pairs and
     * data.important_cards_data holds {important_id} entries, and each card's details come from
     * the bundled single/<id>.json. Any exception stops the reading, and whatever was loaded up to
     * then is kept.
     */
    private void readJson() {
        try {
            String path = JsonUtils.getwrapperExternalFilesDir(this);
            FileTool fileTool = new FileTool();
            String jsonString;
            jsonString = fileTool.readSDFile(path + file_name);
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jsonObject2.optJSONArray("data1");
            JSONArray important_cards_data = jsonObject2.optJSONArray("important_cards_data");
            infospeed = jsonObject2.optString("info_speed");
            infotype = jsonObject2.optString("info_type");
            infoprice = jsonObject2.optString("info_price");
            infoway = jsonObject2.optString("info_way");
            cards_name = jsonObject2.optString("cards_name");
            cards_name_old = cards_name;
            CardsGroundanalysis = jsonObject2.optString("cards_explain");
            // A copy of the loaded explanation kept for the unsaved-changes check.
            OrgCardsGroundanalysis = new String(CardsGroundanalysis);
            if (cardsInfoList != null) {
                cardsInfoList.getData().clear();
            } else {
                cardsInfoList = new CardsInfoBean();
                cardsInfoList.setData(new ArrayList<CardsInfoBean.CardsInfo>());
            }
            // Example: data1 [{id:A,count:2},{id:B,count:1}] gives two deck entries, sets A's
            // count to 2 and raises number by 3. A count of 1 leaves the count as it was parsed
            // from the card file.
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.optJSONObject(i).optString("id");
                int count = jsonArray.optJSONObject(i).optInt("count");
                String jsonCard_info = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsInfo = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                if (count > 1) {
                    cardsInfo.getData().get(0).setCount(count);
                }
                number += count;
                cardsInfoList.getData().add(cardsInfo.getData().get(0));
            }
            importantList = new ArrayList<CardsInfoBean.CardsInfo>();
            for (int i = 0; i < important_cards_data.length(); i++) {
                String important_id = important_cards_data.optJSONObject(i).optString("important_id");
                String json_important_info = FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + important_id + ".json");
                CardsInfoBean importantinfo = (CardsInfoBean) GameApiClient.parseJsonObject(json_important_info, CardsInfoBean.class);
                importantList.add(importantinfo.getData().get(0));
            }
        } catch (Exception e) {
        }

        // Copies each loaded card's count onto the matching pool entry so the grid shows how many
        // copies are already in the deck.
        if (cardsInfoList != null) {
            for (int i = 0; i < cardsInfoList.getData().size(); i++) {
                for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
                    try {
                        if (cardsInfoList.getData().get(i).getId().equals(cardsIDBeanAll.getData().get(j).getId())) {
                            cardsIDBeanAll.getData().get(j).setCount(cardsInfoList.getData().get(i).getCount());
                            break;
                        }
                    } catch (Exception e) {
                        LogTool.i("wtu_123", "数据异常—CardsGroupMakeActivity");
                    }
                }
            }
        }

        // The main thread moves cardsInfoList into the deck when it handles this message. It is
        // queued after READ_JSON_SUCC, so cardadpter already exists by then.
        Message meg = new Message();
        meg.what = GROUD_INFO_SUCC;
        mHandler.sendMessage(meg);
    }


    /**
     * The deck file name under the external files directory. It is empty for a new deck, and
     * saveFile then gives it a timestamp name.
     */
    private String file_name;

    private void initView() {
        select_overlay = findViewById(R.id.select_overlay);
        select_overlay.setOnClickListener(this);
        grid_bottom_line = findViewById(R.id.grid_bottom_line);
        cardgrouplayout = (RelativeLayout) findViewById(R.id.cardgroup_layout);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        cgm_rlayout_bottom = (RelativeLayout) findViewById(R.id.cgm_rlayout_bottom);
        cgm_rlayout_host = (RelativeLayout) findViewById(R.id.cgm_rlayout_host);
        more_infobtn = (ImageView) findViewById(R.id.more_info);
        more_infobtn.setOnClickListener(this);
        savewords_edit = (EditText) findViewById(R.id.savewords_edit);
        saveword_button = (Button) findViewById(R.id.saveword_button);
        saveword_button.setOnClickListener(this);

        gs_gridView_card = (GridView) findViewById(R.id.gs_gridView_card);
        cardgroupmodeltype = (ImageView) findViewById(R.id.cardmake_model_type);
        // The mode badge uses one image for "normal" and another for every other mode value.
        if ("normal".equals(modeltype)) {
            cardgroupmodeltype.setBackgroundResource(R.drawable.groupmake_normal);
        } else {
            cardgroupmodeltype.setBackgroundResource(R.drawable.groupmake_wild);
        }
        // Adds one copy of the tapped pool card. If the card is already in the deck, the count
        // rises unless the copy limit is reached. Otherwise its details are loaded and inserted by
        // cost through setSort. The deck count, the pool entry's count and number move together.
        gs_gridView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            @TargetApi(11)
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                hideGrieView();
                // Example: with number at 30, a tap only shows the full-deck toast. At 29 it adds
                // the 30th copy.
                if (number < 30) {
                    RelativeLayout layout = (RelativeLayout) view
                            .findViewById(R.id.cards_info_cell_rlayout);
                    RelativeLayout layout1 = (RelativeLayout) view
                            .findViewById(R.id.cards_info_cell_Image_rlayout);
                    RelativeLayout layout2 = (RelativeLayout) view
                            .findViewById(R.id.cards_info_cell_Image_rlayout2);
                    RotateAnim rotate = new RotateAnim();
                    // The loop below searches the deck for the tapped card, and a match always
                    // ends the handler through return.
                    String card_id = cardsIDbean.getData().get(position).getId();
                    for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
                        if (card_id.equals(cardsIDBeanLeft.getData().get(i).getId())) {
                            String rarity_id = cardsIDbean.getData().get(position)
                                    .getRarity_id();
                            // Finds the tapped card's rarity in the rarity table. A rarity id of
                            // "5" allows only one copy, so a card already at count 1 is refused.
                            for (int j = 0; j < rarityBean.getData().size(); j++) {
                                if (rarity_id.equals(rarityBean.getData().get(j).getId())) {
                                    if ("5".equals(rarityBean.getData().get(j).getId())) {
                                        if (cardsIDBeanLeft.getData().get(i).getCount() >= 1) {
                                            ToastUtil.showToast(CardsGroupMakeActivity.this, "传说卡只能选择一张");
                                            return;
                                        }
                                    }
                                }
                            }
                            // Every other rarity is refused once the card is at 2 copies. For
                            // example, a count of 1 goes to 2 and number rises by 1.
                            if (cardsIDBeanLeft.getData().get(i).getCount() >= 2) {
                                ToastUtil.showToast(CardsGroupMakeActivity.this, "普通卡只能选择两张");
                                return;
                            }
                            cardsIDBeanLeft.getData().get(i).setCount(cardsIDBeanLeft.getData().get(i).getCount() + 1);
                            cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
                            number = number + 1;
                            isModify = true;
                            leftAdapter.notifyDataSetChanged();
                            cgm_number.setText(number + "/30");
                            cardadpter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // A card not yet in the deck is read from the bundled single-card JSON and
                    // inserted into the left list in cost order.
                    try {
                        String jsonCard_info = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcards/single/" + card_id + ".json");
                        CardsInfoBean cardsInfoBean = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                        setSort(cardsInfoBean.getData().get(0));
                        number = number + 1;
                    } catch (Exception e) {
                    }
                    isModify = true;
                    leftAdapter.notifyDataSetChanged();
                    cgm_number.setText(number + "/30");
                    cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
                    // The first added card switches the finish button to its active drawable.
                    btn_finish.setBackgroundResource(R.drawable.finish);
                    cardadpter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(CardsGroupMakeActivity.this, "已经选择30张卡牌了哦");
                    return;
                }

            }

        });

        // A long press shows the card's detail dialog and closes any open filter grid. It returns
        // true, so the press does not also fire the item click.
        gs_gridView_card.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                showCardsInfo(cardsIDbean.getData().get(position).getId(),
                        cardsIDbean.getData().get(position).getRole_id(), cardsIDbean.getData().get(position).isIsclick(), position);
                hideGrieView();
                return true;
            }

        });


        can_not_found_card = (TextView) findViewById(R.id.can_not_found_card);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_job.setOnClickListener(this);
        layout_Rarity = (LinearLayout) findViewById(R.id.layout_Rarity);
        layout_Rarity.setOnClickListener(this);

        layout_Cost = (LinearLayout) findViewById(R.id.layout_Cost);
        layout_Cost.setOnClickListener(this);

        layout_Card_type = (LinearLayout) findViewById(R.id.layout_Card_type);
        layout_Card_type.setOnClickListener(this);

        layout_Card_source = (LinearLayout) findViewById(R.id.layout_Card_source);
        layout_Card_source.setOnClickListener(this);

        gs_gridView = (GridView) findViewById(R.id.gs_gridView);
        cgmAdapter = new CgmChoiceGridAdapter(this);
        cgmAdapter.setData(roleList);
        gs_gridView.setAdapter(cgmAdapter);
        // Role filter: roleList is ordered as all, family, neutral, class. Position 1 is the
        // family entry, so it sets "999" in both ID1 and Occpation_id. Every other position takes
        // the map id: "-1", "0" or Occpation_ID.
        gs_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (1 == position) {
                    ID1 = "999";
                    Occpation_id = "999";
                } else {
                    ID1 = "1";
                    Occpation_id = roleList.get(position).get("id");
                }

                // The "全部" entry restores the default header text instead of showing its own name.
                if ("全部".equals(roleList.get(position).get("name"))) {
                    tv_job.setText("家族职业");
                } else {
                    tv_job.setText(roleList.get(position).get("name"));
                }
                // After filtering, an empty result swaps the grid for the not-found message. The
                // dropdown then closes, and the grid scrolls back to the top.
                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);
                if (cardsIDbean.getData().size() <= 0) {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    gs_gridView_card.setVisibility(View.GONE);
                }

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
        // Removes one copy of the tapped deck card. The first time, a confirmation dialog is shown
        // and the removal runs only when the right button is chosen.
        cgm_listleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (isFirst_delete) {
                    HsTwoButtonDialog hsTwoButtonDialog = new HsTwoButtonDialog(CardsGroupMakeActivity.this,
                            "删除卡牌可能会影响核心卡牌，您确定吗",
                            "取消",
                            "确定", new HsTwoButtonDialog.EventListener() {
                        @Override
                        public void onClickLeft() {
                            isFirst_delete = false;
                        }

                        @Override
                        public void onClickRight() {

                            hideGrieView();
                            String card_id = cardsIDBeanLeft.getData().get(position).getId();
                            if (TextUtils.isEmpty(card_id)) {
                                card_id = "";
                            }

                            // A card with 2 or more copies drops to 1, and a card with one copy is
                            // removed from the list, so the position indexes shift for later
                            // entries.
                            if (cardsIDBeanLeft.getData().get(position).getCount() >= 2) {
                                cardsIDBeanLeft.getData().get(position).setCount(1);
                            } else
                                cardsIDBeanLeft.getData().remove(position);

                            number = number - 1;
                            isModify = true;
                            leftAdapter.notifyDataSetChanged();
                            cgm_number.setText(number + "/30");
                            // Lowers the count on the matching pool entry so that the grid's copy
                            // badge stays in step with the deck.
                            for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {

                                if (card_id.equals(cardsIDBeanAll.getData().get(i).getId())) {
                                    cardsIDBeanAll.getData().get(i).setCount(cardsIDBeanAll.getData().get(i).getCount() - 1);
                                }

                            }
                            cardadpter.notifyDataSetInvalidated();
                            isFirst_delete = false;
                        }
                    });
                    hsTwoButtonDialog.show();
                } else {
                    hideGrieView();
                    String card_id = cardsIDBeanLeft.getData().get(position).getId();
                    if (TextUtils.isEmpty(card_id)) {
                        card_id = "";
                    }

                    if (cardsIDBeanLeft.getData().get(position).getCount() >= 2) {
                        cardsIDBeanLeft.getData().get(position).setCount(1);
                    } else
                        cardsIDBeanLeft.getData().remove(position);

                    number = number - 1;
                    isModify = true;
                    leftAdapter.notifyDataSetChanged();
                    cgm_number.setText(number + "/30");
                    for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {

                        if (card_id.equals(cardsIDBeanAll.getData().get(i).getId())) {
                            cardsIDBeanAll.getData().get(i).setCount(cardsIDBeanAll.getData().get(i).getCount() - 1);
                        }

                    }
                    cardadpter.notifyDataSetInvalidated();
                }
                // When the deck count drops to zero, the finish button shows its inactive
                // drawable.
                if (number <= 0) {
                    btn_finish.setBackgroundResource(R.drawable.finish_not);

                }
            }

        });
        // The counter uses a font from the bundled assets.
        cgm_number = (TextView) findViewById(R.id.cgm_number);
        cgm_number.setText(number + "/30");
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/fonts.ttf");
        cgm_number.setTypeface(fontFace);
        cgm_Reset_btn = (RelativeLayout) findViewById(R.id.cgm_Reset_btn);
        cgm_Reset_btn.setOnClickListener(this);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setText("完成");
        btn_finish.setOnClickListener(this);
        cgm_host_image = (ImageView) findViewById(R.id.cgm_host_image);
        // The header image is chosen by the class name text. A name that matches none of these
        // leaves the layout's default background.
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
        setGridView();
        gs_keep = (ImageView) findViewById(R.id.gs_keep);
        gs_keep.setOnClickListener(this);
        cgm_TextRarity = (TextView) findViewById(R.id.cgm_TextRarity);
        cgm_TextCost = (TextView) findViewById(R.id.cgm_TextCost);
        cgm_Card_type = (TextView) findViewById(R.id.cgm_Card_type);
        cgm_Card_source = (TextView) findViewById(R.id.cgm_Card_source);
        gs_not_cards = (LinearLayout) findViewById(R.id.gs_not_cards);
        gs_not_cards.setOnClickListener(this);
        RelativeLayout cgm_rlayout_List = (RelativeLayout) findViewById(R.id.cgm_rlayout_List);
        cgm_rlayout_List.setOnClickListener(this);

    }

    /**
     * Creates the rarity, cost, type and source dropdown grids. Each item click stores the chosen
     * id, refilters through cullingCards, shows the not-found text when nothing matches, then
     * closes the grid and resets all header colours.
     */
    private void setGridView() {
        gs_rarity_gridView = (GridView) findViewById(R.id.gs_rarity_gridView);
        gs_cost_gridView = (GridView) findViewById(R.id.gs_cost_gridView);
        gs_cardType_gridView = (GridView) findViewById(R.id.gs_cardType_gridView);
        gs_cardSource_gridView = (GridView) findViewById(R.id.gs_cardSource_gridView);

        rarityAdapter = new CgmChoiceGridAdapter(this);
        gs_rarity_gridView.setAdapter(rarityAdapter);
        gs_rarity_gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The rarity adapter gets its data only when the rarity header is tapped,
                        // because raritList may not exist yet at this point.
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
                        if (cardsIDbean.getData().size() <= 0) {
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

        costAdapter = new CgmChoiceGridAdapter(this);
        costAdapter.setData(costList);
        gs_cost_gridView.setAdapter(costAdapter);
        gs_cost_gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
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
                        if (cardsIDbean.getData().size() <= 0) {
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

        cardTypeAdapter = new CgmChoiceGridAdapter(this);
        cardTypeAdapter.setData(cardtypeList);
        gs_cardType_gridView.setAdapter(cardTypeAdapter);
        gs_cardType_gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // typeName and type_sub feed the special "仆从" branch in cullingCards,
                        // which also accepts cards of the listed sub types.
                        cardtype_id = cardtypeList.get(position).get("id");
                        typeName = cardtypeList.get(position).get("name");
                        type_sub = cardtypeList.get(position).get("sub");

                        cardTypeAdapter.setSelection(position);
                        if ("全部".equals(cardtypeList.get(position).get("name"))) {
                            cgm_Card_type.setText("类型");
                        } else {
                            cgm_Card_type.setText(cardtypeList.get(position)
                                    .get("name"));
                        }
                        cullingCards();

                        gs_gridView_card.setVisibility(View.VISIBLE);
                        gs_not_cards.setVisibility(View.GONE);
                        if (cardsIDbean.getData().size() <= 0) {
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


        cardSourceAdapter = new SelectAdapterTwo(this, cardsourceList);
        cardSourceAdapter.setData(cardsourceList);
        gs_cardSource_gridView.setAdapter(cardSourceAdapter);
        gs_cardSource_gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // is_out is taken before cullingCards runs, because a "1" in "normal" mode
                        // makes it return an empty list.
                        cardsource_id = cardsourceList.get(position).get("id");
                        sourceName = cardsourceList.get(position).get("name");
                        is_out = cardsourceList.get(position).get("is_out");

                        cardSourceAdapter.setSelection(position);
                        if ("全部".equals(cardsourceList.get(position).get("name"))) {
                            cgm_Card_source.setText("类型");
                            cardsource_id = "-1";
                        } else {
                            cgm_Card_source.setText(cardsourceList.get(position)
                                    .get("name"));
                        }
                        cullingCards();

                        gs_gridView_card.setVisibility(View.VISIBLE);
                        gs_not_cards.setVisibility(View.GONE);
                        if (cardsIDbean.getData().size() <= 0) {
                            gs_not_cards.setVisibility(View.VISIBLE);
                            can_not_found_card.setText(getResources()
                                    .getString(R.string.can_not_found_card));

                            // For that case, a different not-found string is shown and is_out is
                            // reset to "0", so the next filter change is no longer blocked.
                            if ("normal".equals(modeltype)) {
                                if (is_out.equals("1")) {
                                    is_out = "0";
                                    can_not_found_card.setText(getResources().getString(R.string.can_not_chuchu_card));
                                }
                            }

                            gs_gridView_card.setVisibility(View.GONE);
                        }
                        cardadpter.notifyDataSetChanged();
                        gs_cardSource_gridView.setVisibility(View.GONE);
                        cullingType = -1;
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_3));
                        tv_job.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_3));
                        gs_gridView_card.requestFocus();
                        gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Opens the card detail dialog for one pool card and widens its window to the full display
     * width. The dialog can be dismissed by back or by touching outside it.
     */
    private void showCardsInfo(String cards_id, String OC_id, Boolean isCollect, int position) {
        Cards_info_Dlg dlg = new Cards_info_Dlg(CardsGroupMakeActivity.this, cards_id, OC_id, "0", isCollect);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true); // 必须添加该句以实现：点击屏幕关闭对话框
        dlg.show();
        // 必须放在show之后使用
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = (int) display.getWidth();
        dlg.getWindow().setAttributes(lp);

    }

    /**
     * Loads everything the screen needs off the main thread. It picks the class's cards from the
     * bundled card table, applies the mode rule, sorts them, and fills cardsIDBeanAll and
     * cardsIDBeanTotal. It then builds the rarity, type, source, cost and role option lists.
     * Finally it filters once and posts READ_JSON_SUCC, then restores a saved deck if file_name is
     * set.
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
                    cardsIDBeanTotal
                            .setData(new ArrayList<CardsIDBean.CardsBean>());
                }
                String jsonCard_id = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcards/total/total.json");
                CardsIDBean cardsIDbeandata = (CardsIDBean) GameApiClient.parseJsonObject(jsonCard_id, CardsIDBean.class);

                if (cardsIDbeandata != null && cardsIDbeandata.getData() != null) {

                    CardsIDBean cardsrolebean2 = new CardsIDBean();
                    CardsIDBean cardsrolebean = new CardsIDBean();
                    for (int i = 0; i < cardsIDbeandata.getData().size(); i++) {
                        CardsIDBean.CardsBean cardsBean = cardsIDbeandata.getData().get(i);

                        // Cards with a real role id are kept when the id equals the class or is
                        // "0". Cards whose role is null or "999" are kept only when their
                        // family_id matches this class's family.
                        if (cardsBean.getRole_id() != null && !"999".equals(cardsBean.getRole_id())) {
                            if (cardsBean.getRole_id().equals(Occpation_ID) || "0".equals(cardsBean.getRole_id())) {
                                cardsrolebean2.getData().add(cardsBean);
                            }
                        } else {
                            //家族
                            if (!TextUtils.isEmpty(cardsBean.getFamily_id()) && cardsBean.getFamily_id().equals(family_id)) {
                                cardsrolebean2.getData().add(cardsBean);
                            }
                        }
                    }


                    cardsrolebean.getData().addAll(cardsrolebean2.getData());
                    // In "normal" mode, only cards whose card_type_id2 is "2" stay in the pool.
                    if ("normal".equals(modeltype)) {
                        cardsrolebean.getData().clear();
                        for (int i = 0; i < cardsrolebean2.getData().size(); i++) {
                            if (cardsrolebean2.getData().get(i).getCard_type_id2() != null && "2".equals(cardsrolebean2.getData().get(i).getCard_type_id2())) {
                                cardsrolebean.getData().add(cardsrolebean2.getData().get(i));
                            }
                        }
                    }
                    //按费用、权重、ID升序排序
                    for (int i = 0; i < cardsrolebean.getData().size() - 1; i++) {
                        for (int j = i + 1; j < cardsrolebean.getData().size(); j++) {
                            try {
                                CardsIDBean.CardsBean max = cardsrolebean.getData().get(i);
                                int maxCost = Integer.parseInt(max.getCost_id());
                                CardsIDBean.CardsBean aa = cardsrolebean.getData().get(j);
                                int aaCost = Integer.parseInt(aa.getCost_id());
                                if (maxCost > aaCost) {
                                    cardsrolebean.getData().set(i, aa);
                                    cardsrolebean.getData().set(j, max);
                                } else if (maxCost == aaCost) {
                                    int maxWeight = Integer.parseInt(max.getWeight());
                                    int aaWeight = Integer.parseInt(aa.getWeight());
                                    if (maxWeight > aaWeight) {
                                        cardsrolebean.getData().set(i, aa);
                                        cardsrolebean.getData().set(j, max);
                                    }
                                    if (maxWeight == aaWeight) {
                                        int maxId = Integer.parseInt(max.getId());
                                        int aaId = Integer.parseInt(aa.getId());
                                        if (maxId > aaId) {
                                            cardsrolebean.getData().set(i, aa);
                                            cardsrolebean.getData().set(j, max);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Both lists hold the same card objects, so count changes made through
                    // cardsIDBeanAll also show in cardsIDBeanTotal.
                    cardsIDBeanAll.getData().addAll(cardsrolebean.getData());
                    cardsIDBeanTotal.getData().addAll(cardsrolebean.getData());

                    String rarityBeanjson = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblrarity/total/total.json");
                    rarityBean = (RarityInfoBean) GameApiClient.parseJsonObject(rarityBeanjson, RarityInfoBean.class);

                    if (raritList != null) {
                        raritList.clear();
                    } else {
                        raritList = new ArrayList<Map<String, String>>();
                    }

                    // Every option list starts with a "全部" entry whose id is "-1". cullingCards
                    // treats that id as no restriction.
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
                    String cardtypejson = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcardtypemuti/total/total.json");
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

                    String cardsourcejson = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblsource/total/total.json");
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
                    String costjson = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcost/total/total.json");
                    cost = (Card_typeBean) GameApiClient.parseJsonObject(costjson, Card_typeBean.class);

                    if (costList != null) {
                        costList.clear();
                    } else {
                        costList = new ArrayList<Map<String, String>>();
                    }
                    // The cost list begins with "全部" and a fixed "0费" entry. If the cost table has
                    // more than 6 rows, rows 0 to 6 are added and row 6 gets a "+" label.
                    // cullingCards reads any chosen cost id of 7 or more as "this cost or higher".
                    Map<String, String> map3 = new HashMap<String, String>();
                    map3.put("id", "-1");
                    map3.put("name", "全部");
                    costList.add(map3);

                    Map<String, String> map0 = new HashMap<String, String>();
                    map0.put("id", "0");
                    map0.put("name", "0费");
                    costList.add(map0);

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

                    if (roleList != null) {
                        roleList.clear();
                    } else {
                        roleList = new ArrayList<Map<String, String>>();
                    }
                    // The role list order is fixed: "全部" (-1), the family (id "1", family_name),
                    // "中立" (id "0"), then the deck's class. The role grid click depends on the
                    // family being at position 1.
                    Map<String, String> map4 = new HashMap<String, String>();
                    map4.put("id", "-1");
                    map4.put("name", "全部");

                    Map<String, String> map6 = new HashMap<String, String>();
                    map6.put("id", "1");
                    map6.put("name", family_name);

                    Map<String, String> map5 = new HashMap<String, String>();
                    map5.put("id", "0");
                    map5.put("name", "中立");


                    roleList.add(map4);
                    roleList.add(map6);
                    roleList.add(map5);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", Occpation_ID);
                    map.put("name", Occpation_name);
                    roleList.add(map);

                    // With every filter at its starting value, this first pass copies the whole
                    // pool into cardsIDbean.
                    cullingCards();
                    SharedPreferences mySharedPreferences = getSharedPreferences(
                            "UserCollecttwo", MODE_PRIVATE);
                    cullingID = mySharedPreferences.getString("collecttwo", "");
                    // READ_JSON_SUCC is queued before readJson runs, so the grid adapter is
                    // created before the GROUD_INFO_SUCC handler uses it.
                    message.what = READ_JSON_SUCC;
                    mHandler.sendMessage(message);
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
     * Handles clicks on the buttons, filter headers and overlays. Each filter header toggles its
     * own grid, closes the other grids, marks its header with colour t_5 and passes the adapter
     * its current option list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveword_button:
                // Keeps the edited explanation and returns from the editor to the normal layout.
                // Hiding the keyboard is wrapped in try because getCurrentFocus can return null.
                CardsGroundanalysis = savewords_edit.getText().toString();
                savewords_edit.setText("");
                cgm_rlayout_bottom.setVisibility(View.GONE);
                gs_keep.setVisibility(View.VISIBLE);
                saveword_button.setVisibility(View.GONE);
                cgm_rlayout_host.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.VISIBLE);

                is_showEdit = false;
                try {
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(
                            CardsGroupMakeActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                break;
            case R.id.select_overlay:
                // Closes whichever filter grid is open and resets all header colours.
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
            case R.id.back_layout:
                try {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(
                            CardsGroupMakeActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                // While the explanation editor is open, back keeps the text and closes the editor
                // instead of leaving the screen.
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
                    break;
                }

                showBackTipDialog();
                break;

            case R.id.gs_keep:
                // Toggles collection mode. Leaving it restores the full pool through
                // setupdata_cardsIDBean. Entering it needs a network connection and a login, and
                // then posts the favourites request with request code 100, which onSuccess
                // handles. Without a login, the login screen opens for result 806.
                if (IsKeep) {
                    gs_not_cards.setVisibility(View.GONE);
                    MobclickAgent.onEvent(this, "Simulation");
                    if (is_Collection) {
                        gs_keep.setImageDrawable(getResources().getDrawable(
                                R.drawable.collection_2));
                        setupdata_cardsIDBean();
                        cardadpter.notifyDataSetChanged();

                    } else {

                        if (NetworkUtils.isConnect(this)) {
                            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                                gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection));
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("params[itemType]", "1000");
                                params.put("params[queryAll]", "1");
                                Posthttp posthttpOfItemInfo = new Posthttp();
                                posthttpOfItemInfo.setListener(this);
                                posthttpOfItemInfo.PostitemfavInfo(params, 100, false);
                            } else {
                                PlugActivityUtils.goLoginActivityForResult(CardsGroupMakeActivity.this, 806);
                            }
                        } else {

                            Toast.makeText(this, "网络已断开", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                break;
            case R.id.tv_job:
                // Nothing happens until READ_JSON_SUCC has been handled. Tapping while cullingType
                // is 0 closes the role grid, and otherwise the role grid opens.
                if (isReadJsonSucc) {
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
                        cgmAdapter.setData(roleList);
                        cgmAdapter.notifyDataSetChanged();
                        gs_rarity_gridView.setVisibility(View.GONE);
                        gs_cost_gridView.setVisibility(View.GONE);
                        gs_cardType_gridView.setVisibility(View.GONE);
                        gs_cardSource_gridView.setVisibility(View.GONE);
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_3));
                        tv_job.setTextColor(getResources().getColor(R.color.t_5));
                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_3));
                        gs_gridView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.layout_Rarity:
                if (isReadJsonSucc) {
                    if (cullingType == 1) {
                        gs_rarity_gridView.setVisibility(View.GONE);
                        cullingType = -1;

                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_3));
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    } else {
                        grid_bottom_line.setVisibility(View.VISIBLE);
                        select_overlay.setVisibility(View.VISIBLE);
                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_5));
                        tv_job.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cullingType = 1;
                        gs_cardSource_gridView.setVisibility(View.GONE);
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_3));
                        gs_rarity_gridView.setVisibility(View.VISIBLE);
                        gs_cost_gridView.setVisibility(View.GONE);
                        gs_cardType_gridView.setVisibility(View.GONE);
                        gs_gridView.setVisibility(View.GONE);
                        rarityAdapter.setData(raritList);
                        rarityAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.layout_Cost:
                if (isReadJsonSucc) {
                    if (cullingType == 2) {
                        gs_cost_gridView.setVisibility(View.GONE);
                        cullingType = -1;
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_3));
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    } else {
                        grid_bottom_line.setVisibility(View.VISIBLE);
                        select_overlay.setVisibility(View.VISIBLE);
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_5));
                        tv_job.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_3));
                        gs_cardSource_gridView.setVisibility(View.GONE);
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_3));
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

            case R.id.layout_Card_type:
                if (isReadJsonSucc) {
                    if (cullingType == 3) {
                        gs_cardType_gridView.setVisibility(View.GONE);
                        cullingType = -1;
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_3));
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    } else {
                        grid_bottom_line.setVisibility(View.VISIBLE);
                        select_overlay.setVisibility(View.VISIBLE);
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_5));
                        tv_job.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cullingType = 3;
                        gs_cardSource_gridView.setVisibility(View.GONE);
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_3));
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
                if (isReadJsonSucc) {
                    if (cullingType == 4) {
                        gs_cardSource_gridView.setVisibility(View.GONE);
                        cullingType = -1;
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_3));
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    } else {
                        grid_bottom_line.setVisibility(View.VISIBLE);
                        select_overlay.setVisibility(View.VISIBLE);
                        cgm_Card_source.setTextColor(getResources().getColor(
                                R.color.t_5));
                        tv_job.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_TextRarity.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_TextCost.setTextColor(getResources().getColor(
                                R.color.t_3));
                        cgm_Card_type.setTextColor(getResources().getColor(
                                R.color.t_3));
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
                // Tapping the list area closes the filter grids and the soft keyboard.
                hideGrieView();

                SmileyPickerUtility.hideSoftInput(mSearchedit);
                mSearchedit.setCursorVisible(false);
                break;

            case R.id.btn_finish:
                // Only a non-empty deck can be saved. A missing name is filled by calcCardName. An
                // incomplete deck opens PromptDlg type 2 with a warning, and a full deck opens
                // type 1 to name it. The listener acts on types 0 and 1.
                if (cardsIDBeanLeft.getData().size() > 0) {
                    if (number < 30) {
                        if (TextUtils.isEmpty(cards_name)) {
                            calcCardName(1);
                        }
                        PromptDlg dlg1 = new PromptDlg(this, 2, cards_name,
                                "尚未选满30张卡牌是否直接保存!", dlgEventListener);
                        dlg1.show();
                    } else {
                        if (TextUtils.isEmpty(cards_name)) {
                            calcCardName(1);
                        }
                        PromptDlg dlg1 = new PromptDlg(this, 1, cards_name, "自定义套牌名称", dlgEventListener);
                        dlg1.show();
                    }
                }

                break;

            case R.id.cgm_Reset_btn:
                // Reset asks for confirmation through PromptDlg type 0, which clears the deck.
                if (number <= 0) {
                    Toast.makeText(this, "你还没有选择卡牌", Toast.LENGTH_SHORT).show();
                } else {
                    final PromptDlg dlg = new PromptDlg(this, 0, cards_name, "", dlgEventListener);
                    dlg.show();
                }
                break;
            case R.id.gs_not_cards:
                hideGrieView();
                SmileyPickerUtility.hideSoftInput(mSearchedit);
                mSearchedit.setCursorVisible(false);
                break;
            case R.id.more_info:
                // Passes the deck, the core cards and the info fields to MoreInfomationActivity
                // with request code 0. onActivityResult reads back whatever it returns.
                if (IsKeep) {
                    Intent it = new Intent();
                    it.setClass(this, MoreInfomationActivity.class);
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
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so every case below runs on the UI thread, whichever thread sent
     * the message.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_JSON_SUCC: {
                    // The grid adapter wraps cardsIDbean. Each filter starts at its first entry,
                    // "全部", and only then are the filter headers enabled.
                    cardadpter = new CardsinfoGridAdapter(cardsIDbean, Occpation_name, CardsGroupMakeActivity.this);
                    gs_gridView_card.setAdapter(cardadpter);

                    if (rarityAdapter != null)
                        rarityAdapter.setSelection(0);
                    if (cgmAdapter != null)
                        cgmAdapter.setSelection(0);
                    if (costAdapter != null)
                        costAdapter.setSelection(0);
                    if (cardTypeAdapter != null)
                        cardTypeAdapter.setSelection(0);
                    if (cardSourceAdapter != null)
                        cardSourceAdapter.setSelection(0);
                    isReadJsonSucc = true;
                }
                break;

                case SAVE_SUCC:
                    if (mLoading != null) {
                        mLoading.hide();
                    }
                    // After a successful save, opens the deck info screen for this file, using
                    // request code 201, and closes this screen.
                    Intent intent = new Intent(CardsGroupMakeActivity.this,
                            CardsGroupInfoActivity.class);
                    intent.putExtra("ID", Occpation_ID);
                    intent.putExtra("name", Occpation_name);
                    intent.putExtra("file_name", file_name);
                    intent.putExtra("modelType", modeltype);
                    intent.putExtra("infoname", infoname);
                    intent.putExtra("type", 0);
                    ActivityUtils.next(CardsGroupMakeActivity.this, intent, 201);
                    finish();
                    break;
                case GROUD_INFO_SUCC: {
                    if (number > 0) {
                        btn_finish
                                .setBackgroundResource(R.drawable.finish);
                    }
                    // Moves the cards read by readJson into the deck and drops the staging list.
                    // It then resets the grid to the whole pool.
                    if (cardsInfoList != null) {
                        cardsIDBeanLeft.getData().addAll(
                                cardsInfoList.getData());
                        cardsInfoList.getData().clear();
                        cardsInfoList = null;
                    }
                    if (leftAdapter == null) {
                        leftAdapter = new cgm_ListLeftAdapter(
                                cardsIDBeanLeft, CardsGroupMakeActivity.this);
                    }
                    cgm_number.setText(number + "/30");
                    leftAdapter.notifyDataSetChanged();
                    if (cardsIDbean != null) {
                        cardsIDbean.getData().clear();
                        cardsIDbean.getData().addAll(cardsIDBeanAll.getData());

                    }
                    cardadpter.notifyDataSetInvalidated();

                }
                break;
                case COLLECTION_INFO_SUCC: {
                    // By this point, cardsIDbean holds whatever it contained after being handed to
                    // CollectionGardsInfo.initNew. It is copied into the filter pool and into the
                    // search snapshot, and then the current filters are applied again.
                    if (cardsIDBeanAll != null) {
                        cardsIDBeanAll.getData().clear();
                        cardsIDBeanAll.getData().addAll(cardsIDbean.getData());
                        if (collctioncardsdata != null) {
                            collctioncardsdata.getData().clear();
                        } else {
                            collctioncardsdata = new CardsIDBean();
                            collctioncardsdata.setData(new ArrayList<CardsIDBean.CardsBean>());
                        }
                        collctioncardsdata.getData().addAll(cardsIDbean.getData());
                        cullingCards();
                    }
                    if (mLoading != null)
                        mLoading.hide();
                    cardadpter.notifyDataSetInvalidated();
                }
                break;
                case UPDATA_CARDSID:
                    cardadpter.notifyDataSetChanged();

                    break;
                case SAVE_FAILURE:
                    if (mLoading != null) {
                        mLoading.hide();
                    }
                    Toast.makeText(CardsGroupMakeActivity.this, "保存异常,请检查设备!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Leaves collection mode. It updates the pool counts on a background thread, then on the main
     * thread rebuilds cardsIDBeanAll from the whole pool and applies the filters and any search
     * text again, then asks the handler to refresh the grid.
     */
    public void setupdata_cardsIDBean() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread. is_Collection is cleared before the main-thread
                // rebuild is queued.
                CollectionGardsInfo collectionGardsInfo = new CollectionGardsInfo();
                collectionGardsInfo.updata_cardsIDBeanTotal(cardsIDBeanTotal, cardsIDBeanLeft);
                is_Collection = false;
                // The rebuild runnable and the UPDATA_CARDSID message go into the same queue in
                // order, so the grid refresh runs after cardsIDbean has been rebuilt.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cardsIDBeanAll != null) {
                            cardsIDBeanAll.getData().clear();
                        }
                        if (cardsIDBeanTotal != null) {
                            cardsIDBeanAll.getData().addAll(cardsIDBeanTotal.getData());
                            cullingCards();
                        }
                        // Any search text replaces the filtered result, because Search refills
                        // cardsIDbean from the full pool.
                        if (!TextUtils.isEmpty(searchstr)) {
                            Search(cardsIDBeanTotal, searchstr);
                        }
                    }
                });
                Message meg = new Message();
                meg.what = UPDATA_CARDSID;
                mHandler.sendMessage(meg);
            }
        });
        thread.start();
    }

    /**
     * Runs saveFile off the main thread. The result comes back as SAVE_SUCC or SAVE_FAILURE.
     */
    public void startThreadSave() {
        if (mLoading != null)
            mLoading.show();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                saveFile();
            }

        });
        thread.start();
    }

    /**
     * Writes the deck file and then updates the name index kept in the "jsonFile" JSON object. The
     * index holds five comma-terminated strings: Occpation_name, Occpation_ID, file_name,
     * cards_name and model_type. The same position in each string describes one deck.
     */
    public void saveFile() {
        Boolean is_ModifyName = true;
        // A new deck is named from the current time in milliseconds, plus ".json".
        if (TextUtils.isEmpty(file_name)) {
            file_name = System.currentTimeMillis() + ".json";
        }
        JsonTool tool = new JsonTool();
        FileTool fileTool = new FileTool();
        String path = JsonUtils.getwrapperExternalFilesDir(this);
        if ("normal".equals(modeltype)) {
            tab_modeltype = "标准";
        } else {
            tab_modeltype = "狂野";
        }
        boolean is_succe;
        if (importantList == null || importantList.size() == 0) {

            is_succe = fileTool.writeFile(path, file_name,
                    tool.StrToJson(cardsIDBeanLeft, cards_name,
                            CardsGroundanalysis, importantList, infospeed,
                            infotype, infoprice, infoway, tab_modeltype));
        } else {
            // Keeps only the core cards that are still in the deck, in deck order. Example: core
            // [X,Y] with deck [Y,Z] leaves [Y].
            List<CardsInfoBean.CardsInfo> list = new ArrayList<CardsInfoBean.CardsInfo>();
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
            is_succe = fileTool.writeFile(path, file_name,
                    tool.StrToJson(cardsIDBeanLeft, cards_name,
                            CardsGroundanalysis, importantList, infospeed,
                            infotype, infoprice, infoway, tab_modeltype));
        }
        if (is_succe) {
            JSONObject myJsonFile = JsonUtils.getJsonObjFormJsonFile(this,
                    "jsonFile");
            String name = myJsonFile.optString("Occpation_name", "");
            String ID = myJsonFile.optString("Occpation_ID", "");
            String filename = myJsonFile.optString("file_name", "");
            String cards_name1 = myJsonFile.optString("cards_name", "");
            String modelTypeStr = myJsonFile.optString("model_type", "");

            // "A,B," splits into ["A","B"], and an empty index splits into [""]. is_ModifyName
            // becomes false when the index must be written: for a new deck, or when the first
            // entry named cards_name_old also has this file name, whose name is then replaced.
            String[] name_cards = cards_name1.split(",");
            String[] file_name_cards = filename.split(",");
            for (int i = 0; i < name_cards.length; i++) {
                if (TextUtils.isEmpty(cards_name_old)) {
                    is_ModifyName = false;
                    break;
                } else if (!cards_name_old.equals(name_cards[i])) {
                    continue;
                }
                try {
                    if (file_name.equals(file_name_cards[i])) {
                        is_ModifyName = false;
                        name_cards[i] = cards_name;
                    }
                } catch (Exception e) {
                    LogTool.i("wtu_1234", "异常");
                }
                // The loop stops at the first entry whose name matches. If that entry's file name
                // differs, the index is left unchanged.
                break;
            }

            if (!is_ModifyName) {
                try {
                    // A new deck appends its class, id, file name, mode and name to each index
                    // string, each followed by a comma.
                    if (TextUtils.isEmpty(cards_name_old)) {
                        LogTool.i("wtu_1234", "新创建的");
                        StringBuffer cards_name_Buffer = new StringBuffer();
                        myJsonFile.putOpt("Occpation_name", name + Occpation_name
                                + ",");
                        myJsonFile.putOpt("Occpation_ID", ID + Occpation_ID + ",");
                        myJsonFile.putOpt("file_name", filename + file_name + ",");
                        myJsonFile.putOpt("model_type", modelTypeStr + modeltype + ",");
                        cards_name_Buffer.append(cards_name1);
                        cards_name_Buffer.append(cards_name);
                        cards_name_Buffer.append(",");
                        myJsonFile.putOpt("cards_name", cards_name_Buffer.toString());
                    } else {
                        // A renamed deck rewrites only cards_name, joining the updated names back
                        // together with trailing commas.
                        StringBuffer cards_name_Buffer = new StringBuffer();
                        for (int i = 0; i < name_cards.length; i++) {
                            cards_name_Buffer.append(name_cards[i]);
                            cards_name_Buffer.append(",");
                        }
                        String cards_name11 = cards_name_Buffer.toString().substring(
                                0, cards_name_Buffer.toString().length());
                        myJsonFile.putOpt("cards_name", cards_name11);
                    }
                    JsonUtils.saveSharePreToJson(this, "jsonFile", myJsonFile.toString());
                } catch (Exception e) {
                }

            }

        }
        // A failed file write skips the index update entirely and reports SAVE_FAILURE.
        Message message = new Message();
        if (is_succe) {
            message.what = SAVE_SUCC;
        } else {
            message.what = SAVE_FAILURE;
        }

        mHandler.sendMessage(message);
    }

    /**
     * Empties the deck. Pool counts for the deck's cards drop to 0, every card in the full pool is
     * also reset to 0, and the counter goes back to 0/30.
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
        cardadpter.notifyDataSetInvalidated();

        number = 0;
        cgm_number.setText(number + "/30");
    }

    /**
     * Rebuilds cardsIDbean from cardsIDBeanAll using the class, rarity, source, cost and type
     * filters. A "-1" id lets every card through that filter. A card that throws while being
     * checked, for example through a null field, is skipped.
     */
    private void cullingCards() {
        // The list is cleared in place, so the adapter that holds it stays valid.
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        } else {
            cardsIDbean = new CardsIDBean();
            cardsIDbean.setData(new ArrayList<com.evvenix.hs.plug.bean.CardsIDBean.CardsBean>());
        }
        // In "normal" mode, a source with is_out "1" shows nothing.
        if ("normal".equals(modeltype) && is_out.equals("1")) {
            return;
        }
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
                    // With class filter "-1", every card passes. In family mode, the card's family
                    // must match. Otherwise a card with a real role must match Occpation_id, such
                    // as "0" for neutral or the class id, and a card without one must match the
                    // family.
                    boolean isProfession = "-1".equals(Occpation_id);
                    if (!isProfession) {
                        if (ID1.equals("999")) {
                            // 已选家族
                            isProfession = cardsBean.getFamily_id().equals(family_id);
                        } else {
                            if (!(cardsBean.getRole_id() == null) && !"999".equals(cardsBean.getRole_id())) {
                                isProfession = cardsBean.getRole_id().equals(Occpation_id);
                            } else if (!TextUtils.isEmpty(cardsBean.getFamily_id())) {
                                isProfession = cardsBean.getFamily_id().equals(family_id);
                            }
                        }
                        if (!isProfession) {
                            continue;
                        }

                    }
                    if ("-1".equals(Rarity_id) || cardsIDBeanAll.getData().get(i).getRarity_id().equals(Rarity_id)) {
                        if ("-1".equals(cardsource_id) || cardsIDBeanAll.getData().get(i).getSource_id().equals(cardsource_id)) {
                            String costID = cardsIDBeanAll.getData().get(i).getCost_id();
                            int costid;
                            if (costID.equals("")) {
                                costid = 0;
                            } else {
                                costid = Integer.parseInt(costID);
                            }
                            // -1 means any cost. A chosen id of 7 or more is a lower bound, and
                            // anything smaller must match exactly. Example: Cost_id "7" accepts
                            // cost "9", while Cost_id "3" rejects cost "4". An empty cost counts
                            // as 0.
                            if (Cost_id1 == -1 || (Cost_id1 >= 7 ? costid >= Cost_id1 : costid == Cost_id1)) {
                                // For the "仆从" type, a card passes on the type id itself or on any
                                // of its comma-separated sub ids. If no sub list is set, every
                                // card is left out.
                                if ("仆从".equals(typeName)) {
                                    if (TextUtils.isEmpty(type_sub)) {
                                        continue;
                                    }
                                    String[] sub = type_sub.split(",");
                                    if (cardsIDBeanAll.getData().get(i).containsType(cardtype_id))
                                        cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                                    else {
                                        for (int j = 0; j < sub.length; j++) {
                                            if (cardsIDBeanAll.getData().get(i).containsType(sub[j]))
                                                cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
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

    /**
     * Inserts a card before the first deck entry with a higher cost, so the deck stays in
     * ascending cost order. Example: costs [1,3,3,5] with a new 3 gives an insert at index 3. An
     * empty cost counts as 0.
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
     * Fills cardsIDbean with the cards of searchbean whose name contains key, as a case-sensitive
     * substring. Filters are ignored here. A null or empty source leaves the grid empty.
     */
    private void Search(CardsIDBean searchbean, String key) {
        if (cardsIDbean.getData() != null) {
            cardsIDbean.getData().clear();
        }
        if (searchbean == null || searchbean.getData() == null || searchbean.getData().size() == 0) {
            return;
        }
        for (Object item : searchbean.getData()) {
            if (((CardsIDBean.CardsBean) item).getName().contains(key)) {
                cardsIDbean.getData().add((CardsIDBean.CardsBean) item);
            }
        }
    }

    /**
     * Touches on the list, grid or main layout hide the keyboard. They return false, so scrolling
     * and clicks still go through. The listeners read mSearchedit only when they fire, which is
     * after it has been assigned at the end of this method.
     */
    private void initsearchview() {
        final LinearLayout selectlayout = (LinearLayout) findViewById(R.id.cgm_layout);
        View.OnTouchListener mOntouchlistener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SmileyPickerUtility.hideSoftInput(mSearchedit);
                mSearchedit.setCursorVisible(false);
                return false;
            }
        };
        cgm_listleft.setOnTouchListener(mOntouchlistener);
        gs_gridView_card.setOnTouchListener(mOntouchlistener);
        cardgrouplayout.setOnTouchListener(mOntouchlistener);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                mSearchedit.setCursorVisible(true);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    searchstr = s.toString();
                }
                // Empty text brings back the filter bar and the filtered list. In collection mode,
                // the favourites are reloaded from cullingID instead.
                searchstr = searchstr.trim();
                if (TextUtils.isEmpty(searchstr)) {
                    selectlayout.setVisibility(View.VISIBLE);
                    gs_not_cards.setVisibility(View.GONE);
                    if (!is_Collection) {
                        cullingCards();
                    } else {
                        String[] culling_ID = cullingID.split("-");
                        if (culling_ID.length > 0) {
                            CollectionGardsInfo collectionGardsInfo = new CollectionGardsInfo();
                            collectionGardsInfo.initNew(CardsGroupMakeActivity.this, cullingID, cardsIDbean, mHandler, Occpation_ID, cardsIDBeanLeft, modeltype);
                        }
                    }
                    cardadpter.notifyDataSetChanged();
                } else {
                    // Non-empty text hides the filter bar and grids. It searches the full pool, or
                    // the collection snapshot in collection mode, and shows the not-found text
                    // when nothing matches.
                    gs_gridView.setVisibility(View.GONE);
                    gs_rarity_gridView.setVisibility(View.GONE);
                    gs_cost_gridView.setVisibility(View.GONE);
                    gs_cardType_gridView.setVisibility(View.GONE);
                    selectlayout.setVisibility(View.GONE);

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
            @Override
            public void onClick(View view) {
                mSearchedit.setCursorVisible(true);
            }
        };
        mSearchedit = (ClearEditText) findViewById(R.id.card_search_edit);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchedit.setOnClickListener(clickListener);
        mSearchedit.addTextChangedListener(textWatcher);
    }

    /**
     * 监听返回键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 0 confirms the reset. Type 1 takes the entered name both as the deck name and as the
     * name passed to the info screen, then starts the save.
     */
    private PromptDlg.EventListener dlgEventListener = new PromptDlg.EventListener() {
        @Override
        public void onClickSure(int type, String content) {
            hideSoftInput();
            switch (type) {
                case 0:
                    clearCardsIDBeanLeft();
                    break;
                case 1:
                    cards_name = content;
                    infoname = content;
                    startThreadSave();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickCancel() {
            hideSoftInput();
        }
    };

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                CollectionBean topicListBean = (CollectionBean) baseBean;
                if (topicListBean.getData().size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < topicListBean.getData().size(); i++) {
                        if (i != topicListBean.getData().size() - 1) {
                            buffer.append(topicListBean.getData().get(i).getTarget_id() + "-");
                        } else {
                            buffer.append("" + topicListBean.getData().get(i).getTarget_id());
                        }
                    }
                    cullingID = buffer.toString();
                    String[] culling_ID = cullingID.split("-");
                    if (culling_ID.length > 0) {
                        CollectionGardsInfo collectionGardsInfo = new CollectionGardsInfo();
                        collectionGardsInfo.initNew(CardsGroupMakeActivity.this, cullingID, cardsIDbean, mHandler, Occpation_ID, cardsIDBeanLeft, modeltype);
                        is_Collection = true;
                    }
                    // An active search is run again over the collection snapshot. Search returns
                    // early when the snapshot is still null.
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
            default:
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    /**
     * Closes the role, rarity, cost and type grids and resets their header colours.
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
     * Picks the first free default name: the class name plus a two-digit number, such as
     * name+"01", then "02", and so on. The number is not padded from 10 up. Each call re-reads the
     * saved names and recurses until no saved deck uses the candidate name.
     */
    private void calcCardName(int index) {
        String name_first = Occpation_name;
        String name_index = index < 10 ? "0" + index : String.valueOf(index);
        String nameTmp = name_first + name_index;
        Boolean hasSameName = false;
        JSONObject myJsonFile = JsonUtils.getJsonObjFormJsonFile(this,
                "jsonFile");
        String[] localNames = myJsonFile.optString("cards_name", "").split(",");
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

    private void showBackTipDialog() {
        // An unmodified deck with an unchanged explanation closes at once. Any change asks first,
        // and confirming leaves through ActivityUtils.goBack.
        if (!isModify && OrgCardsGroundanalysis.equals(CardsGroundanalysis)) {
            finish();
        } else {
            HsTwoButtonDialog hsTwoButtonDialog = new HsTwoButtonDialog(this,
                    "退出会清空当前已选卡牌\n确认退出?",
                    "取消",
                    "确定退出", new HsTwoButtonDialog.EventListener() {
                @Override
                public void onClickLeft() {

                }

                @Override
                public void onClickRight() {

                    ActivityUtils.goBack(CardsGroupMakeActivity.this);
                }
            });
            hsTwoButtonDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the login screen (806) only refreshes the user info, so the user must tap
        // the collection button again.
        if (requestCode == 806) {
            AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
            return;
        }
        switch (resultCode) {
            // RESULT_OK from the info screen replaces the info fields, the core card list and the
            // explanation. saveFile writes them on the next save.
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
