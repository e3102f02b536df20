/*
 * Builds a card-library screen with four filter tabs (profession, mode, expand, sort) above a
 * hosted CardLibraryFragment that lists the results. onCreate must build the option lists before
 * init, because setGridView hands those lists to the grid adapters. Tapping a tab opens its
 * drop-down grid, or closes it if it is already open; the shared cullingType field records which
 * grid is open, and a tap on the overlay behind the grid closes it. Picking a row in the
 * profession, mode or expand grid writes that row's id into the matching field of the fragment and
 * calls the fragment's getData to reload. Profession options come from a bundled JSON file under
 * guide/, after a leading 全部 entry with id 0.
 */
package com.evvenix.hs.plug.ui.game;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CardLibraySortGridAdapter;
import com.evvenix.hs.plug.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.game.fragment.CardLibraryFragment;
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
 * 卡牌库页面
 *
 */

public class CardsLibrary extends BaseActivity implements View.OnClickListener {

    /**
     * Search icon; onClick opens CardSearchStrategyActivity from it.
     */
    private ImageView forsearch;
    /**
     * Back row; onClick calls finish() on it.
     */
    private LinearLayout back;

    /**
     * These labels show the chosen option's name. The open tab is coloured t_5 and every other tab
     * t_3.
     */
    private TextView tv_profession, tv_mode, tv_expand,tv_sort;//排序选择的四个主要按钮
    private GridView grid_selectprofession, grid_selectmode, grid_selectexpand,grid_selectsort;//单选列表
    private View select_overlay,grid_bottom_line; //阴影，以及单选列表下划线

    /**
     * Parsed by addProfessionData from guide/tblrole/total/total.json; its entries become the
     * profession rows after the 全部 row.
     */
    private OccupationBean mOccupationBean;
    /**
     * Profession and mode use CgmChoiceGridAdapter, expand and sort use CardLibraySortGridAdapter.
     * Each adapter is fed its list with setData, and setSelection marks the highlighted row.
     */
    private CgmChoiceGridAdapter professionAdapter;
    private CgmChoiceGridAdapter modeAdapter;
    private CardLibraySortGridAdapter expandAdapter;
    private CardLibraySortGridAdapter sortAdapter;
    /**
     * The results list. The item handlers set its mStrProfession, mStrMode or mStrExpand field and
     * then call its getData.
     */
    private CardLibraryFragment cardLibraryFragment;
    private FragmentTransaction ft;

    /**
     * Each option list holds maps with an "id" key and a "name" key. The name is shown in the grid
     * and on the tab, and the id is what gets passed to the fragment.
     */
    private List<Map<String, String>> professionlist;
    private List<Map<String, String>> modelist;
    private List<Map<String, String>> expandlist;
    private List<Map<String, String>> sortlist;
    /**
     * Filled by initdata with the same id/name map shape, but with no leading 全部 row.
     */
    private List<Map<String, String>> OccupationList = new ArrayList<Map<String, String>>();
    /**
     * A second parse of the same JSON file, done in onCreate after init; it is separate from
     * mOccupationBean.
     */
    public OccupationBean occupationBean;//职业bean
    public String ID = "1";
    public String name = "1";

