/*
 * Builds a deck of up to 30 card copies for one class on top of card tables read from local asset
 * JSON. startThread loads the card pool and the filter option lists on a worker thread. If a
 * file_name was passed in, it also reads the saved deck. It then posts READ_JSON_SUCC and
 * GROUD_INFO_SUCC to mHandler, which binds the adapters on the main thread. Tapping the right grid
 * adds copies to the deck list cardsIDBeanLeft, tapping the left list removes them, and number
 * tracks the total copies. The filter panels and the search box rebuild the shown list cardsIDbean
 * from cardsIDBeanAll through cullingCards or Search. Saving writes the deck file, adds or renames
 * its entry in the 'jsonFile' index and then opens CardsGroupInfoActivity.
 */
package com.evvenix.hs.ui.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardsinfoGridAdapter;
import com.evvenix.hs.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.adapter.SelectAdapterTwo;
import com.evvenix.hs.plug.adapter.cgm_ListLeftAdapter;
import com.evvenix.hs.anim.RotateAnim;
import com.pelrodex.lscs.simulation.entity.Card_sourceBean;
import com.evvenix.hs.bean.Card_typeBean;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.CardsIDBean.CardsBean;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.CollectionBean;
import com.pelrodex.lscs.simulation.entity.FamilyBean;
import com.pelrodex.lscs.simulation.entity.RarityInfoBean;
import com.evvenix.hs.net.Posthttp;
import com.evvenix.hs.ui.game.Tool.CollectionGardsInfo;
import com.evvenix.hs.ui.game.Tool.FileTool;
import com.evvenix.hs.ui.game.Tool.JsonTool;
import com.evvenix.hs.ui.game.Tool.JsonUtils;
import com.evvenix.hs.ui.game.dialog.HsTwoButtonDialog;
import com.evvenix.hs.ui.game.dialog.PromptDlg;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header, filter, save, reset and finish views. It is also
 * the IRequestStatusListener for the favourites query, whose answer arrives in onSuccess with
 * request code 100.
 */
@SuppressLint("NewApi")
public class CardsGroupMakeActivity extends BaseActivity implements OnClickListener, IRequestStatusListener {

    /**
     * Handled in mHandler. It copies the cards now held in cardsIDbean into both cardsIDBeanAll
     * and collctioncardsdata, then re-applies the filters.
     */
    public static final int COLLECTION_INFO_SUCC = 4;

    /**
     * Message codes that worker threads post to mHandler. Each what value selects one case in
     * handleMessage, so these values must stay distinct from each other and from
     * COLLECTION_INFO_SUCC (4).
     */
    private final int READ_JSON_SUCC = 1;
    private final int SAVE_SUCC = 2;
    private final int GROUD_INFO_SUCC = 3;
    private final int UPDATA_CARDSID = 5;
    private final int SAVE_FAILURE = 6;

    private RelativeLayout cardgrouplayout;

    private LinearLayout back_layout;

    private RelativeLayout cgm_rlayout_host, cgm_rlayout_bottom;
    private LinearLayout gs_not_cards;

    private ClearEditText mSearchedit;
    private LinearLayout mSearchLayout;

    private TextView can_not_found_card;

    private TextView tv_job;
    private LinearLayout layout_Rarity;
    private LinearLayout layout_Cost;
    private LinearLayout layout_Card_type;
    private LinearLayout layout_Card_source;

    private GridView gs_gridView_card;
    private GridView gs_gridView;
    private CardsinfoGridAdapter cardadpter;

    private RelativeLayout cgm_Reset_btn;
    private TextView cgm_number;// 选择卡牌数字

    private ImageView cardgroupmodeltype;

    private ImageView cgm_host_image;
    private ListView cgm_listleft;
    /**
     * Becomes true only once READ_JSON_SUCC has been handled. The five filter header cases in
     * onClick do nothing before that, because the loader thread fills their option lists.
     */
    private Boolean isReadJsonSucc = false;

    private GridView gs_rarity_gridView;
    private GridView gs_cost_gridView;
    private GridView gs_cardType_gridView;
    private GridView gs_cardSource_gridView;

    private TextView cgm_TextRarity, cgm_TextCost, cgm_Card_type, cgm_Card_source;

    /**
     * Clicking the header whose code equals this value closes that panel. Picking a filter entry
     * or tapping the overlay resets it to -1.
     */
    private int cullingType = -1; // 0：职业 1:稀有度 2:费用 3:类型 4:出处 -1：没选

    private Button btn_finish, saveword_button;

    /**
     * Values from the launching intent. initData turns a null ID or name into an empty string. An
     * empty file_name means a new deck, and saveFile then names the file itself.
     */
    private String Occpation_ID, Occpation_name, file_name, modeltype, mtype;

    /**
     * The list shown in the right grid. cullingCards and Search clear and refill this same list
     * object instead of replacing it, so the CardsinfoGridAdapter built on it only needs notify
     * calls to redraw.
     */
    private CardsIDBean cardsIDbean;

    /**
     * The chosen class filter, kept apart from Occpation_ID. The value '-1' lets every pool card
     * pass the class test in cullingCards.
     */
    private String Occpation_id = "-1";// 职业id

    private String tab_modeltype;

    private cgm_ListLeftAdapter leftAdapter;

    /**
     * The pool the filters run over. startThread fills it, and COLLECTION_INFO_SUCC swaps in the
     * favourited cards. Its entries carry copy counts, so the grid can show how many of each card
     * the deck already holds.
     */
    private CardsIDBean cardsIDBeanAll;

    /**
     * The full sorted pool, kept apart so that searching outside collection mode and
     * setupdata_cardsIDBean can restore from it after the pool was narrowed.
     */
    private CardsIDBean cardsIDBeanTotal;

    /**
     * A filter id of '-1' turns off that filter's test in cullingCards. This is also the id of
     * each list's '全部' entry.
     */
    private String Rarity_id = "-1";// 品质

    private String Cost_id = "-1";

    private String cardtype_id = "-1";

    private String cardsource_id = "-1";// 出处

    private CgmChoiceGridAdapter cgmAdapter, costAdapter, rarityAdapter, cardTypeAdapter;

    private SelectAdapterTwo cardSourceAdapter;

    private Card_sourceBean cardsource;

    private Card_typeBean cardtype;

    private Card_typeBean cost;

    private String infoname;

    private String infospeed, infoway, infoprice, infotype;

    /**
     * The name and comma-separated 'sub' ids of the chosen card type. Only the '仆从' type uses
     * type_sub; a card then passes if it contains the type id or any one of the sub ids.
     */
    private String typeName = "", type_sub = "", sourceName = "";

    /**
     * The 'is_out' flag of the chosen source. In normal mode a value of '1' makes cullingCards
     * return an empty list.
     */
    private String is_out = "0";

    /**
     * A copy of the collection-mode card list. While is_Collection is true, text search runs over
     * it.
     */
    private CardsIDBean collctioncardsdata;

    /**
     * The rarity table loaded by startThread. The grid tap handler scans it to apply the one-copy
     * limit to rarity id '5'.
     */
    private RarityInfoBean rarityBean;

    /**
     * Option lists for the filter panels. Each map holds 'id' and 'name', and some add 'sub' or
     * 'is_out'. startThread puts the '-1' '全部' entry first in each list.
     */
    private List<Map<String, String>> raritList;

    private List<Map<String, String>> cardsourceList;

    private List<Map<String, String>> cardtypeList;

    private List<Map<String, String>> costList;

    private List<Map<String, String>> roleList;

    /**
     * Counts copies, not distinct cards. For example, two copies of one card and one of another
     * give 3. The add and remove handlers change it in step with the deck counts, and it is shown
     * as 'n/30'.
     */
    private int number = 0;

    private LoadingProgressUtil mLoading;

    private View grid_bottom_line;

    /**
     * cards_name_old keeps the name read from the saved file, so saveFile can find and rename that
     * deck's entry in the index. It stays empty for a new deck, which makes saveFile append a new
     * entry.
     */
    public String cards_name = "", cards_name_old = "";

    /**
     * cardsIDBeanLeft is the deck shown in the left list, one entry per distinct card with its
     * count. cardsInfoList is a temporary list that readJson fills and GROUD_INFO_SUCC merges into
     * the deck.
     */
    private CardsInfoBean cardsIDBeanLeft, cardsInfoList;

    /**
     * The deck description text. The Org copy holds the value read from the file, and
     * showBackTipDialog compares the two to tell whether it was edited.
     */
    private String CardsGroundanalysis = "", OrgCardsGroundanalysis = "";

    /**
     * importantList holds the core cards from the saved file or from MoreInfomationActivity.
     * saveFile trims it down to cards still in the deck.
     */
    private ArrayList<CardsInfoBean.CardsInfo> mList, importantList;

    private View select_overlay;

    private ImageView gs_keep;

    /**
     * The back key and back_layout check this first, and when it is true they close the
     * description editor instead of leaving.
     */
    private boolean is_showEdit = false;

