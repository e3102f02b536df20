/*
 * Presents a filterable deck list. Four header labels each toggle a grid of choices: profession,
 * mode, cost range and sort order. Picking a choice writes its id into a CardLibraryFragment field
 * and calls the fragment's intellegentSort() to refresh the list. onCreate must fill the four
 * choice lists before init(), because setGridView() hands those lists to the adapters. cullingType
 * records which grid is open (-1 for none), so a header tap either closes its own grid or swaps to
 * another. The profession choices come from a bundled JSON asset, which getjson() reads once and
 * onCreate reads again for initdata().
 */
package com.evvenix.hs.plug.ui.game;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CardLibraySortGridAdapter;
import com.evvenix.hs.plug.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.game.fragment.CardLibraryFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentCardsLibraryActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout back;

    /**
     * Profession data parsed by getjson(); its entries fill professionlist after the leading "全部"
     * row.
     */
    private OccupationBean mOccupationBean;

    private GridView grid_selectprofession;
    private GridView grid_selectmode;
    private GridView grid_selectexpand;
    private GridView grid_selectsort;

    private TextView tv_profession;
    private TextView tv_mode;
    private TextView tv_expand;
    private TextView tv_sort;

    private CgmChoiceGridAdapter professionAdapter;
    private CgmChoiceGridAdapter modeAdapter;
    private CardLibraySortGridAdapter sortAdapter;
    private CardLibraySortGridAdapter expandAdapter;

    private GifView gif;

    /**
     * Each list holds maps with an "id" and a "name" key. The grid adapters display "name", and
     * the item-click handlers forward "id" to the fragment. A grid position indexes straight into
     * its list, so row order matters.
     */
    private List<Map<String, String>> professionlist;
    private List<Map<String, String>> modelist;
    private List<Map<String, String>> expandlist;
    private List<Map<String, String>> sortlist;


    /**
     * Deck data passed in through the "Cards" extra, forced to "" when absent and handed to the
     * fragment as mStrCards.
     */
    private String strCards = "";

    private CardLibraryFragment cardLibraryFragment;
    private FragmentTransaction ft;

    /**
     * -1 means no grid is open. onClick compares this value with the tapped header's code to
     * decide between closing and switching. Every item click resets it to -1, because the grid is
     * hidden at that point.
     */
    private int cullingType = -1; //0爲職業,1爲模式,2爲擴展包,3爲排序

    public LinearLayout layout_gif;
    /**
     * Second parse of the same role JSON, done in onCreate; initdata() copies its entries into
     * OccupationList.
     */
    public OccupationBean occupationBean;
    private List<Map<String, String>> OccupationList = new ArrayList<>();
    public String ID = "1";
    public String name = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.intelligent_cardslibrary_activity);
        // getExtras() is dereferenced directly, so the launching Intent must carry an extras
        // Bundle. A missing "Cards" value becomes an empty string.
        strCards = getIntent().getExtras().getString("Cards");
        if (strCards == null)
            strCards = "";
        // Must run before init(): setGridView() passes professionlist, modelist, expandlist and
        // sortlist to the adapters, which would otherwise receive null.
        intiMap();
        init();
        // Any exception while reading, parsing or copying is caught and dropped. OccupationList is
        // then left empty or partly filled, while the screen still opens.
        try {
            String jsonString = FileUtils.getTextFromLocal(this, "guide/tblrole/total/total.json");
            occupationBean = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
            initdata();
        } catch (Exception e) {

        }
    }

    private void intiMap() {
        addProfessionData();
        addModeData();
        addExpandData();
        addSortData();
    }

    /**
     * Sort choices carry ids "1" to "3" and, unlike the other lists, have no "全部" row, so the sort
     * header always shows the chosen name.
     */
    private void addSortData() {
        sortlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "1");
        map.put("name", "最新");
        sortlist.add(map);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("id", "2");
        map1.put("name", "胜率倒序");
        sortlist.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("id", "3");
        map2.put("name", "热度倒序");
        sortlist.add(map2);
    }

    /**
     * Cost-range choices with ids "0" to "5". Id "0" is the "全部" row, which makes the header fall
     * back to its label.
     */
    private void addExpandData() {
        expandlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "0");
        map.put("name", "全部");
        expandlist.add(map);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("id", "1");
        map1.put("name", "1000以下");
        expandlist.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("id", "2");
        map2.put("name", "1000~3000");
        expandlist.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("id", "3");
        map3.put("name", "3000~5000");
        expandlist.add(map3);
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("id", "4");
        map4.put("name", "5000~8000");
        expandlist.add(map4);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("id", "5");
        map5.put("name", "8000以上");
        expandlist.add(map5);
    }

    /**
     * Mode choices with ids "0" to "6". "全部" sits at id "0" and position 0, the entry the adapter
     * selects at start.
     */
    private void addModeData() {
        modelist = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "0");
        map.put("name", "全部");
        modelist.add(map);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("id", "1");
        map1.put("name", "标准");
        modelist.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("id", "2");
        map2.put("name", "狂野");
        modelist.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("id", "3");
        map3.put("name", "乱斗");
        modelist.add(map3);
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("id", "4");
        map4.put("name", "冒险");
        modelist.add(map4);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("id", "5");
        map5.put("name", "赛事");
        modelist.add(map5);
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("id", "6");
        map6.put("name", "主播");
        modelist.add(map6);
    }

    /**
     * Row 0 is a fixed "全部" entry with id "0", followed by one row per parsed occupation in file
     * order. If the bean is null or its data is empty, the grid offers only "全部".
     */
    private void addProfessionData() {
        professionlist = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("id", "0");
        map1.put("name", "全部");
        professionlist.add(map1);
        mOccupationBean = getjson("tblrole/total/total.json");
        if (mOccupationBean != null && mOccupationBean.getData().size() != 0) {
            for (int i = 0; i < mOccupationBean.getData().size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", mOccupationBean.getData().get(i).getId());
                map.put("name", mOccupationBean.getData().get(i).getName());
                professionlist.add(map);
            }
        }
    }

    /**
     * Reads guide/ plus jsonfilename through FileUtils and parses it with GameApiClient. If
     * parsing throws, the stack trace is printed and the default-constructed bean is returned, so
     * that path yields a fresh bean rather than null.
     */
    private OccupationBean getjson(String jsonfilename) {
        OccupationBean occupation = new OccupationBean();
        String jsonString = FileUtils.getTextFromLocal(this, "guide/" + jsonfilename);
        LogTool.i("wtu_159", "jsonString=====" + jsonString);
        try {
            occupation = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return occupation;
    }

    private void init() {
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.cards_title), 0);
        if (occupationBean != null) {
            occupationBean.getData().clear();
        }
        back = (LinearLayout) findViewById(R.id.cardgroupdetail_back);
        back.setOnClickListener(this);

        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_profession.setOnClickListener(this);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_mode.setOnClickListener(this);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_expand.setOnClickListener(this);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
        layout_gif = (LinearLayout) findViewById(R.id.layout_gif);
        gif = (GifView) findViewById(R.id.gif);
        // The loading animation is shown in a 51dp square, converted to pixels for this screen;
        // layout_gif starts out visible.
        gif.setGifImage(R.drawable.gifloading);
        gif.setShowDimension(UiUtils.dp2px(51, this), UiUtils.dp2px(51, this));
        layout_gif.setVisibility(View.VISIBLE);
        setGridView();
        // The fragment is created and added only while the field is still null, but show() runs
        // either way. Its mStrCards and mStrJudege fields are set before the commit, and
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (cardLibraryFragment == null) {
            cardLibraryFragment = new CardLibraryFragment();
            ft.add(R.id.raiders_host_frame, cardLibraryFragment, getString(R.string.cards_Recommend));
            cardLibraryFragment.mStrCards = strCards;
            cardLibraryFragment.mStrJudege = "1";
        }
        ft.show(cardLibraryFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each grid gets its own adapter over one of the four lists, with position 0 selected. All
     * four item-click handlers follow the same steps. They set the header text, reset cullingType,
     * restore header colour t_3 and hide the grid. Then they mark the picked position, write the
     * row's id into the matching fragment field, call intellegentSort() and move the list back to
     * the top.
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
        grid_selectprofession.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking "全部" restores the category label instead of showing the row name. For
                // example, position 0 shows "职业" and sends id "0", while position 1 shows that
                // occupation's name and sends its JSON id.
                if ("全部".equals(professionlist.get(position).get("name"))) {
                    tv_profession.setText("职业");
                } else {
                    tv_profession.setText(professionlist.get(position).get("name"));
                }
                cullingType = -1;
                tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                grid_selectprofession.setVisibility(View.GONE);
                professionAdapter.setSelection(position);
                professionAdapter.notifyDataSetChanged();
                cardLibraryFragment.mStrProfession = professionlist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                // Skipped while fm_recommend_ListView is null. Otherwise the inner list is
                // focused, smoothly scrolled to row 0 over 100 ms and selected at 0, so the
                // re-sorted results start at the top.
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView()
                            .smoothScrollToPositionFromTop(0, 0, 100);
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().setSelection(0);
                }
            }
        });

        modeAdapter = new CgmChoiceGridAdapter(this);
        modeAdapter.setData(modelist);
        modeAdapter.setSelection(0);
        grid_selectmode.setAdapter(modeAdapter);
        grid_selectmode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 shows "狂野" in the header and sets mStrMode to "2", while
                // position 0 shows "模式" and sends "0".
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
                cardLibraryFragment.mStrMode = modelist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView()
                            .smoothScrollToPositionFromTop(0, 0, 100);
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().setSelection(0);
                }
            }
        });

        expandAdapter = new CardLibraySortGridAdapter(this);
        expandAdapter.setData(expandlist);
        expandAdapter.setSelection(0);
        grid_selectexpand.setAdapter(expandAdapter);
        grid_selectexpand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For cost ranges the "全部" row falls back to the label "消耗". Position 3 would show
                // "3000~5000" and send "3".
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

                cardLibraryFragment.mStrExpand = expandlist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView()
                            .smoothScrollToPositionFromTop(0, 0, 100);
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().setSelection(0);
                }
            }
        });

        sortAdapter = new CardLibraySortGridAdapter(this);
        sortAdapter.setData(sortlist);
        sortAdapter.setSelection(0);
        grid_selectsort.setAdapter(sortAdapter);
        grid_selectsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No fallback label is needed here, since sortlist has no "全部" row. Position 1
                // shows "胜率倒序" and sets mStrSort to "2".
                tv_sort.setText(sortlist.get(position).get("name"));
                cullingType = -1;
                tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                grid_selectsort.setVisibility(View.GONE);
                sortAdapter.setSelection(position);
                sortAdapter.notifyDataSetChanged();
                cardLibraryFragment.mStrSort = sortlist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView()
                            .smoothScrollToPositionFromTop(0, 0, 100);
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().setSelection(0);
                }
            }
        });
    }

    /**
     * Back finishes the activity, and the search id opens CardSearchStrategyActivity. Each header
     * tap toggles its grid. If cullingType already holds that header's code, the grid is hidden
     * and the header returns to t_3. Otherwise the adapter is re-fed its list, only that grid is
     * made visible, and only that header gets colour t_5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardgroupdetail_back:
                this.finish();
                break;
            case R.id.cardgroupdetail_search:
                ActivityUtils.next(this, CardSearchStrategyActivity.class);
                break;
            case R.id.tv_profession:
                if (cullingType == 0) {
                    grid_selectprofession.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                } else {
                    cullingType = 0;
                    professionAdapter.setData(professionlist);
                    professionAdapter.notifyDataSetChanged();

                    grid_selectprofession.setVisibility(View.VISIBLE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.GONE);

                    tv_profession.setTextColor(getResources().getColor(R.color.t_5));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            // Example: tapping the mode header while the profession grid is open moves cullingType
            // from 0 to 1, hides the profession grid and shows the mode grid. Tapping it again
            // sets -1 and hides the mode grid.
            case R.id.tv_mode:
                if (cullingType == 1) {
                    grid_selectmode.setVisibility(View.GONE);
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

                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_5));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            case R.id.tv_expand:
                if (cullingType == 2) {
                    grid_selectexpand.setVisibility(View.GONE);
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

                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_5));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            case R.id.tv_sort:
                if (cullingType == 3) {
                    grid_selectsort.setVisibility(View.GONE);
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

                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_5));
                }
                break;
        }
    }

    /**
     * Copies every parsed occupation into OccupationList as an id/name map. It appends rather than
     * clears, so each call adds another full set; onCreate calls it once, right after the parse
     * succeeds.
     */
    private void initdata() {
        for (int i = 0; i < occupationBean.getData().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("id", occupationBean.getData().get(i).getId());
            map.put("name", occupationBean.getData().get(i).getName());
            OccupationList.add(map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