    /**
     * Every path that opens a grid sets this value, and every path that closes one sets it back to
     * -1. A tab tap compares this value with the tab's own number to decide whether to open or
     * close.
     */
    private int cullingType = -1;//-1=无;0=profession;1=mode;2=expand;3=sort

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.cardslibrary_activity);
        // Must run before init. setGridView passes professionlist, modelist, expandlist and
        // sortlist to the adapters, so if the order were reversed they would receive null lists.
        intiMap();
        init();
        //读取本地职业数据，缓存方式采用重新读取本地文件
        try {
            // This is the same file that getjson reads, because getjson adds the "guide/" prefix
            // to tblrole/total/total.json.
            String jsonString = FileUtils.getTextFromLocal(this, "guide/tblrole/total/total.json");
            occupationBean = GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
            // Runs only if reading and parsing did not throw. Any exception thrown here, including
            // one from initdata, is caught, and OccupationList keeps whatever entries were added
            // before the exception.
            this.initdata();
        } catch (Exception e) {
        }
    }

    private void init() {
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.cards_title), 0);

        if(occupationBean!=null) {
            occupationBean.getData().clear();
        }
        //阴影区域
        select_overlay=(View) findViewById(R.id.select_overlay);
        select_overlay.setOnClickListener(this);
        grid_bottom_line=(View) findViewById(R.id.grid_bottom_line);
        back = (LinearLayout) findViewById(R.id.cardgroupdetail_back);
        back.setOnClickListener(this);
        forsearch = (ImageView) findViewById(R.id.cardgroupdetail_search);
        forsearch.setOnClickListener(this);//搜索入口
        //四个选择按钮
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_profession.setOnClickListener(this);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_mode.setOnClickListener(this);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_expand.setOnClickListener(this);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
        //选项列表
        setGridView();


        //tab内容显示
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looks the fragment up by its tag first. After the activity is recreated, this picks up
        // the instance the FragmentManager restored instead of adding a second one; a new fragment
        // is added only when none is found.
        cardLibraryFragment = (CardLibraryFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.cards_Recommend));
        if (cardLibraryFragment == null) {
            cardLibraryFragment = new CardLibraryFragment();
            ft.add(R.id.raiders_host_frame, cardLibraryFragment, getString(R.string.cards_Recommend));//吧Fragment添加到Framlayout上
        }
        ft.show(cardLibraryFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved. Like any
        // commit, it is scheduled rather than applied at once.
        ft.commitAllowingStateLoss();
    }


    /**
     * Wires up the four grids. The profession, mode and expand grids each start with row 0
     * selected, which is the "全部" entry in those three lists.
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
        grid_selectprofession .setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position,
                                   long id) {
                    // Choosing the 全部 row puts the tab's default label 职业 back instead of showing
                    // 全部. For example, position 0 gives the label 职业 and id "0", while a later
                    // position shows that profession's name from the JSON and sends its JSON id.
                    if("全部".equals(professionlist.get(position).get("name"))){
                        tv_profession.setText("职业");
                    }else {
                        tv_profession.setText(professionlist.get(position).get("name"));
                    }
                    // Sets the value back to -1 because the grid is being closed; otherwise the
                    // next tap on this tab would be treated as a close.
                    cullingType = -1;
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                   grid_selectprofession.setVisibility(View.GONE);
                   professionAdapter.setSelection(position);
                   professionAdapter.notifyDataSetChanged();
                   // This sends the id, not the position. Profession ids come from the file, so
                   // they need not match the row index.
                   cardLibraryFragment.mStrProfession = professionlist.get(position).get("id");
                   cardLibraryFragment.getData();
                   grid_bottom_line.setVisibility(View.GONE);
                   select_overlay.setVisibility(View.GONE);
           }


       });

        modeAdapter = new CgmChoiceGridAdapter(this);
        modeAdapter.setData(modelist);
        modeAdapter.setSelection(0);
        grid_selectmode.setAdapter(modeAdapter);
        grid_selectmode .setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // For example, tapping 狂野 at position 2 sets the label to 狂野 and sets mStrMode to
                // "2". The 全部 row puts the label 模式 back.
                if("全部".equals(modelist.get(position).get("name"))){
                    tv_mode.setText("模式");
                }else {
                    tv_mode.setText(modelist.get(position).get("name"));
                }
                cullingType = -1;
                tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                grid_selectmode.setVisibility(View.GONE);
                modeAdapter.setSelection(position);
                modeAdapter.notifyDataSetChanged();
                cardLibraryFragment.mStrMode = modelist.get(position).get("id");
                cardLibraryFragment.getData();
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }
        });

        expandAdapter = new CardLibraySortGridAdapter(this);
        expandAdapter.setData(expandlist);
        expandAdapter.setSelection(0);
        grid_selectexpand.setAdapter(expandAdapter);
        grid_selectexpand .setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The 全部 row puts the label 消耗 back. For example, 3000~5000 at position 3 sends
                // "3" as mStrExpand.
                if("全部".equals(expandlist.get(position).get("name"))){
                    tv_expand.setText("消耗");
                }else {
                    tv_expand.setText(expandlist.get(position).get("name"));
                }
                cullingType = -1;
                tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                grid_selectexpand.setVisibility(View.GONE);
                expandAdapter.setSelection(position);
                expandAdapter.notifyDataSetChanged();
                cardLibraryFragment.mStrExpand = expandlist.get(position).get("id");
                cardLibraryFragment.getData();
                grid_bottom_line.setVisibility(View.GONE);
                select_overlay.setVisibility(View.GONE);
            }
        });

        // Unlike the other three adapters, this one gets no setSelection call here.
        sortAdapter = new CardLibraySortGridAdapter(this);
        sortAdapter.setData(sortlist);
        grid_selectsort.setAdapter(sortAdapter);
    }

    /**
     * Each tab case is a toggle. If its own grid is open, the case hides that grid, the underline
     * and the overlay, and recolours only that tab. Otherwise it shows its grid, hides the other
     * three grids, shows the underline and overlay, and gives only itself t_5. For example, with
     * profession open (0), tapping mode sets the value to 1 and swaps the grids, and the overlay
     * stays visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_profession:
                if (cullingType == 0) {
                    grid_selectprofession.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_profession.setTextColor(getResources().getColor(R.color.t_3));
                }else {
                    cullingType = 0;
                    // Resets the data and calls notifyDataSetChanged before the grid is shown, so
                    // the grid draws the current list and the highlighted row.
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
            case R.id.select_overlay:
                // When nothing is open (-1), a tap on the overlay does nothing. Otherwise the tap
                // hides all four grids and resets every tab colour, so it does not need to know
                // which grid was open.
                if (cullingType != -1){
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
            case R.id.cardgroupdetail_back:
                finish();
                break;
            case R.id.cardgroupdetail_search:
                // Opens the search screen with ActivityUtils.next; this activity stays on the back
                // stack.
                ActivityUtils.next(CardsLibrary.this,
                        CardSearchStrategyActivity.class);
                break;
            case R.id.tv_mode:
                // Same toggle as the profession case, using the value 1.
                if (cullingType == 1) {
                    grid_selectmode.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_mode.setTextColor(getResources().getColor(R.color.t_3));
                }else {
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
                // Same toggle, using the value 2.
                if (cullingType == 2) {
                    grid_selectexpand.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_expand.setTextColor(getResources().getColor(R.color.t_3));
                }else {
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
                // Same toggle, using the value 3.
                if (cullingType == 3) {
                    grid_selectsort.setVisibility(View.GONE);
                    grid_bottom_line.setVisibility(View.GONE);
                    select_overlay.setVisibility(View.GONE);
                    cullingType = -1;
                    tv_sort.setTextColor(getResources().getColor(R.color.t_3));
                }else {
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

            default:
                break;
        }
    }

    private void initdata() {
        // Copies each entry of occupationBean's data into a new id/name map and appends it to
        // OccupationList, so N entries give N maps. If occupationBean is null, the loop throws,
        // and onCreate's catch absorbs the exception.
        for (int i=0;i<occupationBean.getData().size();i++){
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", occupationBean.getData().get(i).getId());
            map.put("name", occupationBean.getData().get(i).getName());
            OccupationList.add(map);
        }
    }

    /**
     * Builds the four fixed option lists. Only the profession list depends on the bundled file.
     */
    private void intiMap(){
        addProfessionData();
        addModeData();
        addExpandData();
        addSortData();
    }
    /**
     * Three rows with ids "1" to "3" and no 全部 row, so this list has no "all" choice.
     */
    private void addSortData(){
        sortlist = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("id", "1");
        map1.put("name", "最新");
        sortlist.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("id", "2");
        map2.put("name", "胜率倒序");
        sortlist.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("id", "3");
        map3.put("name", "热度倒序");
        sortlist.add(map3);
    }
    /**
     * Six rows. Id "0" is 全部, followed by five ranges with ids "1" to "5", so each id equals its
     * position.
     */
    private void addExpandData(){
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
     * Seven rows with ids "0" to "6" equal to their positions. Row 0 is 全部.
     */
    private void addModeData(){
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

    private void addProfessionData(){
        // The 全部 row with id "0" always comes first, so position 0 matches the initial
        // setSelection(0) in setGridView.
        professionlist = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("id", "0");
        map1.put("name", "全部");
        professionlist.add(map1);
        mOccupationBean =  getjson("tblrole/total/total.json");
        // If the bean is null or has no data, the list keeps only the 全部 row. Otherwise the file's
        // entries are appended in file order with their own ids.
        if(mOccupationBean==null||mOccupationBean.getData().size()==0) {
        }else{
            for (int i = 0; i < mOccupationBean.getData().size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", mOccupationBean.getData().get(i).getId());
                map.put("name", mOccupationBean.getData().get(i).getName());
                professionlist.add(map);
            }
        }

    }
    /**
     * 读取本地JSON文件
     */
    private OccupationBean getjson(String jsonfilename) {
        // Starts from an empty bean, so a parse exception returns that empty object rather than
        // null. If the parser itself returns null, the method returns null, and addProfessionData
        // checks for that.
        OccupationBean o = new OccupationBean();
        // Adds the "guide/" prefix, so callers pass a path relative to guide/.
        String jsonString = FileUtils.getTextFromLocal(this, "guide/" + jsonfilename);
        LogTool.i("wtu_159", "jsonString=====" + jsonString);
        try {
            o = GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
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