    private ImageView more_infobtn;

    /**
     * Set by every add, remove and reset path. While it is false and the description is unchanged,
     * leaving happens without a prompt.
     */
    private Boolean isModify = false;

    /**
     * True while the grid shows only favourited cards. The gs_keep button toggles it.
     */
    private boolean is_Collection = false;

    /**
     * Target ids of favourited cards joined with '-'. startThread first reads it from the
     * 'UserCollecttwo' preferences, and a favourites response in onSuccess replaces it.
     */
    private String cullingID = "";

    private EditText savewords_edit;

    /**
     * The trimmed search text. It stays null until the text first changes.
     */
    private String searchstr = null;

    /**
     * The family of the current class, found in initData. Cards with this family id join the pool,
     * and the '999' class pick filters on it.
     */
    private String family_id;

    private String family_name;

    /**
     * Set at the end of the loader thread. The gs_keep and more_info clicks do nothing before it
     * is set.
     */
    private boolean IsKeep = false;

    /**
     * Set to '999' when the family entry is picked in wild mode, which makes cullingCards match on
     * family id only. Any other pick sets '1'.
     */
    private String ID1 = "";

    /**
     * Only the first removal from the left list asks for confirmation. Either dialog button clears
     * this flag, so later removals happen at once.
     */
    private boolean isFirst_delete = true;

