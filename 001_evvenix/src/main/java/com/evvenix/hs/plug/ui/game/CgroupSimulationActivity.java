/*
 * Shows the user's saved deck simulations in a grid, lets them filter that grid by class, start a
 * new deck for a chosen class and format, or switch into an edit mode. onCreate builds the class
 * filter list and the nine-class picker from a bundled role json and restores the last picked
 * class from preferences. onResume rebuilds the deck list from a stored json whose fields each
 * hold comma-separated values, one per deck. cardsGroudList (what the grid shows), mList (the
 * currently filtered decks) and forselectlist (every deck) are shared with DeckAdapter and
 * DeckEditorTool, so they are cleared and refilled in place. Click handlers toggle the grid, the
 * empty-state layout, the class picker and the format switch, and is_showHead marks that the
 * picker is open.
 */
package com.evvenix.hs.plug.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CgSimulationGridAdapter;
import com.evvenix.hs.plug.adapter.DeckAdapter;
import com.evvenix.hs.plug.adapter.FieldGuideSelectAdapter;
import com.evvenix.hs.plug.bean.CustomCardsGroud;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.game.Tool.DeckEditorTool;
import com.evvenix.hs.plug.ui.game.Tool.FileTool;
import com.evvenix.hs.plug.ui.game.dialog.ProfessionSelectPoupwindow;
import com.evvenix.plug.base.utils.ContextUtils;
import com.evvenix.plug.base.utils.JsonUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clicks on the title, edit button, back layout, empty-state image and the two format tabs all
 * land in the single onClick below, which dispatches on the view id.
 */
@SuppressLint({"ClickableViewAccessibility"})
public class CgroupSimulationActivity extends BaseActivity implements View.OnClickListener {

