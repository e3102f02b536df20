/*
 * Shows a card library screen: a CardLibraryFragment lists the cards, and four drop-down grids
 * (profession, mode, cost range, sort) filter or order them. onCreate first builds the four option
 * lists in intiMap, then binds views, adapters and the fragment in init, and only then parses the
 * bundled occupation JSON into occupationBean and copies it into OccupationList. Tapping a header
 * label opens its grid. Picking a profession, mode or cost entry writes that entry's id onto the
 * fragment and calls its getData to reload. cullingType is shared by the header clicks, the
 * overlay click and the item clicks, and records which grid is open, with -1 meaning none.
 */
package com.evvenix.hs.ui.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardLibraySortGridAdapter;
import com.evvenix.hs.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.fragment.CardLibraryFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡牌库
 * 
 */
public class CardsLibrary extends BaseActivity implements OnClickListener {

    private FragmentTransaction ft;

    /**
     * Fragment that shows the results. The item listeners write filter ids into its
     * mStrProfession, mStrMode and mStrExpand fields before calling getData.
     */
    private CardLibraryFragment cardLibraryFragment;

    /**
     * Result of getjson, read only while addProfessionData builds professionlist.
     */
    private OccupationBean mOccupationBean;

    /**
     * Drop-down option grids. The onClick branches show at most one of them at a time.
     */
    private GridView grid_selectprofession, grid_selectexpand, grid_selectmode,
            grid_selectsort;

    /**
     * Profession and mode use the choice adapter, while cost and sort use the sort-style adapter.
     * Each adapter keeps its own selected position.
     */
    private CgmChoiceGridAdapter professionAdapter, modeAdapter;

    private CardLibraySortGridAdapter expandAdapter, sortAdapter;

    /**
     * select_overlay is a layer shown while a grid is open, and tapping it closes the grid.
     * grid_bottom_line is shown and hidden together with it.
     */
    private View select_overlay, grid_bottom_line;
    private LinearLayout back;
    private ImageView forsearch;
    private TextView tv_profession, tv_mode, tv_expand, tv_sort;

    /**
     * Each entry is a map with "id" and "name" keys. In the profession, mode and cost lists, index
     * 0 is the id "0" entry named 全部, while sortlist starts at id "1".
     */
    private List<Map<String, String>> professionlist, modelist, expandlist,
            sortlist;

    /**
     * Parsed in onCreate from the same asset that getjson reads for the profession list, and used
     * as the source for initdata.
     */
    public OccupationBean occupationBean;
    /**
     * Filled by initdata with one id/name map per occupation entry.
     */
    private List<Map<String, String>> OccupationList = new ArrayList<Map<String, String>>();
    public String ID = "1";
    public String name = "1";

