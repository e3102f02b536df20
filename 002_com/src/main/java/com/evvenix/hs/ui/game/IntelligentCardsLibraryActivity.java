/*
 * Shows a deck library screen with four drop-down option grids (profession, mode, cost range, sort
 * order) above a CardLibraryFragment that holds the deck list. onCreate first builds the four
 * option lists, then init wires the header TextViews and grids and adds the fragment, passing it
 * the "Cards" extra. Tapping a header toggles its grid, and cullingType records which grid is
 * open; opening one hides the other three. Picking an option writes its id into the matching
 * fragment field (mStrProfession, mStrMode, mStrExpand or mStrSort), calls intellegentSort on the
 * fragment and scrolls its list back to the top. Profession options come from the local JSON file
 * guide/tblrole/total/total.json.
 */
package com.evvenix.hs.ui.game;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardLibraySortGridAdapter;
import com.evvenix.hs.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.fragment.CardLibraryFragment;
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

/**
 * Acts as the click listener for the back button and the four filter headers, and onClick
 * dispatches on the view id.
 */
public class IntelligentCardsLibraryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One option grid per filter; onClick shows or hides each one, and each grid's item listener
     * hides it again once an option is picked.
     */
    private GridView grid_selectprofession;
    private GridView grid_selectmode;
    private GridView grid_selectsort;
    private GridView grid_selectexpand;
    /**
     * Filter headers that open the grids. Each shows the picked option's name, or its default
     * label when 全部 is picked, and is coloured t_5 while its grid is open and t_3 otherwise.
     */
    private TextView tv_profession;
    private TextView tv_mode;
    private TextView tv_expand;
    private TextView tv_sort;
    // 当前展开的筛选框，-1 表示全部收起
    private int cullingType = -1;
    //gif动画
    private GifView gif;
    private LinearLayout back;
    /**
     * Loading-indicator container, made visible in init; nothing in this class hides it again.
     */
    public LinearLayout layout_gif;
    //传过来的卡组数据
    private String strCards = "";
    private FragmentTransaction ft;
    /**
     * Created once in init and then driven directly through its public fields and intellegentSort
     * from every grid's item listener. Those listeners only run after init has assigned it.
     */
    private CardLibraryFragment cardLibraryFragment;
    // 分类Adapter
    private CgmChoiceGridAdapter professionAdapter;
    private CgmChoiceGridAdapter modeAdapter;
    /**
     * Cost and sort grids use CardLibraySortGridAdapter, while profession and mode use
     * CgmChoiceGridAdapter; all four take a list of maps with "id" and "name" keys plus a selected
     * position.
     */
    private CardLibraySortGridAdapter expandAdapter;
    private CardLibraySortGridAdapter sortAdapter;
    //分类List
    private List<Map<String, String>> professionlist;
    /**
     * Each option is a map whose "id" is sent to the fragment and whose "name" is shown in the
     * grid and header. intiMap fills all four lists before init reads them.
     */
    private List<Map<String, String>> modelist;
    private List<Map<String, String>> expandlist;
    private List<Map<String, String>> sortlist;
    //职业列表
    private List<Map<String, String>> OccupationList = new ArrayList<Map<String, String>>();
    /**
     * Parsed role data, used here only to fill professionlist in addProfessionData.
     */
    private OccupationBean mOccupationBean;
    public String ID = "1";
    public String name = "1";
    /**
     * A second parse of the same role JSON, done in onCreate after init; initdata copies it into
     * OccupationList.
     */
    public OccupationBean occupationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.intelligent_cardslibrary_activity);

        // The fragment receives this value as mStrCards in init, and a missing "Cards" value
        // becomes an empty string.
        strCards = getIntent().getExtras().getString("Cards");
        if (strCards == null) {
            strCards = "";
        }

        // Order matters: the four option lists must exist before init, because setGridView hands
        // them to the adapters and their item listeners index into them.
        intiMap();
        init();
        // Any failure reading or parsing the JSON is swallowed here, leaving occupationBean null
        // or OccupationList partly filled. The profession grid does not depend on this, since it
        // reads professionlist.
        try {
            occupationBean = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/" + "tblrole/total/total.json"),
                    OccupationBean.class);
            initdata();
        } catch (Exception e) {

        }
    }

    /**
     * 初始化筛选搜索框
     */
    private void intiMap() {
        addProfessionData();
        addModeData();
        addExpandData();
        addSortData();
    }

    /**
     * 添加筛选数据
     */
    private void addSortData() {
        // Sort has no 全部 entry. Ids run 1 to 3, and entry 0 (最新, id "1") is the first selection,
        // so the sort header always shows the picked name.
        sortlist = new ArrayList<Map<String, String>>();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "1");
        map.put("name", "最新");
        sortlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "2");
        map.put("name", "胜率倒序");
        sortlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "3");
        map.put("name", "热度倒序");
        sortlist.add(map);
    }

    /**
     * 添加筛选数据
     */
    private void addExpandData() {
        // Cost ranges keyed "0" to "5". Entry 0 (全部) is selected first, and picking it resets the
        // header label to 消耗.
        expandlist = new ArrayList<Map<String, String>>();


        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "0");
        map.put("name", "全部");
        expandlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "1");
        map.put("name", "1000以下");
        expandlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "2");
        map.put("name", "1000~3000");
        expandlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "3");
        map.put("name", "3000~5000");
        expandlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "4");
        map.put("name", "5000~8000");
        expandlist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "5");
        map.put("name", "8000以上");
        expandlist.add(map);
    }

    /**
     * 添加筛选数据
     */
    private void addModeData() {
        // Mode choices. Entry 0 is "全部" with id "0".
        modelist = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "0");
        map.put("name", "全部");
        modelist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "1");
        map.put("name", "标准");
        modelist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "2");
        map.put("name", "狂野");
        modelist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "3");
        map.put("name", "乱斗");
        modelist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "4");
        map.put("name", "冒险");
        modelist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "5");
        map.put("name", "赛事");
        modelist.add(map);

        map = new HashMap<String, String>();
        map.put("id", "6");
        map.put("name", "主播");
        modelist.add(map);
    }

    /**
     * 添加筛选数据
     */
    private void addProfessionData() {
        // Profession options start with a fixed 全部 entry (id "0"), then add one entry per role in
        // JSON order. Example: a file with 9 roles gives 10 options, and grid position 3 sends the
        // third role's id.
        professionlist = new ArrayList<Map<String, String>>();


        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "0");
        map.put("name", "全部");
        professionlist.add(map);


        mOccupationBean = getjson("tblrole/total/total.json");
        // When there is no bean or the role list is empty, only the 全部 entry remains.
        if (mOccupationBean == null || mOccupationBean.getData().size() == 0) {
            return;
        }

        for (int i = 0; i < mOccupationBean.getData().size(); i++) {
            Map<String, String> occupationMap = new HashMap<String, String>();
            occupationMap.put("id", mOccupationBean.getData().get(i).getId());
            occupationMap.put("name", mOccupationBean.getData().get(i).getName());
            professionlist.add(occupationMap);
        }
    }

    /**
     * Reads "guide/" + path from local files, logs the raw text and parses it into an
     * OccupationBean. If parsing throws, the stack trace is printed and the freshly constructed
     * bean is returned instead of an exception reaching the caller.
     */
    private OccupationBean getjson(String path) {
        OccupationBean occupationBean = new OccupationBean();
        String jsonString = FileUtils.getTextFromLocal(this, "guide/" + path);
        LogTool.i("wtu_159", "jsonString=====" + jsonString);
        try {
            occupationBean = GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return occupationBean;
    }

    /**
     * Wires views and listeners, starts the loading GIF, builds the grids, then adds the list
     * fragment. It must run after setContentView and intiMap.
     */
    private void init() {
        //标题文字效果
        TextView mTitle = (TextView) findViewById(R.id.cards_title);
        FontGradientHelper.setFontGradient(mTitle,0);
        // In onCreate, init runs before occupationBean is assigned, so this branch is not taken on
        // that path.
        if (occupationBean != null) {
            occupationBean.getData().clear();
        }

        back = (LinearLayout) findViewById(R.id.cardgroupdetail_back);
        back.setOnClickListener(IntelligentCardsLibraryActivity.this);

        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_profession.setOnClickListener(IntelligentCardsLibraryActivity.this);

        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_mode.setOnClickListener(IntelligentCardsLibraryActivity.this);

        tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_expand.setOnClickListener(IntelligentCardsLibraryActivity.this);

        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(IntelligentCardsLibraryActivity.this);

        //加载动画布局
        layout_gif = (LinearLayout) findViewById(R.id.layout_gif);
        //设置动画图片
        gif = (GifView)findViewById(R.id.gif);
        gif.setGifImage(R.drawable.gifloading);
        // The GIF is drawn 51 dp square, converted to pixels with UiUtils.dp2px.
        gif.setShowDimension(UiUtils.dp2px(51.0F, this), UiUtils.dp2px(51.0F, this));
        layout_gif.setVisibility(View.VISIBLE);
        // The grids are set up before the fragment exists. Their listeners touch
        // cardLibraryFragment only when an option is tapped, and by then the code below has
        // assigned it.
        setGridView();


        // 碎片管理器
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is created only when none exists yet. mStrCards and mStrJudege are set on
        // the instance right after ft.add; a commit is scheduled rather than run at once, so these
        // values are already set before the fragment starts.
        if (cardLibraryFragment == null) {
            cardLibraryFragment = new CardLibraryFragment();
            ft.add(R.id.raiders_host_frame,
                    cardLibraryFragment, getString(R.string.cards_Recommend));
            cardLibraryFragment.mStrCards = strCards;
            cardLibraryFragment.mStrJudege = "1";
        }
        ft.show(cardLibraryFragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, though such a transaction may not be restored later.
        ft.commitAllowingStateLoss();

    }

    /**
     * Binds each option list to its grid with entry 0 preselected. All four item listeners follow
     * one pattern: update the header text, close the grid and reset cullingType, move the adapter
     * highlight, store the picked id on the fragment, rerun intellegentSort, then scroll the
     * fragment list to the top.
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The 全部 option restores the default header label 职业 instead of showing 全部; any
                // other pick shows that profession's name.
                if ("全部".equals(professionlist.get(position).get("name"))) {
                    tv_profession.setText("职业");
                } else {
                    tv_profession.setText(professionlist.get(position)
                            .get("name"));
                }
                // Resetting cullingType after a pick means the next tap on 职业 sees -1 and opens
                // the grid again instead of trying to close it.
                cullingType = -1;

                tv_profession
                        .setTextColor(getResources().getColor(R.color.t_3));
                grid_selectprofession.setVisibility(View.GONE);

                professionAdapter.setSelection(position);
                professionAdapter.notifyDataSetChanged();
                //职业筛选
                cardLibraryFragment.mStrProfession = professionlist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                // Scrolling is skipped while fm_recommend_ListView is null. Otherwise
                // smoothScrollToPositionFromTop animates toward the first row over 100 ms, and
                // setSelection(0) then places it there directly.
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 100);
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same flow as the profession grid, with 模式 as the default label for 全部.
                if ("全部".equals(modelist.get(position).get("name"))) {
                    tv_mode.setText("模式");
                } else {
                    tv_mode.setText(modelist.get(position).get("name"));
                }
                cullingType = -1;

                tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                grid_selectmode.setVisibility(View.GONE);
                // Moves the highlight and redraws, so reopening the grid shows the current pick.
                modeAdapter.setSelection(position);
                modeAdapter.notifyDataSetChanged();

                //模式筛选
                cardLibraryFragment.mStrMode = modelist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 100);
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same flow, with 消耗 as the default label for 全部.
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

                //消耗筛选
                cardLibraryFragment.mStrExpand = expandlist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 100);
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().setSelection(0);
                }
            }
        });

        // Same flow as the other grids; the sort id is passed to the fragment as mStrSort.
        sortAdapter = new CardLibraySortGridAdapter(this);
        sortAdapter.setData(sortlist);
        sortAdapter.setSelection(0);
        grid_selectsort.setAdapter(sortAdapter);
        grid_selectsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no 全部 entry, the sort header always shows the picked name.
                tv_sort.setText(sortlist.get(position).get("name"));
                cullingType = -1;

                tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                grid_selectsort.setVisibility(View.GONE);
                sortAdapter.setSelection(position);
                sortAdapter.notifyDataSetChanged();

                //排序
                cardLibraryFragment.mStrSort = sortlist.get(position).get("id");
                cardLibraryFragment.intellegentSort();
                if (cardLibraryFragment.fm_recommend_ListView != null) {
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().requestFocus();
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 100);
                    cardLibraryFragment.fm_recommend_ListView.getRefreshableView().setSelection(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each header case toggles its grid. If cullingType already equals that header's index (0
        // profession, 1 mode, 2 cost, 3 sort), the grid closes and cullingType returns to -1.
        // Otherwise that grid opens, the other three close, and only its header turns t_5.
        // Example: with profession open (0), tapping 模式 sets 1, hides the profession grid and
        // turns 职业 back to t_3.
        switch (v.getId()) {
            case R.id.tv_profession:
                if (cullingType == 0) {
                    grid_selectprofession.setVisibility(View.GONE);
                    cullingType = -1;

                    tv_profession.setTextColor(getResources().getColor(
                            R.color.t_3));

                } else {
                    cullingType = 0;
                    // Rebinds the list and refreshes before showing, so the grid redraws with the
                    // highlight set by the last pick.
                    professionAdapter.setData(professionlist);
                    professionAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.VISIBLE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.GONE);

                    tv_profession.setTextColor(getResources().getColor(
                            R.color.t_5));
                    tv_mode.setTextColor(getResources()
                            .getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(
                            R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }

                break;
            case R.id.cardgroupdetail_back:
                // Closes the screen; the back button is registered in init.
                finish();
                break;
            case R.id.cardgroupdetail_search:
                ActivityUtils.next(this, CardSearchStrategyActivity.class);
                break;
            case R.id.tv_mode:
                if (cullingType == 1) {
                    grid_selectmode.setVisibility(View.GONE);
                    cullingType = -1;

                    tv_mode.setTextColor(getResources().getColor(
                            R.color.t_3));
                } else {
                    cullingType = 1;
                    modeAdapter.setData(modelist);
                    modeAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_selectmode.setVisibility(View.VISIBLE);
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_selectsort.setVisibility(View.GONE);

                    tv_profession.setTextColor(getResources().getColor(
                            R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_5));
                    tv_expand.setTextColor(getResources().getColor(
                            R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }
                break;
            case R.id.tv_expand:
                if (cullingType == 2) {
                    grid_selectexpand.setVisibility(View.GONE);
                    cullingType = -1;

                    tv_expand.setTextColor(getResources().getColor(
                            R.color.t_3));
                } else {
                    cullingType = 2;
                    expandAdapter.setData(expandlist);
                    expandAdapter.notifyDataSetChanged();
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_selectmode.setVisibility(View.GONE);
                    grid_selectexpand.setVisibility(View.VISIBLE);
                    grid_selectsort.setVisibility(View.GONE);

                    tv_profession.setTextColor(getResources().getColor(
                            R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(
                            R.color.t_3));
                    tv_expand.setTextColor(getResources()
                            .getColor(R.color.t_5));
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

                    tv_profession.setTextColor(getResources().getColor(
                            R.color.t_3));
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                    tv_sort.setTextColor(getResources().getColor(R.color.t_5));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Appends each role of occupationBean to OccupationList as an id/name map in file order. If
     * occupationBean is null, the resulting exception is caught by the try block in onCreate.
     */
    private void initdata() {
        for (int i = 0; i < occupationBean.getData().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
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