    private GridView gs_gridView;
    private GridViewAdapter adapter;
    private TextView gs_title;
    private TextView gs_edit;
    private GridView gs_grid_Occupation;
    private LinearLayout back_layout;
    private LinearLayout gsa_layout;
    // Display list for the class picker, one map per class holding an "img" drawable id and a
    // "name"; picker grid positions index straight into it.
    private List<Map<String, Object>> OccupationMap;
    // Timestamp for the 500 ms debounce shared by the deck grid and the empty-state add image, so
    // a tap on one also briefly blocks the other.
    private long lastClick = 0;
    //职业名称
    private String Occpation_name = "";
    //职业ID
    private String Occpation_ID = "";
    //控制头部显示
    private boolean is_showHead = false;
    //是否是单组建卡组
    private boolean is_singCard = false;
    // 角色列表数据
    private OccupationBean occupationBean;
    private CgSimulationGridAdapter GridAdapter;
    // Items shown in the deck grid; index 0 is the add tile (is_frist true) and the saved decks,
    // filtered or not, follow it.
    private List<CustomCardsGroud> cardsGroudList;
    private LinearLayout modellayout;
    private RelativeLayout decklayout2;
    private LinearLayout cgroup_all;
    // Timestamp for the separate 2000 ms debounce that only the class picker uses, through
    // isFastClick.
    private long lastClickTime = 0;
    // Target folder for the one-time json copy; it is set in onCreate before isCopyFile, so the
    // copy thread reads a filled path.
    private String pathJosn = "";
    // Format passed to CardsGroupMakeActivity: "normal" by default or after tapping righttv,
    // "wild" after tapping lefttv.
    private String modelType = "normal";
    private TextView lefttv;
    private TextView righttv;
    private boolean is_show = false;
    private TextView deck_cancle;
    private LinearLayout deck_back;
    private FieldGuideSelectAdapter professionalAdapter;
    // Index into professionlist picked in the filter popup; 0 is the "all" entry that
    // AddProfessionData adds first.
    private int profession_position = 0;
    private String rolename;
    private List<Map<String, String>> professionlist;
    private OccupationBean mOccupationBean;
    private DeckAdapter deckAdapter;
    private LinearLayout grouplayout2;
    private ImageView gsa_image;
    private DeckEditorTool deckEditorTool;
    // Decks shown besides the add tile, shared with DeckAdapter and DeckEditorTool; edit mode
    // refuses to open while this is empty.
    private List<CustomCardsGroud> mList;
    // Every saved deck whatever the filter; the filter popup copies matching entries from here.
    private List<CustomCardsGroud> forselectlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.group_simulation_activity);
        MobclickAgent.onEvent(this, "Card_group_simulation");
        // initData must run before initView, because initView builds FieldGuideSelectAdapter from
        // professionlist, which initData fills. initData also reaches initMap, which looks up the
        // picker grid and so needs the layout set on the line above.
        initData();
        initView();
        // These lists are created before the first onResume, which reuses them in initGroudData
        // and hands them to DeckEditorTool.
        mList = new ArrayList<>();
        forselectlist = new ArrayList<>();
        pathJosn = ContextUtils.getContextByPackName(this).getExternalFilesDir(null) + "/json/";
        isCopyFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gs_title.setText("卡组模拟");
        // The filter goes back to "all" on each return, matching initGroudData below, which
        // refills the grid with every saved deck.
        profession_position = 0;
        // The grid and edit button are only normalised while the class picker is closed; an open
        // picker keeps its layout.
        if (gs_grid_Occupation.getVisibility() == View.GONE) {
            if (gs_gridView.getVisibility() == View.GONE) {
                gs_edit.setVisibility(View.GONE);
                gs_grid_Occupation.setVisibility(View.GONE);
                gs_gridView.setVisibility(View.GONE);
                modellayout.setVisibility(View.GONE);
            } else {
                gs_edit.setVisibility(View.VISIBLE);
                gs_grid_Occupation.setVisibility(View.GONE);
                gs_gridView.setVisibility(View.VISIBLE);
                modellayout.setVisibility(View.GONE);
            }
        }

        // Rebuilding from the stored json here lets decks created or changed in the activities
        // started with request code 201 show up on return.
        initGroudData();

        // DeckEditorTool is built once, on the first resume, after initGroudData has created
        // cardsGroudList; later resumes clear and refill the same list objects it was given.
        if (deckEditorTool == null) {
            deckAdapter = new DeckAdapter(this, mList);
            deckEditorTool = new DeckEditorTool(this, mList, cardsGroudList, forselectlist, deckAdapter, GridAdapter);
        }

        if (GridAdapter != null) {
            GridAdapter.notifyDataSetChanged();
        }

        // Removes the highlight from whichever class was last tapped in the picker.
        if (adapter != null) {
            adapter.setSelection(-1);
            adapter.notifyDataSetChanged();
        }
    }

    // Opens the class filter popup over professionlist with profession_position preselected.
    // Picking an entry rebuilds the visible grid from forselectlist: id "-1" (the "all" entry)
    // keeps every deck, and any other id keeps only decks whose Occpation_ID equals it.
    public void initpoupwindow() {
        ProfessionSelectPoupwindow professionSelectPoupwindow = new ProfessionSelectPoupwindow(this, new ProfessionSelectPoupwindow.ProfessionEventListener() {
            @Override
            public void Itemclick(int id) {
                // id is the row index in professionlist, so row 0 gives id "-1" and the name "全部".
                String role_id = professionlist.get(id).get("id");
                rolename = professionlist.get(id).get("name");
                if (rolename.equals("全部")) {
                    gs_title.setText("卡组模拟");
                } else {
                    gs_title.setText(rolename + "卡组");
                }
                profession_position = id;
                is_show = false;
                // After initGroudData the list always holds at least the add tile, so the rebuild
                // is skipped only when the list was never built or the chosen entry has no id; in
                // those cases the grid keeps its previous items.
                if (cardsGroudList != null && cardsGroudList.size() != 0) {
                    if (!TextUtils.isEmpty(role_id)) {
                        // The add tile is recreated first so it stays at position 0, which the
                        // grid click handler relies on. Example: decks with ids 7, 3, 7 and role 7
                        // chosen give the grid [add, deck1, deck3] and mList [deck1, deck3].
                        cardsGroudList.clear();
                        CustomCardsGroud cards1 = new CustomCardsGroud();
                        cards1.setCards_name("新增卡组");
                        cards1.setImg(R.drawable.card_add);
                        cards1.setIs_frist(true);
                        cardsGroudList.add(cards1);
                        mList.clear();

                        if (!role_id.equals("-1")){
                            for (int i = 0; i < forselectlist.size(); i++) {
                                if (role_id.equals(forselectlist.get(i).getOccpation_ID())) {
                                    cardsGroudList.add(forselectlist.get(i));
                                    mList.add(forselectlist.get(i));
                                }
                            }
                        }else {
                            for (int i = 0; i <forselectlist.size() ; i++) {
                                cardsGroudList.add(forselectlist.get(i));
                                mList.add(forselectlist.get(i));
                            }
                        }
                    }
                }

                gs_gridView.setVisibility(View.VISIBLE);
                // A new grid adapter wraps the refilled list; deckAdapter already holds mList, so
                // notifying it is enough.
                GridAdapter = new CgSimulationGridAdapter(cardsGroudList);
                gs_gridView.setAdapter(GridAdapter);
                if (deckAdapter != null) {
                    deckAdapter.notifyDataSetChanged();
                }
            }
        }, professionlist, 2, profession_position);
        // With Gravity.NO_GRAVITY the 50 dp and 60 dp offsets are taken from the top-left of the
        // window that holds cgroup_all.
        professionSelectPoupwindow.showAtLocation(cgroup_all, Gravity.NO_GRAVITY, UiUtils.dip2px(this, 50), UiUtils.dip2px(this, 60));
        // Whether closed by a choice or an outside tap, the popup swaps the title arrow back to
        // the down icon, undoing the up icon set when it opened.
        professionSelectPoupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.profession_down);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                gs_title.setCompoundDrawables(null, null, rightDrawable, null);
            }
        });

    }

    // Finds the views and wires their listeners; the class picker grid and its adapter are set up
    // earlier, in initMap.
    private void initView() {
        // Row 0, the "all" entry, starts out selected.
        professionalAdapter = new FieldGuideSelectAdapter(this, professionlist);
        professionalAdapter.setSelection(0);
        cgroup_all = (LinearLayout) findViewById(R.id.cgroup_all);
        gs_gridView = (GridView) findViewById(R.id.gs_gridView);
        decklayout2 = (RelativeLayout) findViewById(R.id.deckeditorlayout);
        modellayout = (LinearLayout) findViewById(R.id.modellayout);
        lefttv = (TextView) findViewById(R.id.lefttv);
        righttv = (TextView) findViewById(R.id.righttv);
        deck_back = (LinearLayout) findViewById(R.id.deckback_layout);
        deck_cancle = (TextView) findViewById(R.id.deck_cancle);
        gs_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 500 ms debounce; taps inside the window are dropped without updating the
                // timestamp.
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                    // The add tile opens the class picker in place: the grid, title, edit button
                    // and empty-state layout hide, the format switch appears, and is_showHead
                    // makes back close the picker instead of leaving the screen.
                    if (cardsGroudList.get(position).isIs_frist()) {
                        MobclickAgent.onEvent(CgroupSimulationActivity.this, "Create_card_group");
                        gs_grid_Occupation.setVisibility(View.VISIBLE);
                        gs_gridView.setVisibility(View.GONE);
                        gs_title.setVisibility(View.GONE);
                        modellayout.setVisibility(View.VISIBLE);
                        gs_edit.setVisibility(View.GONE);
                        gsa_layout.setVisibility(View.GONE);
                        is_show = false;
                        is_showHead = true;
                    } else {
                        // Opening an existing deck passes its class id and name, file name, format
                        // and deck name, using the same request code 201 as deck creation.
                        Intent intent = new Intent(CgroupSimulationActivity.this, CardsGroupInfoActivity.class);
                        intent.putExtra("ID", cardsGroudList.get(position).getOccpation_ID());
                        intent.putExtra("name", cardsGroudList.get(position).getOccpation_name());
                        intent.putExtra("file_name", cardsGroudList.get(position).getFile_name());
                        intent.putExtra("modelType", cardsGroudList.get(position).getModel_type());
                        intent.putExtra("infoname", cardsGroudList.get(position).getCards_name());
                        ActivityUtils.next(CgroupSimulationActivity.this, intent, 201);
                        is_show = false;
                    }

                }
            }
        });

        gs_title = (TextView) findViewById(R.id.gs_title);
        FontGradientHelper.setFontGradient(gs_title, 0);
        gs_title.setOnClickListener(this);
        gs_edit = (TextView) findViewById(R.id.gs_edit);
        gs_edit.setOnClickListener(this);
        FontGradientHelper.setFontGradient(gs_edit, 0);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        gsa_layout = (LinearLayout) findViewById(R.id.gsa_layout);
        gsa_image = (ImageView) findViewById(R.id.gsa_image);
        gsa_image.setOnClickListener(this);
        lefttv.setOnClickListener(this);
        righttv.setOnClickListener(this);
    }

    // Starts deck creation with the class in Occpation_ID and Occpation_name (last picked, or
    // restored from preferences) and the format currently chosen in the switch.
    private void nextActivity() {
        Intent intent = new Intent(this, CardsGroupMakeActivity.class);
        intent.putExtra("ID", Occpation_ID);
        intent.putExtra("name", Occpation_name);
        intent.putExtra("type", "create");
        intent.putExtra("modelType", modelType);
        ActivityUtils.next(this, intent, 201);
    }

    private void initData() {
        // occupationBean is null on the first call, so this clear only matters if initData runs
        // again.
        if (occupationBean != null) {
            occupationBean.getData().clear();
        }

        try {
            // AddProfessionData parses total.json on its own for the popup list; occupationBean
            // here is a second parse, used to map picker names to role ids.
            AddProfessionData();
            String jsonString = FileUtils.getTextFromLocal(this, "guide/tblrole/total/total.json");
            occupationBean = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);

        } catch (Exception e) {
            // A failure is only logged; occupationBean then stays null, and taps in the class
            // picker do nothing.
            LogTool.i("wtu_123", "异常===" + e.toString());
        }

        // Restores the last class picked in the picker; both values are empty strings if nothing
        // was saved.
        SharedPreferences mySharedPreferences = getSharedPreferences("userOccupation", Activity.MODE_PRIVATE);
        Occpation_name = mySharedPreferences.getString("name", "");
        Occpation_ID = mySharedPreferences.getString("ID", "");
        initMap();

    }


    // Rebuilds the three deck lists from the json stored under "jsonFile" through JsonUtils. Each
    // field is one comma-separated string, and entry i of every field belongs to deck i.
    private void initGroudData() {
        JSONObject myJsonFile = JsonUtils.getJsonObjFormJsonFile(this, "jsonFile");
        String name = myJsonFile.optString("Occpation_name", "");
        String ID = myJsonFile.optString("Occpation_ID", "");
        String filename = myJsonFile.optString("file_name", "");
        String cards_name = myJsonFile.optString("cards_name", "");
        String Model_type = myJsonFile.optString("model_type", "");
        // Example: name "A,B", ID "5,9" and file_name "f1,f2" give two decks, (A, 5, f1) and (B,
        // 9, f2).
        String[] Occpation_name = name.split(",");
        String[] Occpation_ID = ID.split(",");
        String[] Occpation_filename = filename.split(",");
        String[] Cardsname = cards_name.split(",");
        // When decks exist but no formats were stored, each deck defaults to "wild": two names
        // build "wild,wild,", and split drops the trailing empty piece, leaving ["wild", "wild"].
        if (TextUtils.isEmpty(Model_type) && !TextUtils.isEmpty(name)) {
            for (int i = 0; i < Occpation_name.length; i++) {
                Model_type = Model_type + "wild,";
            }
            myJsonFile.optString("model_type", Model_type);
            JsonUtils.saveSharePreToJson(this, "jsonFile", myJsonFile.toString());
        }
        String[] ModelArray = Model_type.split(",");
        //卡组
        if (cardsGroudList != null) {
            cardsGroudList.clear();
        } else {
            cardsGroudList = new ArrayList<>();
        }

        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<>();
        }

        if (forselectlist != null) {
            forselectlist.clear();
        } else {
            forselectlist = new ArrayList<>();
        }
        // The add tile goes first in cardsGroudList only; mList and forselectlist hold real decks
        // alone.
        CustomCardsGroud cards1 = new CustomCardsGroud();
        cards1.setCards_name("新增卡组");
        cards1.setIs_frist(true);
        cards1.setImg(R.drawable.card_add);
        cardsGroudList.add(cards1);
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < Occpation_name.length; i++) {
                CustomCardsGroud cards = new CustomCardsGroud();
                // If one of the parallel arrays is shorter than the name array, the index
                // exception is swallowed and the deck is still added with only the fields set
                // before it.
                try {
                    cards.setOccpation_name(Occpation_name[i]);
                    cards.setOccpation_ID(Occpation_ID[i]);
                    cards.setFile_name(Occpation_filename[i]);
                    cards.setImg(setImg(cards.getOccpation_name()));
                    cards.setModel_type(ModelArray[i]);
                    cards.setIs_frist(false);
                    cards.setCards_name(Cardsname[i]);
                } catch (Exception e) {
                }
                forselectlist.add(cards);
                mList.add(cards);
                cardsGroudList.add(cards);
            }
        }
        GridAdapter = new CgSimulationGridAdapter(cardsGroudList);
        gs_gridView.setAdapter(GridAdapter);


        // With no saved decks, the empty-state layout replaces the grid unless the picker is open,
        // and is_singCard tells hideView to return to that empty state.
        if (TextUtils.isEmpty(name)) {
            if (gs_grid_Occupation.getVisibility() == View.GONE) {
                gsa_layout.setVisibility(View.VISIBLE);
                gs_gridView.setVisibility(View.GONE);
                gs_grid_Occupation.setVisibility(View.GONE);
            }

            is_singCard = true;
        } else {
            // With saved decks, the empty-state layout hides and the grid keeps its current
            // visibility, again only while the picker is closed.
            if (gs_grid_Occupation.getVisibility() == View.GONE) {
                if (gs_gridView.getVisibility() == View.GONE) {
                    gsa_layout.setVisibility(View.GONE);
                    gs_gridView.setVisibility(View.GONE);
                    gs_grid_Occupation.setVisibility(View.GONE);
                } else {
                    gsa_layout.setVisibility(View.GONE);
                    gs_gridView.setVisibility(View.VISIBLE);
                    gs_grid_Occupation.setVisibility(View.GONE);
                }
            }
            is_singCard = false;
        }
    }

    // Maps a class name to its deck-tile drawable for the nine class names; any other name,
    // including an empty one, gives -1.
    private int setImg(String str) {
        if ("德鲁伊".equals(str)) {
            return R.drawable.card_druid;
        } else if ("法师".equals(str)) {
            return R.drawable.card_master;
        } else if ("猎人".equals(str)) {
            return R.drawable.card_chaser;
        } else if ("牧师".equals(str)) {
            return R.drawable.card_minister;
        } else if ("潜行者".equals(str)) {
            return R.drawable.card_potential_walker;
        } else if ("萨满".equals(str)) {
            return R.drawable.card_shaman;
        } else if ("圣骑士".equals(str)) {
            return R.drawable.card_paladin;
        } else if ("术士".equals(str)) {
            return R.drawable.card_warlock;
        } else if ("战士".equals(str)) {
            return R.drawable.card_warrior;
        } else {
            return -1;
        }
    }


    // Builds the nine-entry picker list, attaches GridViewAdapter and handles class taps, which
    // save the class and start deck creation.
    public void initMap() {
        OccupationMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", R.drawable.druid);
        map.put("name", "德鲁伊");

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.drawable.master);
        map2.put("name", "法师");

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.drawable.chaser);
        map1.put("name", "猎人");

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("img", R.drawable.minister);
        map4.put("name", "牧师");

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("img", R.drawable.potential_walker);
        map5.put("name", "潜行者");

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("img", R.drawable.shaman);
        map6.put("name", "萨满");

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.drawable.paladin);
        map3.put("name", "圣骑士");

        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("img", R.drawable.warlock);
        map7.put("name", "术士");

        Map<String, Object> map8 = new HashMap<String, Object>();
        map8.put("img", R.drawable.warrior);
        map8.put("name", "战士");

        // Insertion order, not the variable suffixes, sets the picker order: the druid map first,
        // then map1 through map8.
        OccupationMap.add(map);
        OccupationMap.add(map1);
        OccupationMap.add(map2);
        OccupationMap.add(map3);
        OccupationMap.add(map4);
        OccupationMap.add(map5);
        OccupationMap.add(map6);
        OccupationMap.add(map7);
        OccupationMap.add(map8);
        gs_grid_Occupation = (GridView) findViewById(R.id.gs_grid_Occupation);
        adapter = new GridViewAdapter();
        gs_grid_Occupation.setAdapter(adapter);
        gs_grid_Occupation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 2 seconds of the last accepted one are ignored, so a double tap
                // cannot start deck creation twice.
                if (isFastClick())
                    return;
                if (occupationBean != null && occupationBean.getData() != null) {
                    // Finds the role whose name matches the tapped class to get its id.
                    for (int i = 0; i < occupationBean.getData().size(); i++) {
                        if (occupationBean.getData().get(i).getName().equals(OccupationMap.get(position).get("name"))) {
                            // Occpation_ID is split on commas and checked for the tapped id; if it
                            // is already there, the preference write and highlight are skipped but
                            // nextActivity still runs with the current values. Example: saved id
                            // "4" and the class with id 4 tapped again keeps "4" and goes straight
                            // on.
                            String[] Occpation_id = Occpation_ID.split(",");
                            boolean is_exists = false;
                            for (int j = 0; j < Occpation_id.length; j++) {
                                if (Occpation_id[j].equals(occupationBean.getData().get(i).getId())) {
                                    is_exists = true;
                                    break;
                                }
                            }

                            if (is_exists) {
                                break;
                            }

                            Occpation_name = occupationBean.getData().get(i).getName();
                            Occpation_ID = occupationBean.getData().get(i).getId();
                            SharedPreferences mySharedPreferences = getSharedPreferences("userOccupation",
                                    Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor =
                                    mySharedPreferences.edit();
                            editor.putString("name", Occpation_name);
                            editor.putString("ID", Occpation_ID);
                            // commit writes synchronously, so the saved class is in place before
                            // the next activity starts.
                            editor.commit();
                            adapter.setSelection(position);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Runs even when no role name matched, in which case the previously held class
                    // values are sent.
                    nextActivity();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // Same handling as the hardware back key: close the picker if it is open,
                // otherwise leave.
                if (is_showHead) {
                    hideView();
                    modellayout.setVisibility(View.GONE);
                    gs_title.setVisibility(View.VISIBLE);
                } else {
                    ActivityUtils.goBack(this);
                }
                break;
            case R.id.gs_title:
                // 显示所有以上下箭头示意
                Drawable rightDrawable = getResources().getDrawable(R.drawable.profession_up);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                gs_title.setCompoundDrawables(null, null, rightDrawable, null);
                initpoupwindow();
                break;
            // Styles the two tabs as a toggle, marking righttv pressed and lefttv normal.
            case R.id.righttv:
                lefttv.setBackgroundResource(R.drawable.right_normal);
                lefttv.setTextColor(getResources().getColor(R.color.t_11));
                righttv.setBackgroundResource(R.drawable.left_press);
                righttv.setTextColor(getResources().getColor(R.color.t_4));
                modelType = "normal";
                break;

            case R.id.lefttv:
                lefttv.setBackgroundResource(R.drawable.right_press);
                lefttv.setTextColor(getResources().getColor(R.color.t_4));
                righttv.setBackgroundResource(R.drawable.left_normal);
                righttv.setTextColor(getResources().getColor(R.color.t_11));
                modelType = "wild";
                break;

            case R.id.gs_edit:
                // mList holds only the decks of the current filter, so a filter with no matches
                // also shows this toast.
                if (mList == null || mList.size() == 0) {
                    Toast.makeText(CgroupSimulationActivity.this, "你还没有添加卡组", Toast.LENGTH_SHORT).show();
                    return;
                }
                gs_title.setCompoundDrawables(null, null, null, null);
                // The title is made unclickable so the filter popup cannot be opened while
                // editing.
                gs_title.setClickable(false);
                gs_gridView.setVisibility(View.GONE);
                deck_back.setVisibility(View.VISIBLE);
                deck_cancle.setVisibility(View.VISIBLE);
                decklayout2.setVisibility(View.VISIBLE);
                gs_edit.setVisibility(View.GONE);
                back_layout.setVisibility(View.GONE);
                modellayout.setVisibility(View.GONE);
                break;

            case R.id.gsa_image:
                // Shares the 500 ms debounce and the picker-opening steps with the add tile in the
                // deck grid.
                if (System.currentTimeMillis() - lastClick > 500) {
                    MobclickAgent.onEvent(CgroupSimulationActivity.this, "Create_card_group");
                    lastClick = System.currentTimeMillis();
                    gs_grid_Occupation.setVisibility(View.VISIBLE);
                    gs_gridView.setVisibility(View.GONE);
                    // The title text is set while the title is hidden, so it shows once the picker
                    // is closed.
                    gs_title.setText("选择职业");
                    gs_title.setVisibility(View.GONE);
                    modellayout.setVisibility(View.VISIBLE);
                    gs_edit.setVisibility(View.GONE);
                    gsa_layout.setVisibility(View.GONE);
                    is_show = false;
                    is_showHead = true;
                }
                break;
            default:
                break;
        }
    }


    // Closes the class picker and returns to the grid or the empty state, chosen by is_singCard;
    // the edit button is shown in both cases.
    private void hideView() {
        gs_title.setText("卡组模拟");
        gs_edit.setVisibility(View.VISIBLE);
        gs_grid_Occupation.setVisibility(View.GONE);
        if (is_singCard) {
            gsa_layout.setVisibility(View.VISIBLE);
            gs_gridView.setVisibility(View.GONE);
        } else {
            gs_gridView.setVisibility(View.VISIBLE);
            gsa_layout.setVisibility(View.GONE);
        }
        if (adapter != null) {
            // Clears the picker highlight so a later visit starts with no class marked.
            adapter.setSelection(-1);
            adapter.notifyDataSetChanged();
        }
        is_showHead = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same steps as back_layout and returns false; every other key goes
        // to the superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_showHead) {
                hideView();
                modellayout.setVisibility(View.GONE);
                gs_title.setVisibility(View.VISIBLE);
            } else {

                ActivityUtils.goBack(this);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // Returns true within 2000 ms of the last accepted tap, and only accepted taps update the
    // time, so quick repeats do not extend the window. Example: taps at 0, 1500 and 2100 ms are
    // accepted, rejected and accepted (2100 − 0 ≥ 2000).
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    // Copies the json folder once: the "copyJson" flag "1" is stored only after a copy completes,
    // and if the source folder is absent nothing is stored, so the check repeats on the next
    // onCreate.
    private void isCopyFile() {
        SharedPreferences mySharedPreferences = getSharedPreferences("copyJson", Activity.MODE_PRIVATE);
        String is_copyJson = mySharedPreferences.getString("is_copyJson", "");
        if ("1".equals(is_copyJson)) {

            return;
        }
        String delStr = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs/cache/json/";

        File file = new File(delStr);

        if (file.exists()) {
            copyFile();
        }
    }

    private void copyFile() {

        // The copy runs off the UI thread; the flag is written only after copyFolder returns, so a
        // copy stopped before that point is tried again on a later onCreate.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileTool fileTool = new FileTool();
                String delStr = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs/cache/json/";
                fileTool.copyFolder(delStr, pathJosn);

                SharedPreferences mySharedPreferences = getSharedPreferences("copyJson", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor =
                        mySharedPreferences.edit();
                new StringBuffer();
                editor.putString("is_copyJson", "1");
                editor.commit();
            }

        });
        thread.start();
    }

    // Adapter for the class picker grid over OccupationMap; clicknum is the highlighted position,
    // and -1 means none.
    private class GridViewAdapter extends BaseAdapter {
        private int clicknum = -1;
        public GridViewAdapter() {
        }

        @Override
        public int getCount() {
            return OccupationMap.size();
        }
        public void setSelection(int id){
            clicknum = id;
        }
        //表示item显示的是什么
        @Override
        public Object getItem(int position) {
            return OccupationMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            // Inflates a new row on every call instead of reusing convertView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raiders_host_rlayout,parent,false);

            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            ImageView iv_Shadow = (ImageView) view.findViewById(R.id.iv_Shadow);
            TextView cn_tv = (TextView) view.findViewById(R.id.cn_name);
            // The "img" value was stored as an Integer resource id in initMap, hence the cast.
            iv.setBackgroundResource((Integer) OccupationMap.get(position).get("img"));
            cn_tv.setText((String)OccupationMap.get(position).get("name"));
            iv_Shadow.setVisibility(View.GONE);
            // A shadow overlay marks the class that was tapped last.
            if(clicknum == position){
                iv_Shadow.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    // Reads text from "guide/" plus the given name and parses it into an OccupationBean; on a
    // parse failure it returns the freshly constructed empty bean rather than null.
    private OccupationBean getjson(String jsonfilename) {
        OccupationBean o = new OccupationBean();
        String jsonString = FileUtils.getTextFromLocal(this,"guide/"+jsonfilename);
        LogTool.i("wtu_159", "jsonString=====" + jsonString);
        try {
            o = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    // Builds the filter popup list: row 0 is a made-up "all" entry with id "-1", which the filter
    // treats as no filter, and row i after it is role i − 1 from total.json, in file order.
    private void AddProfessionData() {
        professionlist = new ArrayList<>();
        Map<String, String> map2 = new HashMap<>();
        map2.put("id", "-1");
        map2.put("name", "全部");
        professionlist.add(map2);

        mOccupationBean = getjson("tblrole/total/total.json");
        if (mOccupationBean != null) {
            if (mOccupationBean.getData().size() != 0) {
                for (int i = 0; i < mOccupationBean.getData().size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", mOccupationBean.getData().get(i).getId());
                    map.put("name", mOccupationBean.getData().get(i).getName());
                    professionlist.add(map);
                }
            }

        }
    }

}