    /**
     * Order matters here. intiMap must run before init, because setGridView hands the option lists
     * to the adapters and they would otherwise still be null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cardslibrary_activity);
        intiMap();
        init();
        try {
            // Reads the same file that getjson reaches via "guide/" + "tblrole/total/total.json".
            // A failure here or in initdata is swallowed by the empty catch, leaving
            // OccupationList empty or partly filled.
            occupationBean = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/tblrole/total/total.json"), OccupationBean.class);
            initdata();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.cards_title), 0);
        // In onCreate, occupationBean is assigned only after init returns, so on that path it is
        // still null here and nothing is cleared.
        if (occupationBean != null)
            occupationBean.getData().clear();

        // Each header view registers this activity as its click listener, and onClick dispatches
        // on the view id.
        select_overlay = findViewById(R.id.select_overlay);
        select_overlay.setOnClickListener(this);
        grid_bottom_line = findViewById(R.id.grid_bottom_line);
        back = (LinearLayout) findViewById(R.id.cardgroupdetail_back);
        back.setOnClickListener(this);
        forsearch = (ImageView) findViewById(R.id.cardgroupdetail_search);
        forsearch.setOnClickListener(this);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_profession.setOnClickListener(this);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_mode.setOnClickListener(this);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_expand.setOnClickListener(this);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);

        // Needs the lists built by intiMap, and must run before the fragment is attached so that
        // item clicks can reach cardLibraryFragment.
        setGridView();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looks the fragment up by its tag first, so a fragment already restored by the
        // FragmentManager is reused instead of a second copy being added to raiders_host_frame.
        cardLibraryFragment = (CardLibraryFragment) fm.findFragmentByTag(getString(R.string.cards_Recommend));
        if (cardLibraryFragment == null) {
            cardLibraryFragment = new CardLibraryFragment();
            ft.add(R.id.raiders_host_frame, cardLibraryFragment, getString(R.string.cards_Recommend));
        }
        ft.show(cardLibraryFragment);
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Binds the four grids to their lists. Each adapter starts with position 0 selected, which is
     * the 全部 entry for profession, mode and cost, and the id "1" entry for sort.
     */
    private void setGridView() {
        grid_selectprofession = (GridView) findViewById(R.id.grid_selectprofession);
        grid_selectmode = (GridView) findViewById(R.id.grid_selectmode);
        grid_selectexpand = (GridView) findViewById(R.id.grid_selectexpand);
        grid_selectsort = (GridView) findViewById(R.id.grid_selectsort);

        professionAdapter = new CgmChoiceGridAdapter(this);
        professionAdapter.setData(professionlist);
        professionAdapter.setSelection(0);
        grid_selectprofession.setAdapter(professionAdapter);
        grid_selectprofession
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {
                        // Choosing the 全部 entry puts the category word back on the header label
                        // instead of showing the entry's own name.
                        if ("全部".equals(professionlist.get(position).get("name"))) {
                            tv_profession.setText("职业");
                        } else {
                            tv_profession.setText(professionlist.get(position)
                                    .get("name"));
                        }
                        // The grid closes below, so the open-grid state is reset. Otherwise the
                        // next tap on this header would be treated as a close.
                        cullingType = -1;
                        tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                        grid_selectprofession.setVisibility(View.GONE);
                        professionAdapter.setSelection(position);
                        professionAdapter.notifyDataSetChanged();
                        // The fragment receives the map's "id", not the name. For example, the 全部
                        // entry sends "0". The mode and cost fields keep whatever values they were
                        // last given.
                        cardLibraryFragment.mStrProfession = professionlist.get(position).get("id");
                        // Reloads with the new profession id. Hiding the line and overlay
                        // afterwards returns the screen to the no-grid-open state.
                        cardLibraryFragment.getData();
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    }
                });

        // Mode grid over modelist (ids "0" to "6"). Its item handler mirrors the profession one,
        // but writes mStrMode and restores the mode label.
        modeAdapter = new CgmChoiceGridAdapter(this);
        modeAdapter.setData(modelist);
        modeAdapter.setSelection(0);
        grid_selectmode.setAdapter(modeAdapter);
        grid_selectmode
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {
                        if ("全部".equals(modelist.get(position).get("name"))) {
                            tv_mode.setText("模式");
                        } else {
                            tv_mode.setText(modelist.get(position).get("name"));
                        }
                        cullingType = -1;
                        tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                        grid_selectmode.setVisibility(View.GONE);
                        modeAdapter.setSelection(position);
                        modeAdapter.notifyDataSetChanged();
                        // For example, tapping position 2 sends id "2" as mStrMode and then
                        // reloads.
                        cardLibraryFragment.mStrMode = modelist.get(position).get("id");
                        cardLibraryFragment.getData();
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    }
                });

        // Cost grid over expandlist (ids "0" to "5"). A selection is sent to the fragment as
        // mStrExpand.
        expandAdapter = new CardLibraySortGridAdapter(this);
        expandAdapter.setData(expandlist);
        expandAdapter.setSelection(0);
        grid_selectexpand.setAdapter(expandAdapter);
        grid_selectexpand
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {
                        if ("全部".equals(expandlist.get(position).get("name"))) {
                            tv_expand.setText("消耗");
                        } else {
                            tv_expand.setText(expandlist.get(position).get("name"));
                        }
                        cullingType = -1;
                        tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                        grid_selectexpand.setVisibility(View.GONE);
                        expandAdapter.setSelection(position);
                        expandAdapter.notifyDataSetChanged();
                        // Position maps straight to id here. For example, position 3 sends "3",
                        // the 3000~5000 bucket.
                        cardLibraryFragment.mStrExpand = expandlist.get(position).get("id");
                        cardLibraryFragment.getData();
                        grid_bottom_line.setVisibility(View.GONE);
                        select_overlay.setVisibility(View.GONE);
                    }
                });

        // The sort grid gets only an adapter and an initial selection, with no item listener set
        // in this method.
        sortAdapter = new CardLibraySortGridAdapter(this);
        sortAdapter.setData(sortlist);
        sortAdapter.setSelection(0);
        grid_selectsort.setAdapter(sortAdapter);
    }

    /**
     * Set to 0 to 3 by the header branches in onClick, and back to -1 whenever a grid is closed by
     * a second header tap, an overlay tap or an item pick.
     */
    private int cullingType = -1;// 0-职业 1-模式 2-消耗 3-排序

    /**
     * Each header tap either closes its own grid, when cullingType already equals its index, or
     * switches to it. Switching hides the other three grids, so only one grid is ever visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardgroupdetail_back:
                finish();
                break;
            case R.id.cardgroupdetail_search:
                ActivityUtils.next(this, CardSearchStrategyActivity.class);
                break;
            case R.id.tv_profession:
                // Second tap on the same header: closes this grid along with the line and overlay.
                // Only this label's color is reset.
                if (cullingType == 0) {
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                } else {
                    // Opens the profession grid. The list is re-bound and the adapter notified,
                    // then the other grids are hidden and only this label is colored t_5.
                    cullingType = 0;
                    professionAdapter.setData(professionlist);
                    professionAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.VISIBLE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    tv_profession.setTextColor(getResources().getColor(R.color.t_5));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            case R.id.tv_mode:
                // Same toggle as the profession branch, keyed on cullingType 1 for the mode grid.
                if (cullingType == 1) {
                    grid_selectmode.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                } else {
                    cullingType = 1;
                    modeAdapter.setData(modelist);
                    modeAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_selectmode.setVisibility(View.VISIBLE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_5));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            case R.id.tv_expand:
                // Same toggle keyed on cullingType 2 for the cost grid.
                if (cullingType == 2) {
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                } else {
                    cullingType = 2;
                    expandAdapter.setData(expandlist);
                    expandAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.VISIBLE);
                    grid_selectsort.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_5));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            case R.id.tv_sort:
                // Same toggle keyed on cullingType 3 for the sort grid.
                if (cullingType == 3) {
                    grid_selectsort.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                } else {
                    cullingType = 3;
                    sortAdapter.setData(sortlist);
                    sortAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.VISIBLE);
                    grid_bottom_line.setVisibility(View.VISIBLE);
                    select_overlay.setVisibility(View.VISIBLE);
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_5));
                }

                break;
            case R.id.select_overlay:
                // The overlay only acts while a grid is open. It then hides every grid, resets all
                // four label colors and clears cullingType.
                if (cullingType != -1) {
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                    cullingType = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies each occupation's id and name into OccupationList in order. If occupationBean is
     * null, the resulting exception is caught by the try in onCreate.
     */
    private void initdata() {
        for (int i = 0; i < occupationBean.getData().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", occupationBean.getData().get(i).getId());
            map.put("name", occupationBean.getData().get(i).getName());
            OccupationList.add(map);
        }
    }

    /**
     * Builds all four option lists. Their order among themselves does not matter, but all of them
     * must exist before setGridView runs.
     */
    private void intiMap() {
        addProfessionData();
        addModeData();
        addExpandData();
        addSortData();
    }

    /**
     * Three fixed sort options with ids "1" to "3". There is no 全部 entry, so position 0 is id "1".
     */
    private void addSortData() {
        sortlist = new ArrayList<Map<String, String>>();
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", "1");
        data.put("name", "最新");
        sortlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "2");
        data.put("name", "胜率倒序");
        sortlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "3");
        data.put("name", "热度倒序");
        sortlist.add(data);
    }

    /**
     * Six fixed cost options: id "0" is 全部, and ids "1" to "5" are ascending ranges. The id equals
     * the list position.
     */
    private void addExpandData() {
        expandlist = new ArrayList<Map<String, String>>();
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", "0");
        data.put("name", "全部");
        expandlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "1");
        data.put("name", "1000以下");
        expandlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "2");
        data.put("name", "1000~3000");
        expandlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "3");
        data.put("name", "3000~5000");
        expandlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "4");
        data.put("name", "5000~8000");
        expandlist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "5");
        data.put("name", "8000以上");
        expandlist.add(data);
    }

    /**
     * Seven fixed mode options with ids "0" to "6", where id "0" is 全部. The id equals the list
     * position.
     */
    private void addModeData() {
        modelist = new ArrayList<Map<String, String>>();
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", "0");
        data.put("name", "全部");
        modelist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "1");
        data.put("name", "标准");
        modelist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "2");
        data.put("name", "狂野");
        modelist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "3");
        data.put("name", "乱斗");
        modelist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "4");
        data.put("name", "冒险");
        modelist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "5");
        data.put("name", "赛事");
        modelist.add(data);
        data = new HashMap<String, String>();
        data.put("id", "6");
        data.put("name", "主播");
        modelist.add(data);
    }

    /**
     * Puts 全部 (id "0") first, then one entry per occupation in JSON order. For example, nine roles
     * in the file give ten entries, and grid position 1 is the first role.
     */
    private void addProfessionData() {
        professionlist = new ArrayList<Map<String, String>>();
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", "0");
        data.put("name", "全部");
        professionlist.add(data);
        mOccupationBean = getjson("tblrole/total/total.json");
        // If the file cannot be loaded or has no entries, the list holds only the 全部 entry.
        if (mOccupationBean == null || mOccupationBean.getData().size() == 0)
            return;
        for (int i = 0; i < mOccupationBean.getData().size(); i++) {
            data = new HashMap<String, String>();
            data.put("id", mOccupationBean.getData().get(i).getId());
            data.put("name", mOccupationBean.getData().get(i).getName());
            professionlist.add(data);
        }
    }

    /**
     * Reads the text asset at "guide/" + method, logs it, and parses it into an OccupationBean. If
     * parsing throws, the default-constructed bean created above is returned instead.
     */
    private OccupationBean getjson(String method) {
        String jsonString = "";
        OccupationBean mOccupationBean = new OccupationBean();
        jsonString = FileUtils.getTextFromLocal(this, "guide/" + method);
        LogTool.i("wtu_159", "jsonString=====" + jsonString);
        try {
            mOccupationBean = GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mOccupationBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