    /**
     * Built as an Activity field on the main thread, so it uses the main Looper and every case
     * runs on the UI thread. Worker threads hand their results to the views only through this
     * handler.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_JSON_SUCC:
                    // The grid adapter is built here, not in initView, because cardsIDbean is
                    // filled by the loader thread's cullingCards. Selecting position 0 in each
                    // filter adapter marks its '全部' entry.
                    cardadpter = new CardsinfoGridAdapter(cardsIDbean, Occpation_name, CardsGroupMakeActivity.this);
                    gs_gridView_card.setAdapter(cardadpter);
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
                    // Unlocks the filter headers in onClick.
                    isReadJsonSucc = true;
                    break;
                // Posted by saveFile after the deck file is written. It opens the info page for
                // that file and finishes this screen, so going back does not return to the editor.
                case SAVE_SUCC:
                    if (mLoading != null) {
                        mLoading.hide();
                    }
                    // 到组卡数据回显页面
                    Intent intent = new Intent(CardsGroupMakeActivity.this, CardsGroupInfoActivity.class);
                    intent.putExtra("ID", Occpation_ID);
                    intent.putExtra("name", Occpation_name);
                    intent.putExtra("file_name", file_name);
                    intent.putExtra("modelType", modeltype);
                    intent.putExtra("infoname", infoname);
                    intent.putExtra("type", 0);
                    ActivityUtils.next(CardsGroupMakeActivity.this, intent, 201);
                    finish();
                    break;
                // Posted by readJson once the saved deck is parsed. The parsed cards are appended
                // to the deck and sorted by cost. cardsInfoList is then emptied and set to null,
                // so a repeated message cannot add them twice.
                case GROUD_INFO_SUCC:

                    // number was summed from the file's counts, so loading a non-empty deck
                    // switches the finish button to its active image.
                    if (number > 0) {
                        btn_finish.setBackgroundResource(R.drawable.finish);
                    }

                    if (cardsInfoList != null) {
                        cardsIDBeanLeft.getData().addAll(cardsInfoList.getData());
                        sortByCast();
                        cardsInfoList.getData().clear();
                        cardsInfoList = null;
                    }

                    // initView normally creates this adapter; this branch only creates it if that
                    // has not happened.
                    if (leftAdapter == null) {
                        leftAdapter = new cgm_ListLeftAdapter(cardsIDBeanLeft, CardsGroupMakeActivity.this);
                    }
                    cgm_number.setText(number + "/30");
                    leftAdapter.notifyDataSetChanged();
                    // Refills the shown list with the whole pool, whose counts readJson has just
                    // updated. Any filters set so far are ignored here.
                    if (cardsIDbean != null) {
                        cardsIDbean.getData().clear();
                        cardsIDbean.getData().addAll(cardsIDBeanAll.getData());
                    }
                    // Invalidates rather than notifies a change, so every grid cell is rebound
                    // with the new counts.
                    cardadpter.notifyDataSetInvalidated();
                    break;
                case COLLECTION_INFO_SUCC:

                    // The pool becomes the collection cards now in cardsIDbean, and a second copy
                    // goes into collctioncardsdata for searching. cullingCards then applies the
                    // current filters to the new pool.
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

                    if (mLoading != null) {
                        mLoading.hide();
                    }
                    cardadpter.notifyDataSetInvalidated();
                    break;
                // setupdata_cardsIDBean posts its restore runnable before this message. The queue
                // runs them in that order, so this redraw sees the restored list.
                case UPDATA_CARDSID:
                    cardadpter.notifyDataSetChanged();
                    break;
                // Posted when FileTool.writeFile reports failure. The loading dialog closes and
                // the screen stays open with the deck intact.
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
     * initData must run before startThread, because the loader thread reads Occpation_ID,
     * family_id and modeltype. initView must run before initsearchview, which attaches listeners
     * to views that initView found. onResume hides the loading dialog shown last here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cards_group_make);
        initData();
        startThread();
        initView();
        initsearchview();
        mLoading = new LoadingProgressUtil(this);
        mLoading.show("数据保存中,请稍后...");
    }

    /**
     * Each time the screen returns, this closes the description editor panel and any loading
     * dialog, including the one opened at the end of onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();
        if (null != cgm_rlayout_bottom) {
            cgm_rlayout_bottom.setVisibility(View.GONE);
            cgm_rlayout_host.setVisibility(View.VISIBLE);
        }
        if (mLoading != null) {
            mLoading.hide();
        }

    }

    /**
     * Sends a broadcast only while a user is logged in. Its action is the app's package name, with
     * extras isUpData false and getui true.
     */
    public void sendBroadCast() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            Intent intent = new Intent();
            intent.setAction(AndroidApiUtils.getPackageName(this));
            intent.putExtra("isUpData", false);
            intent.putExtra("getui", true);
            sendBroadcast(intent);
        }
    }

    /**
     * Reads the launch extras and finds the family of the class. It splits each family's role_ids
     * on commas and compares every part with Occpation_ID. For example, role_ids '3,7' and ID '7'
     * set that family. The break leaves only the inner loop, so a later family that also lists the
     * id overwrites an earlier one.
     */
    private void initData() {
        Occpation_ID = getIntent().getStringExtra("ID");
        Occpation_name = getIntent().getStringExtra("name");
        file_name = getIntent().getStringExtra("file_name");
        mtype = getIntent().getStringExtra("type");
        modeltype = getIntent().getStringExtra("modelType");
        if (Occpation_name == null) {
            Occpation_name = "";
        }

        if (Occpation_ID == null) {
            Occpation_ID = "";
        }

        // cardsIDBeanLeft must exist before initView builds the left adapter on it.
        if (cardsIDBeanLeft != null) {
            cardsIDBeanLeft.getData().clear();
        } else {
            cardsIDBeanLeft = new CardsInfoBean();
            cardsIDBeanLeft.setData(new ArrayList<CardsInfoBean.CardsInfo>());
        }

        // Any failure here leaves family_id and family_name null. Then no card matches on family,
        // and the wild family entry in roleList has a null name.
        try {
            FamilyBean bean =
                GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/tblfamily/total/total.json"),
                    FamilyBean.class);
            if (bean != null && bean.getData() != null) {
                for (FamilyBean.FamilyMasterBean b : bean.getData()) {
                    String[] role_ids = b.getRole_ids().split(",");
                    if (role_ids != null) {
                        for (String role_id : role_ids) {
                            if (role_id.equals(Occpation_ID)) {
                                family_id = b.getId();
                                family_name = b.getName();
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
     * Runs on the loader thread after the pool exists. It reads the saved deck file from the
     * external files dir and loads each listed card's single-card asset into cardsInfoList. It
     * then copies the counts into the pool. The deck list itself is changed later, on the main
     * thread, in GROUD_INFO_SUCC.
     */
    private void readJson() {
        try {
            String url = JsonUtils.getwrapperExternalFilesDir(this);
            FileTool fileTool = new FileTool();
            String json_string = fileTool.readSDFile(url + file_name);
            // A missing file, a missing 'data' object or a missing 'data1' array throws inside
            // this try. The catch ends the parse, but the count matching and the GROUD_INFO_SUCC
            // message below still run.
            JSONObject rootjson = new JSONObject(json_string);
            JSONObject datajson = rootjson.optJSONObject("data");
            JSONArray jsonArray1 = datajson.optJSONArray("data1");
            JSONArray jsonArray2 = datajson.optJSONArray("important_cards_data");
            infospeed = datajson.optString("info_speed");
            infotype = datajson.optString("info_type");
            infoprice = datajson.optString("info_price");
            infoway = datajson.optString("info_way");
            cards_name = datajson.optString("cards_name");
            cards_name_old = cards_name;
            CardsGroundanalysis = datajson.optString("cards_explain");
            // Kept as a separate string so showBackTipDialog can detect an edited description.
            OrgCardsGroundanalysis = new String(CardsGroundanalysis);

            if (cardsInfoList != null) {
                cardsInfoList.getData().clear();
            } else {
                cardsInfoList = new CardsInfoBean();
                cardsInfoList.setData(new ArrayList<CardsInfoBean.CardsInfo>());
            }

            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject card_i = jsonArray1.optJSONObject(i);
                String card_id = card_i.optString("id");
                int count = card_i.optInt("count");
                String jsonString =
                    FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + card_id + ".json");
                if (!TextUtils.isEmpty(jsonString)) {
                    CardsInfoBean bean = GameApiClient.parseJsonObject(jsonString, CardsInfoBean.class);
                    if (bean != null) {
                        // Only counts above 1 overwrite the parsed card's count. number adds the
                        // file count for each card, so entries with counts 2, 1 and 2 give 5.
                        if (count > 1) {
                            bean.getData().get(0).setCount(count);
                        }
                        number += count;
                        cardsInfoList.getData().add(bean.getData().get(0));
                    }
                }
            }

            // Core cards are resolved from their single-card assets in the same way, but they
            // carry no count. An id without an asset is skipped.
            importantList = new ArrayList<CardsInfoBean.CardsInfo>();
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject card_i = jsonArray2.optJSONObject(i);
                String jsonString =
                    FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + card_i.optString("important_id") + ".json");
                if (!TextUtils.isEmpty(jsonString)) {
                    CardsInfoBean bean = GameApiClient.parseJsonObject(jsonString, CardsInfoBean.class);
                    if (bean != null) {
                        importantList.add(bean.getData().get(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For each deck card, the first pool entry with the same id takes its count, so the grid
        // can show the copies already used. An exception while matching is logged and that pair is
        // skipped.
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

        Message mes = new Message();
        mes.what = GROUD_INFO_SUCC;
        mHandler.sendMessage(mes);
    }

    /**
     * Sorts the deck list in place by numeric cost, ascending. An unparsable cost counts as 0; if
     * the first cost fails, the second is not parsed either and also counts as 0. Collections.sort
     * is stable, so cards with equal cost keep their order.
     */
    private void sortByCast() {
        if (cardsIDBeanLeft != null) {
            List<CardsInfoBean.CardsInfo> data = cardsIDBeanLeft.getData();
            if (null != data && 0 != data.size()) {
                Collections.sort(data, new Comparator<CardsInfoBean.CardsInfo>() {

                    @Override
                    public int compare(CardsInfoBean.CardsInfo lhs, CardsInfoBean.CardsInfo rhs) {
                        int result = 0;
                        if (null != lhs && null != rhs) {
                            String cost1 = lhs.getCost_id();
                            String cost2 = rhs.getCost_id();
                            int cast1 = 0;
                            int cast2 = 0;
                            try {
                                cast1 = Integer.valueOf(cost1);
                                cast2 = Integer.valueOf(cost2);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                            result = cast1 - cast2;
                        }
                        return result;
                    }

                });
            }
        }
    }

    /**
     * Finds the views and wires their listeners. The filter adapters get their option lists here.
     * onClick passes the lists again each time a panel opens, and the rarity adapter gets its list
     * only there.
     */
    private void initView() {

        select_overlay = findViewById(R.id.select_overlay);
        select_overlay.setOnClickListener(this);

        grid_bottom_line = findViewById(R.id.grid_bottom_line);

        cardgrouplayout = (RelativeLayout) findViewById(R.id.cardgroup_layout);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);// 返回
        back_layout.setOnClickListener(this);

        cgm_rlayout_bottom = (RelativeLayout) findViewById(R.id.cgm_rlayout_bottom);
        cgm_rlayout_host = (RelativeLayout) findViewById(R.id.cgm_rlayout_host);
        more_infobtn = (ImageView) findViewById(R.id.more_info);
        more_infobtn.setOnClickListener(this);
        savewords_edit = (EditText) findViewById(R.id.savewords_edit);
        saveword_button = (Button) findViewById(R.id.saveword_button);
        saveword_button.setOnClickListener(this);

        gs_gridView_card = (GridView) findViewById(R.id.gs_gridView_card);// 加载卡牌
        cardgroupmodeltype = (ImageView) findViewById(R.id.cardmake_model_type);
        // Any modeltype other than 'normal', null included, shows the wild image.
        if ("normal".equals(modeltype)) {
            cardgroupmodeltype.setBackgroundResource(R.drawable.groupmake_normal);
        } else {
            cardgroupmodeltype.setBackgroundResource(R.drawable.groupmake_wild);
        }

        // Adds one copy of the tapped card. If the card is already in the deck, its count rises
        // subject to the copy limits. Otherwise the card's asset is loaded and inserted by cost
        // through setSort. The grid entry's count also rises, so the grid shows copies taken.
        gs_gridView_card.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hideGrieView();

                // 多选
                if (number < 30) {
                    RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.cards_info_cell_rlayout);
                    RelativeLayout rlayoutimage = (RelativeLayout) view.findViewById(R.id.cards_info_cell_Image_rlayout);
                    RelativeLayout top_rlayout = (RelativeLayout) view.findViewById(R.id.cards_info_cell_Image_rlayout2);
                    RotateAnim rotateAnimation = new RotateAnim();

                    String cards_id = cardsIDbean.getData().get(position).getId();

                    // A linear search of the deck by id. A match takes the increment path and
                    // returns from the handler.
                    for (int j = 0; j < cardsIDBeanLeft.getData().size(); j++) {
                        if (cards_id.equals(cardsIDBeanLeft.getData().get(j).getId())) {

                            String rarity_id = cardsIDbean.getData().get(position).getRarity_id();

                            // Rarity id '5' is capped at one copy: once its count is 1 or more,
                            // the tap is refused. Other cards fall through to the two-copy check,
                            // so a count of 2 refuses a third copy.
                            for (int i = 0; i < rarityBean.getData().size(); i++) {
                                if (rarity_id.equals(rarityBean.getData().get(i).getId())) {
                                    if ("5".equals(rarityBean.getData().get(i).getId())) {

                                        if (cardsIDBeanLeft.getData().get(j).getCount() >= 1) {
                                            ToastUtil.showToast(CardsGroupMakeActivity.this, "传说卡只能选择一张");
                                            return;
                                        }
                                    }
                                }
                            }

                            if (cardsIDBeanLeft.getData().get(j).getCount() >= 2) {
                                ToastUtil.showToast(CardsGroupMakeActivity.this, "普通卡只能选择两张");
                                return;
                            }

                            // cardsIDbean holds the same objects as cardsIDBeanAll, so raising the
                            // grid entry also raises the pool count that the removal handlers
                            // decrement.
                            cardsIDBeanLeft.getData().get(j).setCount(cardsIDBeanLeft.getData().get(j).getCount() + 1);
                            cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
                            number = number + 1;

                            isModify = true;

                            leftAdapter.notifyDataSetChanged();
                            cgm_number.setText(number + "/30");
                            cardadpter.notifyDataSetChanged();
                            return;
                        }
                    }

                    // A new card is parsed from its asset and placed before the first deck card
                    // with a higher cost. number rises only if the load and the insert both
                    // succeed.
                    try {
                        String jsonString =
                            FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcards/single/" + cards_id + ".json");
                        CardsInfoBean bean = GameApiClient.parseJsonObject(jsonString, CardsInfoBean.class);
                        setSort(bean.getData().get(0));
                        number = number + 1;
                    } catch (Exception e) {
                    }

                    isModify = true;
                    leftAdapter.notifyDataSetChanged();
                    cgm_number.setText(number + "/30");
                    cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
                    // The first card added switches the finish button to its active image.
                    btn_finish.setBackgroundResource(R.drawable.finish);
                    cardadpter.notifyDataSetChanged();

                } else {
                    ToastUtil.showToast(CardsGroupMakeActivity.this, "已经选择30张卡牌了哦");
                }
            }
        });

        // Opens the detail page for the pressed card, passing its isIsclick flag as is_name.
        // Returning true consumes the event, so no tap follows the long press.
        gs_gridView_card.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCardsInfo(cardsIDbean.getData().get(position).getId(), cardsIDbean.getData().get(position)
                    .getRole_id(), cardsIDbean.getData().get(position).isIsclick(), position);
                hideGrieView();
                return true;
            }
        });

        can_not_found_card = (TextView) findViewById(R.id.can_not_found_card);
        // 点击事件布局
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

        // 职业
        gs_gridView = (GridView) findViewById(R.id.gs_gridView);
        cgmAdapter = new CgmChoiceGridAdapter(this);
        cgmAdapter.setData(roleList);
        gs_gridView.setAdapter(cgmAdapter);
        // Sets the class filter from the picked entry and re-runs cullingCards. In wild mode
        // position 1 is the family entry, and picking it sets ID1 and Occpation_id to '999' so
        // only family cards match. Every other pick matches on role id. When nothing matches, the
        // grid is swapped for the not-found panel.
        gs_gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ("wild".equals(modeltype)) {
                    if (position != 1) {
                        ID1 = "1";
                        Occpation_id = roleList.get(position).get("id");
                    } else {
                        ID1 = "999";
                        Occpation_id = "999";
                    }
                } else {
                    ID1 = "1";
                    Occpation_id = roleList.get(position).get("id");
                }

                // The '全部' entry shows a fixed header label instead of its own name.
                if ("全部".equals(roleList.get(position).get("name"))) {
                    tv_job.setText("家族职业");
                } else {
                    tv_job.setText(roleList.get(position).get("name"));
                }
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
                // Resetting cullingType to -1 means the next header click opens its panel instead
                // of closing it.
                cullingType = -1;
                cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
                tv_job.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));

                // Scrolls the card grid back to the top after each filter change.
                gs_gridView_card.requestFocus();
                gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100);
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);

            }
        });

        cgm_listleft = (ListView) findViewById(R.id.cgm_listleft);

        leftAdapter = new cgm_ListLeftAdapter(cardsIDBeanLeft, this);
        cgm_listleft.setAdapter(leftAdapter);
        // Removes one copy of the tapped deck card: a count of 2 or more becomes 1, and a count of
        // 1 removes the entry. The matching pool count drops by one and number falls by one. The
        // first removal waits for dialog confirmation; the dialog's cancel button only clears
        // isFirst_delete.
        cgm_listleft.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (isFirst_delete) {
                    new HsTwoButtonDialog(CardsGroupMakeActivity.this, "删除卡牌可能会影响核心卡牌，您确定吗", "取消", "确定", new HsTwoButtonDialog.EventListener() {

                        @Override
                        public void onClickLeft() {
                            isFirst_delete = false;
                        }

                        @Override
                        public void onClickRight() {
                            hideGrieView();
                            String cards_id = null;
                            if (cardsIDBeanLeft != null && !cardsIDBeanLeft.getData().isEmpty()) {
                                // position is checked against the current size, since the list can
                                // change while the dialog is open. When it is out of range,
                                // cards_id stays empty and no pool entry matches.
                                if (position < cardsIDBeanLeft.getData().size()) {
                                    cards_id = cardsIDBeanLeft.getData().get(position).getId();
                                    // A count of 2 or more is set to 1 rather than decreased.
                                    // Since the add limits allow at most two copies, a count of 2
                                    // becomes 1 and a second tap removes the entry.
                                    if (cardsIDBeanLeft.getData().get(position).getCount() >= 2) {
                                        cardsIDBeanLeft.getData().get(position).setCount(1);
                                    } else {
                                        cardsIDBeanLeft.getData().remove(position);
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(cards_id)) {
                                cards_id = "";
                            }
                            number = number - 1;
                            isModify = true;
                            leftAdapter.notifyDataSetChanged();
                            cgm_number.setText(number + "/30");
                            String id = cards_id;
                            // Every pool entry with this id is decremented; the loop does not stop
                            // at the first match.
                            for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
                                if (id.equals(cardsIDBeanAll.getData().get(j).getId())) {
                                    cardsIDBeanAll.getData().get(j).setCount(cardsIDBeanAll.getData().get(j).getCount() - 1);
                                }
                            }

                            cardadpter.notifyDataSetInvalidated();
                            isFirst_delete = false;
                        }
                    }).show();
                } else {
                    hideGrieView();
                    // Without the dialog, the removal runs at once on the tapped position.
                    String ids = cardsIDBeanLeft.getData().get(position).getId();
                    if (TextUtils.isEmpty(ids)) {
                        ids = "";
                    }

                    if (cardsIDBeanLeft.getData().get(position).getCount() >= 2) {
                        cardsIDBeanLeft.getData().get(position).setCount(1);
                    } else {
                        cardsIDBeanLeft.getData().remove(position);
                    }

                    number = number - 1;
                    isModify = true;
                    leftAdapter.notifyDataSetChanged();
                    cgm_number.setText(number + "/30");
                    String cardId = ids;
                    for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
                        if (cardId.equals(cardsIDBeanAll.getData().get(j).getId())) {
                            cardsIDBeanAll.getData().get(j).setCount(cardsIDBeanAll.getData().get(j).getCount() - 1);
                        }
                    }
                    cardadpter.notifyDataSetInvalidated();
                }

                // Switches the finish button to its inactive image once the deck count reaches
                // zero.
                if (number <= 0) {
                    btn_finish.setBackgroundResource(R.drawable.finish_not);
                }

            }
        });
        cgm_number = (TextView) findViewById(R.id.cgm_number);
        cgm_number.setText(number + "/30");

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/fonts.ttf");

        cgm_number.setTypeface(typeFace);

        cgm_Reset_btn = (RelativeLayout) findViewById(R.id.cgm_Reset_btn);
        cgm_Reset_btn.setOnClickListener(this);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setText("完成");
        btn_finish.setOnClickListener(this);// 完成
        cgm_host_image = (ImageView) findViewById(R.id.cgm_host_image);

        // Picks the hero image by comparing the class name from the intent with fixed names. An
        // unknown name leaves the layout's own background.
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
        } else if ("恶魔猎手".equals(Occpation_name)) {
            cgm_host_image.setBackgroundResource(R.drawable.evil_1);
        }
        // Builds the four filter panels. This must happen before any header click, because onClick
        // calls setData on their adapters.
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
     * Each panel tap stores the picked id (type and source also store extra fields), updates the
     * header label, re-runs cullingCards, shows the not-found panel when nothing matches, and
     * closes the panel.
     */
    private void setGridView() {
        gs_rarity_gridView = (GridView) findViewById(R.id.gs_rarity_gridView);
        gs_cost_gridView = (GridView) findViewById(R.id.gs_cost_gridView);
        gs_cardType_gridView = (GridView) findViewById(R.id.gs_cardType_gridView);
        gs_cardSource_gridView = (GridView) findViewById(R.id.gs_cardSource_gridView);

        // 品质初始化
        rarityAdapter = new CgmChoiceGridAdapter(this);
        gs_rarity_gridView.setAdapter(rarityAdapter);
        gs_rarity_gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the '全部' entry gives '-1', which turns the rarity test off.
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
        // 费用初始化
        costAdapter = new CgmChoiceGridAdapter(this);
        costAdapter.setData(costList);
        gs_cost_gridView.setAdapter(costAdapter);
        gs_cost_gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cullingCards parses this id as an integer. '-1' turns the test off, '0' keeps
                // 0-cost cards, and 7 or more keeps that cost and above.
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
        // 类型
        cardTypeAdapter = new CgmChoiceGridAdapter(this);
        cardTypeAdapter.setData(cardtypeList);
        gs_cardType_gridView.setAdapter(cardTypeAdapter);
        gs_cardType_gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type_sub only matters when typeName is '仆从'. For any other type, only the type
                // id is tested.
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
        // 出处
        cardSourceAdapter = new SelectAdapterTwo(this, cardsourceList);
        cardSourceAdapter.setData(cardsourceList);
        gs_cardSource_gridView.setAdapter(cardSourceAdapter);
        gs_cardSource_gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The '全部' entry forces cardsource_id to '-1' whatever id it holds, and sets the
                // header text to '类型'.
                cardsource_id = cardsourceList.get(position).get("id");
                sourceName = cardsourceList.get(position).get("name");
                is_out = cardsourceList.get(position).get("is_out");
                cardSourceAdapter.setSelection(position);
                if ("全部".equals(cardsourceList.get(position).get("name"))) {
                    cgm_Card_source.setText("类型");
                    cardsource_id = "-1";
                } else {
                    cgm_Card_source.setText(cardsourceList.get(position).get("name"));
                }
                cullingCards();
                gs_gridView_card.setVisibility(View.VISIBLE);
                gs_not_cards.setVisibility(View.GONE);
                if (cardsIDbean.getData().size() <= 0) {
                    gs_not_cards.setVisibility(View.VISIBLE);
                    can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    // In normal mode a source with is_out '1' makes cullingCards return an empty
                    // list. This shows a separate message, and resetting is_out to '0' lets the
                    // next filter change filter normally again.
                    if ("normal".equals(modeltype) && is_out.equals("1")) {
                        is_out = "0";
                        can_not_found_card.setText(getResources().getString(R.string.can_not_chuchu_card));
                    }
                    gs_gridView_card.setVisibility(View.GONE);
                }
                cardadpter.notifyDataSetChanged();
                gs_cardSource_gridView.setVisibility(View.GONE);
                cullingType = -1;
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
     * Opens CardDetailActivity for one card. The position argument is not used.
     */
    private void showCardsInfo(String cards_id, String role_id, Boolean is_name, int position) {
        // 显示card卡牌详细信息
        Intent intent = new Intent();
        intent.putExtra("id", cards_id);
        intent.putExtra("roleid", role_id);
        intent.putExtra("is_name", is_name);
        intent.setClass(this, CardDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the pool and every filter list off the main thread. A card joins the pool if its role
     * is '0', equals the class id, or lists it among several ids, or if its family matches. Hidden
     * cards (card_hide '1') are left out. The thread posts READ_JSON_SUCC, then reads the saved
     * deck, then sets IsKeep. Nothing is posted if the card table fails to parse.
     */
    public void startThread() {
        /**
         * 开启线程获取卡牌数据
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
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

                String total =
                    FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcards/total/total.json");

                // A missing or unparsable card table gives a null bean, and the whole loader body
                // below is skipped.
                CardsIDBean bean = GameApiClient.parseJsonObject(total, CardsIDBean.class);

                CardsIDBean guildCards = new CardsIDBean();
                CardsIDBean temp_CardsIDBean = new CardsIDBean();

                if (bean != null && bean.getData() != null) {

                    for (int i = 0; i < bean.getData().size(); i++) {
                        CardsBean card = bean.getData().get(i);
                        // A role of '0' or exactly the class id is added here. A multi-role id
                        // such as '2,5' is split, and the card is added for each matching part. A
                        // single-role match is not added twice, because the split branch needs
                        // more than one part.
                        if (null != card.getRole_id() && !"999".equals(card.getRole_id()) && !"1".equals(card.getCard_hide())) {
                            if (card.getRole_id().equals(Occpation_ID) || "0".equals(card.getRole_id())) {
                                guildCards.getData().add(card);
                            }
                            try {
                                String[] role_ids = card.getRole_id().split(",");
                                if (role_ids.length > 1) {
                                    for (String role_id : role_ids) {
                                        if (role_id.equals(Occpation_ID)) {
                                            guildCards.getData().add(card);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } else if (!TextUtils.isEmpty(card.getFamily_id()) && !"1".equals(card.getCard_hide())) {
                            if (card.getFamily_id().equals(family_id)) {
                                guildCards.getData().add(card);
                            }
                        }
                    }

                    // Wild mode keeps every gathered card. Normal mode keeps only cards whose
                    // card_type_id2 is '2'.
                    temp_CardsIDBean.getData().addAll(guildCards.getData());

                    if ("normal".equals(modeltype)) {
                        temp_CardsIDBean.getData().clear();
                        for (int i = 0; i < guildCards.getData().size(); i++) {
                            if (guildCards.getData().get(i).getCard_type_id2() != null) {
                                if ("2".equals(guildCards.getData().get(i).getCard_type_id2())) {
                                    temp_CardsIDBean.getData().add(guildCards.getData().get(i));
                                }
                            }
                        }
                    }

                    // 按费用、权重、id 排序
                    for (int i = 0; i < temp_CardsIDBean.getData().size() - 1; i++) {
                        for (int j = i + 1; j < temp_CardsIDBean.getData().size(); j++) {
                            try {

                                int cost = Integer.parseInt(temp_CardsIDBean.getData().get(i).getCost_id());
                                int cost1 = Integer.parseInt(temp_CardsIDBean.getData().get(j).getCost_id());
                                if (cost > cost1) {
                                    CardsBean card = temp_CardsIDBean.getData().get(i);
                                    temp_CardsIDBean.getData().set(i, temp_CardsIDBean.getData().get(j));
                                    temp_CardsIDBean.getData().set(j, card);
                                } else if (cost == cost1) {
                                    int min = Integer.parseInt(temp_CardsIDBean.getData().get(i).getWeight());
                                    int min1 = Integer.parseInt(temp_CardsIDBean.getData().get(j).getWeight());
                                    if (min > min1) {
                                        CardsBean card = temp_CardsIDBean.getData().get(i);
                                        temp_CardsIDBean.getData().set(i, temp_CardsIDBean.getData().get(j));
                                        temp_CardsIDBean.getData().set(j, card);
                                    }
                                    if (min == min1) {
                                        if (Integer.parseInt(temp_CardsIDBean.getData().get(i).getId()) > Integer.parseInt(temp_CardsIDBean
                                            .getData().get(j).getId())) {
                                            CardsBean card = temp_CardsIDBean.getData().get(i);
                                            temp_CardsIDBean.getData().set(i, temp_CardsIDBean.getData().get(j));
                                            temp_CardsIDBean.getData().set(j, card);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Both lists hold the same card objects, so a count set through one list is
                    // seen through the other.
                    cardsIDBeanAll.getData().addAll(temp_CardsIDBean.getData());
                    cardsIDBeanTotal.getData().addAll(temp_CardsIDBean.getData());

                    String rarityJson =
                        FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblrarity/total/total.json");

                    rarityBean = GameApiClient.parseJsonObject(rarityJson, RarityInfoBean.class);

                    if (raritList != null) {
                        raritList.clear();
                    } else {
                        raritList = new ArrayList<Map<String, String>>();
                    }
                    // Each option list starts with a '全部' entry whose id is '-1'.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", "-1");
                    map.put("name", "全部");
                    raritList.add(map);
                    for (int i = 0; i < rarityBean.getData().size(); i++) {
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("id", rarityBean.getData().get(i).getId());
                        map1.put("name", rarityBean.getData().get(i).getName());
                        raritList.add(map1);
                    }

                    String cardTypeJson =
                        FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcardtypemuti/total/total.json");

                    cardtype = GameApiClient.parseJsonObject(cardTypeJson, Card_typeBean.class);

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

                    for (int j = 0; j < cardtype.getData().size(); j++) {
                        Map<String, String> map3 = new HashMap<String, String>();
                        map3.put("id", cardtype.getData().get(j).getId());
                        map3.put("name", cardtype.getData().get(j).getName());
                        map3.put("sub", cardtype.getData().get(j).getSub());

                        cardtypeList.add(map3);
                    }
                    String sourceJson = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblsource/total/total.json");
                    cardsource = GameApiClient.parseJsonObject(sourceJson, Card_sourceBean.class);

                    if (cardsourceList != null) {
                        cardsourceList.clear();
                    } else {
                        cardsourceList = new ArrayList<Map<String, String>>();
                    }

                    Map<String, String> map5 = new HashMap<String, String>();
                    map5.put("id", "-1");
                    map5.put("name", "全部");
                    map5.put("is_out", "0");
                    cardsourceList.add(map5);

                    for (int l = 0; l < cardsource.getData().size(); l++) {
                        Map<String, String> map6 = new HashMap<String, String>();
                        map6.put("id", cardsource.getData().get(l).getId());
                        map6.put("name", cardsource.getData().get(l).getName());
                        map6.put("is_out", cardsource.getData().get(l).getIs_out());
                        cardsourceList.add(map6);
                    }
                    String costJson = FileUtils.getTextFromLocal(CardsGroupMakeActivity.this, "guide/tblcost/total/total.json");

                    cost = GameApiClient.parseJsonObject(costJson, Card_typeBean.class);

                    if (costList != null) {
                        costList.clear();
                    } else {
                        costList = new ArrayList<Map<String, String>>();
                    }

                    Map<String, String> map4 = new HashMap<String, String>();
                    map4.put("id", "-1");
                    map4.put("name", "全部");
                    costList.add(map4);

                    // A fixed '0费' entry follows '全部', ahead of the rows taken from the cost
                    // table.
                    Map<String, String> map41 = new HashMap<String, String>();
                    map41.put("id", "0");
                    map41.put("name", "0费");
                    costList.add(map41);
                    // When the cost table has more than six rows, l is 6 and the inclusive loop
                    // adds rows 0 to 6. The seventh row is labelled with '+费'.
                    int l = cost.getData().size() > 6 ? 6 : costList.size();

                    for (int k = 0; k <= l; k++) {
                        Map<String, String> map42 = new HashMap<String, String>();
                        map42.put("id", cost.getData().get(k).getId());
                        if (k == 6) {
                            map42.put("name", cost.getData().get(k).getName() + "+费");
                        } else {
                            map42.put("name", cost.getData().get(k).getName() + "费");
                        }
                        costList.add(map42);
                    }

                    // Entries in order: '全部', the family (wild mode only), '中立' with id '0', then
                    // the current class. The wild-mode check in the class grid handler relies on
                    // the family sitting at position 1.
                    if (roleList != null) {
                        roleList.clear();
                    } else {
                        roleList = new ArrayList<Map<String, String>>();
                    }

                    Map<String, String> map7 = new HashMap<String, String>();
                    map7.put("id", "-1");
                    map7.put("name", "全部");

                    Map<String, String> map8 = new HashMap<String, String>();
                    map8.put("id", "1");
                    map8.put("name", family_name);

                    Map<String, String> map9 = new HashMap<String, String>();
                    map9.put("id", "0");
                    map9.put("name", "中立");

                    roleList.add(map7);

                    if ("wild".equals(modeltype)) {
                        roleList.add(map8);
                    }

                    roleList.add(map9);

                    Map<String, String> map10 = new HashMap<String, String>();
                    map10.put("id", Occpation_ID);
                    map10.put("name", Occpation_name);
                    roleList.add(map10);

                    // Fills cardsIDbean here on the worker thread, so the adapter built for
                    // READ_JSON_SUCC already has content.
                    cullingCards();

                    // The stored favourites string is used when search text is cleared in
                    // collection mode, until a favourites response replaces it.
                    SharedPreferences sp = getSharedPreferences("UserCollecttwo", Context.MODE_PRIVATE);
                    cullingID = sp.getString("collecttwo", "");
                    msg.what = READ_JSON_SUCC;
                    mHandler.sendMessage(msg);

                    // Runs after READ_JSON_SUCC is queued, so the grid is bound before
                    // GROUD_INFO_SUCC merges the saved deck.
                    if (!TextUtils.isEmpty(file_name)) {
                        readJson();
                    }

                    IsKeep = true;
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies the edited description into CardsGroundanalysis and closes the editor panel.
            // The try covers a null focused view while the keyboard is hidden.
            case R.id.saveword_button:
                CardsGroundanalysis = savewords_edit.getText().toString();
                savewords_edit.setText("");
                cgm_rlayout_bottom.setVisibility(View.GONE);
                gs_keep.setVisibility(View.VISIBLE);
                saveword_button.setVisibility(View.GONE);
                cgm_rlayout_host.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.VISIBLE);

                is_showEdit = false;
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                break;

            // Closes whichever filter panel is open and resets every header colour. A tap while no
            // panel is open does nothing.
            case R.id.select_overlay:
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

            // Hides the keyboard, then either closes the description editor or runs the
            // unsaved-change check before leaving.
            case R.id.back_layout:
                try {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                if (is_showEdit) {
                    if (null != cgm_rlayout_bottom) {
                        CardsGroundanalysis = savewords_edit.getText().toString();
                        savewords_edit.setText("");
                        cgm_rlayout_bottom.setVisibility(View.GONE);
                        saveword_button.setVisibility(View.GONE);
                        gs_keep.setVisibility(View.VISIBLE);
                        cgm_rlayout_host.setVisibility(View.VISIBLE);
                    }

                    is_showEdit = false;
                }

                else {
                    showBackTipDialog();
                }
                break;
            // Toggles collection mode. Leaving it restores the full pool through
            // setupdata_cardsIDBean. Entering it needs a connection and a login: it requests all
            // favourites of item type '1000', answered in onSuccess with code 100. Without a login
            // it opens the login page with request code 806.
            case R.id.gs_keep:
                if (IsKeep) {
                    gs_not_cards.setVisibility(View.GONE);
                    MobclickAgent.onEvent(this, "Simulation");
                    if (is_Collection) {
                        gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection_2));
                        setupdata_cardsIDBean();
                        cardadpter.notifyDataSetChanged();
                    } else {
                        if (NetworkUtils.isConnect(this)) {
                            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                                gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection));
                                HashMap<String, String> param = new HashMap<String, String>();
                                param.put("params[itemType]", "1000");
                                param.put("params[queryAll]", "1");
                                Posthttp posthttp = new Posthttp();
                                posthttp.setListener(this);
                                posthttp.PostitemfavInfo(param, 100, false);
                            } else {
                                AppEngine.getInstance().getTopicHelper()
                                    .gotoExternalPageForResult(this, 0, null, 806);
                            }
                        } else {
                            Toast.makeText(this, "网络已断开", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                break;

            // Each of the five headers toggles its own panel (cullingType 0 to 4). A second click
            // closes the panel. Otherwise the other panels close, this header turns to colour t_5
            // and its adapter is given its option list again.
            case R.id.tv_job:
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

                        cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
                        tv_job.setTextColor(getResources().getColor(R.color.t_5));
                        cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
                        cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));

                        gs_gridView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.layout_Rarity:
                if (isReadJsonSucc) {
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
            case R.id.layout_Cost:
                if (isReadJsonSucc) {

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
            case R.id.layout_Card_type:// 类型
                if (isReadJsonSucc) {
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
            case R.id.layout_Card_source:// 出处
                if (isReadJsonSucc) {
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

            // An empty deck does nothing. Under 30 copies a type 2 PromptDlg warns before saving;
            // at 30 a type 1 dialog asks for the name. A blank name is first replaced by
            // calcCardName(1).
            case R.id.btn_finish:
                if (cardsIDBeanLeft.getData().size() > 0) {
                    if (number < 30) {

                        if (TextUtils.isEmpty(cards_name)) {
                            calcCardName(1);
                        }

                        PromptDlg promptDlg =
                            new PromptDlg(this, 2, cards_name, "尚未选满30张卡牌是否直接保存!", dlgEventListener);
                        promptDlg.show();
                        return;
                    } else {
                        if (TextUtils.isEmpty(cards_name)) {
                            calcCardName(1);
                        }
                        PromptDlg promptDlg =
                            new PromptDlg(this, 1, cards_name, "自定义套牌名称", dlgEventListener);
                        promptDlg.show();
                        return;
                    }
                }

                break;
            // With at least one copy in the deck, a type 0 dialog confirms clearing it through
            // clearCardsIDBeanLeft.
            case R.id.cgm_Reset_btn:
                if (number <= 0) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(CardsGroupMakeActivity.this, "你还没有选择卡牌", 0).show();
                    return;
                }

                PromptDlg promptDlg0 = new PromptDlg(this, 0, cards_name, "", dlgEventListener);
                promptDlg0.show();
                return;
            case R.id.gs_not_cards:
                hideGrieView();
                SmileyPickerUtility.hideSoftInput(mSearchedit);
                mSearchedit.setCursorVisible(false);
                break;
            // Passes the deck, the core cards, the info fields and the description to
            // MoreInfomationActivity with request code 0. onActivityResult reads the edited values
            // back.
            case R.id.more_info:
                if (IsKeep) {
                    Intent intent6 = new Intent();
                    intent6.setClass(this, MoreInfomationActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("infomList", cardsIDBeanLeft.getData());
                    bundle1.putSerializable("infoimportant", importantList);
                    bundle1.putString("infospeed", infospeed);
                    bundle1.putString("infoway", infoway);
                    bundle1.putString("infotype", infotype);
                    bundle1.putString("infoprice", infoprice);
                    bundle1.putString("cards_explain", CardsGroundanalysis);
                    intent6.putExtras(bundle1);
                    startActivityForResult(intent6, 0);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Leaves collection mode. The counts are brought up to date on a worker thread; then, on the
     * main thread, the full pool is restored from cardsIDBeanTotal, the filters are re-applied,
     * and any search text is run again against the full pool.
     */
    public void setupdata_cardsIDBean() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Updates the counts in cardsIDBeanTotal from the deck off the main thread, before
                // the restore below reads that list.
                CollectionGardsInfo coll = new CollectionGardsInfo();
                coll.updata_cardsIDBeanTotal(cardsIDBeanTotal, cardsIDBeanLeft);
                is_Collection = false;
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
                        // With search text present, Search rebuilds cardsIDbean from the whole
                        // pool, replacing the filtered list just built.
                        if (!TextUtils.isEmpty(searchstr)) {
                            Search(cardsIDBeanTotal, searchstr);
                        }
                    }
                });

                Message msg = new Message();
                msg.what = UPDATA_CARDSID;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Shows the loading dialog, then writes the deck off the main thread. saveFile reports back
     * through SAVE_SUCC or SAVE_FAILURE, and both cases hide the dialog.
     */
    public void startThreadSave() {
        if (mLoading != null) {
            mLoading.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveFile();
            }
        }).start();
    }

    /**
     * Runs on a worker thread. It serialises the deck with JsonTool and writes it under the
     * external files dir. On success it updates the 'jsonFile' index in shared preferences, which
     * holds parallel lists of class names, class ids, file names, model types and deck names. Each
     * list ends every value with a comma, and position i in each describes one deck.
     */
    public void saveFile() {

        if (TextUtils.isEmpty(file_name)) {
            // A new deck's file is named by the current time in milliseconds followed by '.json'.
            file_name = System.currentTimeMillis() + ".json";
        }

        JsonTool jsontool = new JsonTool();
        FileTool filetool = new FileTool();
        String urlPath = JsonUtils.getwrapperExternalFilesDir(this);
        boolean iswritefiletrue = false;
        // The label written into the file is '标准' for normal mode and '狂野' for any other value.
        if ("normal".equals(modeltype)) {
            tab_modeltype = "标准";
        } else {
            tab_modeltype = "狂野";
        }

        // The kept core cards follow deck order, not the order of the previous important list.
        if (importantList == null || importantList.size() == 0) {

        } else {
            // 只保留仍在套牌中的核心卡牌
            List<CardsInfoBean.CardsInfo> temp_importantList = new ArrayList<CardsInfoBean.CardsInfo>();
            temp_importantList.addAll(importantList);
            importantList.clear();
            for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
                for (int j = 0; j < temp_importantList.size(); j++) {
                    if (cardsIDBeanLeft.getData().get(i).getId().equals(temp_importantList.get(j).getId())) {
                        importantList.add(temp_importantList.get(j));
                        break;
                    }
                }
            }
        }

        String json_string =
            jsontool.StrToJson(cardsIDBeanLeft, cards_name, CardsGroundanalysis, importantList, infospeed, infotype,
                infoprice, infoway, tab_modeltype);

        iswritefiletrue = filetool.writeFile(urlPath, file_name, json_string);

        if (iswritefiletrue) {
            // The index is read back only after a successful write. The message below depends on
            // the write result alone.
            JSONObject rootobject = JsonUtils.getJsonObjFormJsonFile(this, "jsonFile");
            String Occpation_names = rootobject.optString("Occpation_name", "");
            String Occpation_IDs = rootobject.optString("Occpation_ID", "");
            String file_names = rootobject.optString("file_name", "");
            String cards_names = rootobject.optString("cards_name", "");
            String model_types = rootobject.optString("model_type", "");
            boolean isTrue = true;
            // names and file_name_s are indexed by the same i because the lists are parallel. The
            // loop stops at the first name equal to cards_name_old. If the file at that position
            // is this file, the name is replaced and isTrue cleared; otherwise the index is left
            // unchanged. An empty old name also clears isTrue.
            String[] names = cards_names.split(",");
            String[] file_name_s = file_names.split(",");
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.isEmpty(cards_name_old)) {
                    isTrue = false;
                    break;
                }
                if (cards_name_old.equals(names[i])) {
                    try {
                        if (file_name.equals(file_name_s[i])) {
                            isTrue = false;
                            names[i] = cards_name;
                        } else {
                            isTrue = true;
                        }
                    } catch (Exception e) {
                        LogTool.i("wtu_1234", "异常");
                    }
                    break;
                }
            }
            // For a new deck, each list gets the new value plus a comma, so a file list 'a.json,'
            // becomes 'a.json,b.json,'. For a rename, only cards_name is rebuilt from names, with
            // a comma after each. The substring keeps the whole string.
            if (!isTrue) {
                try {
                    if (TextUtils.isEmpty(cards_name_old)) {
                        LogTool.i("wtu_1234", "新创建的");
                        StringBuffer str = new StringBuffer();
                        rootobject.putOpt("Occpation_name", Occpation_names + Occpation_name + ",");
                        rootobject.putOpt("Occpation_ID", Occpation_IDs + Occpation_ID + ",");
                        rootobject.putOpt("file_name", file_names + file_name + ",");
                        rootobject.putOpt("model_type", model_types + modeltype + ",");
                        rootobject.putOpt("cards_name", (str.append(cards_names)).append(cards_name).append(",").toString());
                    } else {
                        StringBuffer str = new StringBuffer();
                        for (int i = 0; i < names.length; i++) {
                            str.append(names[i]);
                            str.append(",");
                        }
                        rootobject.putOpt("cards_name", (str.toString()).substring(0, str.toString().length()));
                    }
                    // Failures while updating the index are swallowed, and the save still reports
                    // success.
                    JsonUtils.saveSharePreToJson(CardsGroupMakeActivity.this, "jsonFile", rootobject.toString());
                } catch (Exception e) {
                }
            }
        }
        // After a successful write SAVE_SUCC opens the info page; after a failed write
        // SAVE_FAILURE shows a toast and keeps the editor open.
        Message msg = new Message();
        if (iswritefiletrue) {
            msg.what = SAVE_SUCC;
        } else {
            msg.what = SAVE_FAILURE;
        }

        mHandler.sendMessage(msg);
    }

    /**
     * Type 0 confirms a reset. Type 1 carries the entered name, which becomes both the deck name
     * and the infoname passed to the info page, and then the save starts. Other types only hide
     * the keyboard.
     */
    private PromptDlg.EventListener dlgEventListener = new PromptDlg.EventListener() {
        public void onClickSure(int modelType, String name) {
            hideSoftInput();
            switch (modelType) {
                case 0:
                    clearCardsIDBeanLeft();
                    break;
                case 1:
                    cards_name = name;
                    infoname = name;
                    startThreadSave();
                    break;
            }
        }

        public void onClickCancel() {
            hideSoftInput();
        }
    };

    /**
     * Sets the count of each pool entry matching a deck card to 0, and every entry of the total
     * pool to 0. It then empties the deck and sets number to 0. Only the first matching pool entry
     * per id is reset.
     */
    public void clearCardsIDBeanLeft() {

        for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
            String id = cardsIDBeanLeft.getData().get(i).getId();
            for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
                if (id.equals(cardsIDBeanAll.getData().get(j).getId())) {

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
     * Rebuilds cardsIDbean in place from cardsIDBeanAll using the current class, rarity, source,
     * cost and type filters. The list object is cleared, not replaced, so the grid adapter keeps
     * working on it. A card that throws during the tests, for example through a null field or an
     * unparsable cost, is skipped.
     */
    private void cullingCards() {
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        } else {
            cardsIDbean = new CardsIDBean();
            cardsIDbean.setData(new ArrayList<CardsBean>());
        }

        // In normal mode a source whose is_out is '1' leaves the list empty.
        if ("normal".equals(modeltype) && is_out.equals("1")) {
            return;
        }

        // An empty or unparsable Cost_id gives 0, so only the default '-1' turns the cost test
        // off.
        int cost = 0;
        try {
            if (Cost_id.equals("")) {
                cost = 0;
            } else {
                cost = Integer.parseInt(Cost_id);
            }
        } catch (Exception e) {
        }

        for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {
            CardsBean bean = cardsIDBeanAll.getData().get(i);
            if (bean == null) {
                continue;
            }
            try {
                boolean isGuild = false;
                // '-1' accepts every card. ID1 '999' matches on family id only. Otherwise a card
                // with a null or '999' role passes on family. A role card passes if its role
                // equals the chosen id or, for multi-role ids, if any part equals the current
                // class Occpation_ID.
                if ("-1".equals(Occpation_id)) {
                    isGuild = true;
                } else {
                    if (ID1.equals("999")) {
                        if (bean.getFamily_id().equals(family_id)) {
                            isGuild = true;
                        }
                    } else if (null == bean.getRole_id() || "999".equals(bean.getRole_id())) {
                        if (!TextUtils.isEmpty(bean.getFamily_id())) {
                            if (bean.getFamily_id().equals(family_id)) {
                                isGuild = true;
                            }
                        }
                    } else {
                        if (bean.getRole_id().equals(Occpation_id)) {
                            isGuild = true;
                        }
                        String[] role_ids = bean.getRole_id().split(",");
                        if (null != role_ids && role_ids.length > 1) {
                            for (String role_id : role_ids) {
                                if (role_id.equals(Occpation_ID)) {
                                    isGuild = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!isGuild)
                    continue;

                // A card passes a '-1' rarity or source filter; otherwise its id must equal the
                // chosen id.
                if (!"-1".equals(Rarity_id)) {
                    if (!cardsIDBeanAll.getData().get(i).getRarity_id().equals(Rarity_id)) {
                        continue;
                    }
                }
                if (!"-1".equals(cardsource_id)) {
                    if (!cardsIDBeanAll.getData().get(i).getSource_id().equals(cardsource_id)) {
                        continue;
                    }
                }
                String cost_ids = cardsIDBeanAll.getData().get(i).getCost_id();
                int currCost = 0;
                // A card with an empty cost string counts as cost 0.
                if (cost_ids.equals("")) {
                    currCost = 0;
                } else {
                    currCost = Integer.parseInt(cost_ids);
                }

                // 费用 7 及以上按“7+”筛选
                if (cost != -1) {
                    if (cost >= 7) {
                        if (currCost < cost) {
                            continue;
                        }
                    } else {
                        if (currCost != cost) {
                            continue;
                        }
                    }
                }

                // Under the '仆从' type, a card passes if it contains the type id or any sub id.
                // With an empty type_sub, no card passes.
                if ("仆从".equals(typeName)) {
                    if (!TextUtils.isEmpty(type_sub)) {
                        String[] sub_ids = type_sub.split(",");
                        if (cardsIDBeanAll.getData().get(i).containsType(cardtype_id)) {
                            cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                        } else {
                            for (int j = 0; j < sub_ids.length; j++) {
                                if (cardsIDBeanAll.getData().get(i).containsType(sub_ids[j])) {
                                    cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // For other types, '-1' passes every card; otherwise the card must contain the
                    // chosen type id.
                    if (!"-1".equals(cardtype_id)) {
                        if (!cardsIDBeanAll.getData().get(i).containsType(cardtype_id)) {
                            continue;
                        }
                    }
                    cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Inserts info before the first deck card with a strictly higher cost, or at the end if there
     * is none. A new card therefore lands last among cards of equal cost: costs [1,3,3,5] plus a
     * new 3 give [1,3,3,3,5]. An empty cost counts as 0.
     */
    private void setSort(CardsInfoBean.CardsInfo info) {
        boolean isAdd = true;
        for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
            try {
                String string = cardsIDBeanLeft.getData().get(i).getCost_id();
                if (TextUtils.isEmpty(string)) {
                    string = "0";
                }
                int cost_left = Integer.parseInt(string);
                String string_info = info.getCost_id();
                if (TextUtils.isEmpty(string_info)) {
                    string_info = "0";
                }
                int cost_info = Integer.parseInt(string_info);

                if (cost_info < cost_left) {
                    cardsIDBeanLeft.getData().add(i, info);
                    isAdd = false;
                    break;
                }
            } catch (Exception e) {
            }
        }

        if (isAdd) {
            cardsIDBeanLeft.getData().add(info);
        }
    }

    /**
     * Refills cardsIDbean with the cards of all whose name contains str, ignoring every filter. A
     * null or empty source leaves cardsIDbean empty.
     */
    private void Search(CardsIDBean all, String str) {

        if (cardsIDbean != null) {
            if (cardsIDbean.getData() != null) {
                cardsIDbean.getData().clear();
            }
            if (all != null) {
                if (all.getData() != null) {
                    if (0 == all.getData().size()) {
                        return;
                    }
                    for (CardsBean card : all.getData()) {
                        // The match is a case-sensitive substring test on the card name.
                        if (card.getName().contains(str)) {
                            cardsIDbean.getData().add(card);
                        }
                    }
                }
            }
        }
    }

    /**
     * Touches on the deck list, the card grid and the root layout hide the keyboard and cursor
     * without consuming the event, because onTouch returns false. This must run after initView,
     * which finds those three views.
     */
    private void initsearchview() {
        final LinearLayout selectlayout = (LinearLayout) findViewById(R.id.cgm_layout);

        OnTouchListener onTouchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SmileyPickerUtility.hideSoftInput(mSearchedit);
                mSearchedit.setCursorVisible(false);
                return false;
            }
        };

        cgm_listleft.setOnTouchListener(onTouchListener);
        gs_gridView_card.setOnTouchListener(onTouchListener);
        cardgrouplayout.setOnTouchListener(onTouchListener);

        TextWatcher TextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                mSearchedit.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    searchstr = s.toString();
                }
                // If s is null, searchstr keeps its previous value.
                searchstr = searchstr.trim();
                // Empty text shows the filter bar again and restores the list. Outside collection
                // mode cullingCards runs; in collection mode the favourites are reloaded through
                // CollectionGardsInfo.
                if (TextUtils.isEmpty(searchstr)) {

                    selectlayout.setVisibility(View.VISIBLE);
                    gs_not_cards.setVisibility(View.GONE);

                    if (!is_Collection) {
                        cullingCards();
                    } else {
                        String[] cards_ids = cullingID.split("-");
                        if (cards_ids.length > 0) {
                            CollectionGardsInfo coll = new CollectionGardsInfo();
                            coll.initNew(CardsGroupMakeActivity.this, cullingID, cardsIDbean, mHandler, Occpation_ID,
                                cardsIDBeanLeft, modeltype);
                        }
                    }
                    if (null != cardadpter) {
                        cardadpter.notifyDataSetChanged();
                    }
                } else {
                    // Non-empty text closes four of the filter panels (not the source panel) and
                    // hides the filter bar. It then searches the full pool, or the collection copy
                    // while is_Collection is true.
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

                    // An empty result shows the not-found panel in place of a blank grid.
                    if (cardsIDbean != null && cardsIDbean.getData() != null && cardsIDbean.getData().size() != 0) {
                        gs_not_cards.setVisibility(View.GONE);
                    } else {
                        gs_not_cards.setVisibility(View.VISIBLE);
                        can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    }
                    if (null != cardadpter) {
                        cardadpter.notifyDataSetChanged();
                    }
                }

            }
        };

        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchedit.setCursorVisible(true);
            }
        };

        mSearchedit = (ClearEditText) findViewById(R.id.card_search_edit);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchedit.setOnClickListener(onClickListener);
        mSearchedit.addTextChangedListener(TextWatcher);
    }

    /**
     * Back first closes the description editor, returning false. Otherwise the unsaved-change
     * check decides whether to ask before leaving, and the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_showEdit) {
                if (null != cgm_rlayout_bottom) {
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
            }

            else {

                showBackTipDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the favourites response for code 100. Target ids are joined with '-', so ids 12, 40
     * and 7 give '12-40-7'. They are stored in cullingID, and CollectionGardsInfo is asked to load
     * those cards, which switches on collection mode. An empty response leaves is_Collection
     * unchanged.
     */
    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (null == bean) {
            return;
        }

        switch (requestCode) {
            case 100:
                CollectionBean collbean = (CollectionBean) bean;
                if (collbean.getData().size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < collbean.getData().size(); i++) {
                        if (i != collbean.getData().size() - 1) {
                            sb.append(collbean.getData().get(i).getTarget_id() + "-");
                        } else {
                            sb.append("" + collbean.getData().get(i).getTarget_id());
                        }

                    }
                    cullingID = sb.toString();

                    String[] cards_ids = cullingID.split("-");
                    if (cards_ids.length > 0) {
                        CollectionGardsInfo coll = new CollectionGardsInfo();
                        coll.initNew(CardsGroupMakeActivity.this, cullingID, cardsIDbean, mHandler, Occpation_ID,
                            cardsIDBeanLeft, modeltype);
                        is_Collection = true;
                    }
                    // With search text present, the search runs over collctioncardsdata as it
                    // stands at this moment.
                    if (!TextUtils.isEmpty(searchstr)) {
                        Search(collctioncardsdata, searchstr);
                    }

                    // Shows the not-found panel when the list is missing or currently empty.
                    if (cardsIDbean == null) {
                        gs_not_cards.setVisibility(View.VISIBLE);
                        can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                    } else {
                        if (cardsIDbean.getData() == null || cardsIDbean.getData().size() == 0) {
                            gs_not_cards.setVisibility(View.VISIBLE);
                            can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
                        }
                    }
                    cardadpter.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Request start and errors are ignored, so a failed favourites request leaves the grid as it
     * was.
     */
    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
    }

    /**
     * Closes the class, rarity, cost and type panels and resets those four header colours. The
     * source panel, the overlay and cullingType are left as they are.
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
     * Finds the first free default name: the class name plus a counter from i, zero-padded below
     * 10, checked against the deck names in the index. A clash recurses with i+1. For example, if
     * '法师01' is taken, calcCardName(1) sets '法师02', and from 10 on the number is not padded.
     */
    private void calcCardName(int i) {

        String name = "";
        name = Occpation_name + ((i < 10) ? ("0" + i) : (String.valueOf(i)));

        Boolean is_sameName = false;
        String saved_names = JsonUtils.getJsonObjFormJsonFile(this, "jsonFile").optString("cards_name", "");
        String[] names = saved_names.split(",");
        for (int j = 0; j < names.length; j++) {
            if (name.equals(names[j])) {
                is_sameName = true;
            }
        }
        if (is_sameName) {
            calcCardName(i + 1);
        } else {
            cards_name = name;
        }
    }

    /**
     * Leaves at once when no deck change was made and the description equals the loaded one.
     * Otherwise it asks, and confirming goes back through ActivityUtils.goBack.
     */
    private void showBackTipDialog() {
        if (!isModify && OrgCardsGroundanalysis.equals(CardsGroundanalysis)) {
            finish();
        } else {
            new HsTwoButtonDialog(this, "退出会清空当前已选卡牌\n确认退出?", "取消", "确定退出", new HsTwoButtonDialog.EventListener() {

                @Override
                public void onClickLeft() {
                }

                @Override
                public void onClickRight() {
                    ActivityUtils.goBack(CardsGroupMakeActivity.this);
                }
            }).show();
        }
    }

    /**
     * Request 806 is the login page opened from gs_keep, after which user info is refreshed. Any
     * result code -1, which is Activity.RESULT_OK, is read as the MoreInfomationActivity reply:
     * its info fields, core card list and description replace the current values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 806) {
            AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        }

        switch (resultCode) {
            case -1:

                Bundle bundle = data.getExtras();
                infospeed = bundle.getString("infospeed");
                infotype = bundle.getString("infotype");
                infoway = bundle.getString("infoway");
                infoprice = bundle.getString("infoprice");
                importantList = (ArrayList<CardsInfoBean.CardsInfo>) bundle.getSerializable("forimportant");
                CardsGroundanalysis = bundle.getString("cards_explain");
                break;
        }
    }
}
