/*
 * Lists deck archetype statistics for one hero class at a time, filtered by game type and rank and
 * sorted locally. When the tab is first shown, the host activity supplies the filter groups and
 * role list. The fragment then sets default selections, builds game-type sub-tabs from filter
 * group 0 and fetches data for the selected game type and rank. The first successful response
 * builds the class tabs, and selecting a tab picks that class's list out of the cached response.
 * Filter choices live in selectedIndices, keyed by filter group index, and the fragment and the
 * bottom filter sheet share that map through the public getters.
 */
package com.pelrodex.lscs.cards.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardGroupLibraryActivity;
import com.pelrodex.lscs.cards.activity.CommonCardGroupLibraryFragment;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardDataGroupBean;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.activity.CardGroupDataDetailCommentActivity;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.tablayout.TabEntity;
import com.pelrodex.view.tablayout.TabLayoutHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relies on its host being CardGroupLibraryActivity, since getActivity() is cast to it both in
 * initData and in onTabShown.
 */
public class CardGroupDataFragment extends CommonCardGroupLibraryFragment {

    private CommonTabLayout subTitleTabLayout;
    private RelativeLayout listEmptyLayout;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private TextView tvModel;
    private ImageView ivModel;
    private ConstraintLayout statusLayout;
    private TabLayout headTabLayout;
    private ImageView ivRound;
    private ImageView ivCost;
    private ImageView ivWinRate;
    private RecyclerView recyclerView;
    private TextView tvRound;
    private TextView tvCost;
    private TextView tvWinRate;
    private LinearLayout layoutRound;
    private LinearLayout layoutCost;
    private LinearLayout layoutWinRate;
    private String[] tabTitles;
    /**
     * Replaced with a fresh list each time setupSubTitleTabs runs, so the initial empty list is
     * only a placeholder before the filters load.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabData = new ArrayList<>();
    /**
     * Sort direction for the active key. False means largest first, and a header click resets it
     * to false whenever the sort key changes.
     */
    private boolean ascending;
    private LoadingStateHelper statusView;
    /**
     * 是否已经初始化了头部tab
     */
    private boolean tabsInitialized = false;
    /**
     * 头部  职业列表
     */
    private List<BasicCardBean.RoleBean> roles;
    /**
     * 各种筛选条件
     */
    private List<FilterCommonBean> filterGroups;
    /**
     * 卡组筛选条件
     */
    private FilterCommonBean decklistFilter;
    /**
     * 已加载成功了头部筛选条件
     */
    private boolean filterLoaded = false;
    /**
     * 头部第一次选中
     */
    private boolean firstTabSelection = true;
    /**
     * 每个筛选项 选择对应的 位置 tab -> index
     */
    private Map<Integer, Integer> selectedIndices = new HashMap<>();
    /**
     * 当前 头部 tab 职业选择 对应 的 位置
     */
    private int currentTab = 0;
    /**
     * 当前筛选类型
     */
    private LocalFilterType filterType = LocalFilterType.TOTALGAMES;
    /**
     * 是否正在下拉刷新
     */
    private boolean loading;
    /**
     * Renders the genres list directly, so refreshGenreList refills that same list in place and
     * then notifies the adapter.
     */
    private CardGroupDataAdapter adapter;
    private List<CardDataGroupBean.GenresBean> genres;
    /**
     * Last response that carried non-null data, which holds one archetype list per class alias;
     * class tab switches and header clicks re-read it without a network call.
     */
    private CardDataGroupBean cardData;
    /**
     * Collects every data request so that onDestroy can dispose any still in flight.
     */
    private CompositeDisposable disposable;
    private CardGroupLibraryActivity activity;
    /**
     * Keys that the three sortable column headers can sort the archetype list by.
     */
    enum LocalFilterType {
        /**
         * 对战数
         */
        TOTALGAMES,
        /**
         * 花费
         */
        DUSTCOST,
        /**
         * 胜率
         */
        WINRATE
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_card_group_data;
    }

    @Override
    protected void initView() {
        disposable = new CompositeDisposable();
        subTitleTabLayout = (CommonTabLayout) rootView.findViewById(R.id.tabSubTitle);
        listEmptyLayout = (RelativeLayout) rootView.findViewById(R.id.layoutListEmpty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.layoutEmptyView);
        tvModel = (TextView) rootView.findViewById(R.id.tvModel);
        tvModel.setOnClickListener(this);
        ivModel = (ImageView) rootView.findViewById(R.id.ivModel);
        ivModel.setOnClickListener(this);
        TextView tvTime = (TextView) rootView.findViewById(R.id.tvTime);

        ConstraintLayout layoutSubTitle = (ConstraintLayout) rootView.findViewById(R.id.layoutSubTitle);
        statusLayout = (ConstraintLayout) rootView.findViewById(R.id.layoutStatus);

        headTabLayout = (TabLayout) rootView.findViewById(R.id.rvHeadTab);

        ivRound = (ImageView) rootView.findViewById(R.id.ivRound);
        ivCost = (ImageView) rootView.findViewById(R.id.ivCost);
        ivWinRate = (ImageView) rootView.findViewById(R.id.ivWinRate);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMain);
        tvRound = (TextView) rootView.findViewById(R.id.tvRound);
        tvCost = (TextView) rootView.findViewById(R.id.tvCost);
        tvWinRate = (TextView) rootView.findViewById(R.id.tvWinRate);

        layoutRound = (LinearLayout) rootView.findViewById(R.id.layoutRound);
        layoutRound.setOnClickListener(this);
        layoutCost = (LinearLayout) rootView.findViewById(R.id.layoutCost);
        layoutCost.setOnClickListener(this);
        layoutWinRate = (LinearLayout) rootView.findViewById(R.id.layoutWinRate);
        layoutWinRate.setOnClickListener(this);
    }


    @Override
    public void onTabShown() {
        if (!filterLoaded) {
            statusView.showLoading();
            ((CardGroupLibraryActivity) getActivity()).loadDetail(new CardGroupLibraryActivity.DetailCallback() {
                @Override
                public void onLoaded(LSCommonFilterBean commonFilterBean, BasicCardBean basicCardBean) {
                    decklistFilter = commonFilterBean.getDecklist();
                    roles = basicCardBean.getRoles();
                    filterGroups = decklistFilter.getValues();
                    filterLoaded = true;
                    // Resetting first gives every filter group an index of 0, so restoreSelections
                    // only needs to overwrite the groups it can match and loadCardData never reads
                    // a null index.
                    resetSelections();

                    restoreSelections();
                    // Sub-tabs are built before the first fetch so their titles exist by the time
                    // the response arrives; the tab preselection posted by restoreSelections runs
                    // after this setup.
                    setupSubTitleTabs();
                    loadCardData();
                }

                @Override
                public void onFailed() {
                    statusView.showError();
                }

                @Override
                public void onConnectError() {
                    statusView.showNetworkError();
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity = (CardGroupLibraryActivity) getActivity();
        genres = new ArrayList<>();

        statusView = new LoadingStateHelper(statusLayout);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole filter-loading chain while no filters exist; after that
                // it only refetches card data for the current selections.
                if (!filterLoaded){
                    onTabShown();
                }else {
                    loadCardData();
                }
            }
        });

        // Only pull-to-refresh is used. Setting loading makes loadCardData skip the full-screen
        // loading state, since the refresh header already shows progress.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loading = true;
                loadCardData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CardGroupDataAdapter(R.layout.lscs_item_card_group_data_list, genres);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardDataGroupBean.GenresBean genresBean = genres.get(position);
                Bundle bundle = new Bundle();
                // The rank value comes from filter group 1 and the game type from group 0, read
                // from the selections as they are at click time.
                bundle.putString("param_rank_range", filterGroups.get(1).getValues().get(selectedIndices.get(1)).getValue());
                bundle.putString("param_game_type", filterGroups.get(0).getValues().get(selectedIndices.get(0)).getValue());
                bundle.putString("param_deck_id", genresBean.getDeck_id());
                // A trending value of exactly 1 marks the deck as hot, which matches the flag the
                // adapter shows on each row.
                bundle.putBoolean("param_data_is_hot",genresBean.getTrending()==1);
                ActivityNavigator.startActivity(getActivity(), CardGroupDataDetailCommentActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.layoutRound) {
            if (filterType == LocalFilterType.TOTALGAMES) {
                ascending = !ascending;
            } else {
                ascending = false;
            }
            filterType = LocalFilterType.TOTALGAMES;
            updateSortIndicators();
            refreshGenreList();
        } else if (id == R.id.layoutCost) {
            if (filterType == LocalFilterType.DUSTCOST) {
                ascending = !ascending;
            } else {
                ascending = false;
            }
            filterType = LocalFilterType.DUSTCOST;
            updateSortIndicators();
            refreshGenreList();
        } else if (id == R.id.layoutWinRate) {
            if (filterType == LocalFilterType.WINRATE) {
                ascending = !ascending;
            } else {
                ascending = false;
            }
            filterType = LocalFilterType.WINRATE;
            updateSortIndicators();
            refreshGenreList();
        } else if (id == R.id.ivModel) {
            // Reset points every filter group back to index 0, moves the game-type sub-tab back to
            // the first tab and refetches. Confirm only refetches, using whatever selectedIndices
            // holds at that moment.
            CardGroupDataFilterBotttomFragment groupDataFragment = new CardGroupDataFilterBotttomFragment(new CardGroupDataFilterBotttomFragment.GroupDataFilterActionListener() {
                @Override
                public void onReset(View v) {
                    resetSelections();
                    subTitleTabLayout.setCurrentTab(0);
                    loadCardData();
                }

                @Override
                public void onConfirm(View v) {
                    loadCardData();
                }
            });
            groupDataFragment.show(getChildFragmentManager(), "CardGroupDataFilterBotttomFragment");
        }else if (id==R.id.tvModel){
            ivModel.performClick();
        }
    }

    /**
     * Picks the class list matching the clazz_alias of the role at currentTab, then sorts it by
     * filterType and ascending. It needs both roles and cardData to be set already. An alias
     * matching none of the branches leaves genres empty without touching emptyView.
     */
    public void refreshGenreList() {
        genres.clear();
        String alias = roles.get(currentTab).getClazz_alias();
        boolean noData = false;
        if ("DRUID".equals(alias)){
            noData = applyGenres(cardData.getDRUID());
        }else if ("HUNTER".equals(alias)){
            noData = applyGenres(cardData.getHUNTER());
        }else if ("MAGE".equals(alias)){
            noData = applyGenres(cardData.getMAGE());
        }else if ("PALADIN".equals(alias)){
            noData = applyGenres(cardData.getPALADIN());
        }else if ("PRIEST".equals(alias)){
            noData = applyGenres(cardData.getPRIEST());
        }else if ("ROGUE".equals(alias)){
            noData = applyGenres(cardData.getROGUE());
        }else if ("SHAMAN".equals(alias)){
            noData = applyGenres(cardData.getSHAMAN());
        }else if ("WARLOCK".equals(alias)){
            noData = applyGenres(cardData.getWARLOCK());
        }else if ("WARRIOR".equals(alias)){
            noData = applyGenres(cardData.getWARRIOR());
        }else if ("DEMONHUNTER".equals(alias)){
            noData = applyGenres(cardData.getDEMONHUNTER());
        }
        // An empty class list skips sorting but still notifies the adapter, so rows from the
        // previously shown class disappear.
        if (noData){
            adapter.notifyDataSetChanged();
            return;
        }
        // When ascending is false the larger value returns -1 and sorts first. For example, with
        // games of 120 and 80 the comparator returns -1 and 120 leads. With ascending true it
        // returns 1 and 80 leads. Equal values return 0, so Collections.sort keeps their original
        // order.
        Collections.sort(genres, new Comparator<CardDataGroupBean.GenresBean>() {
            @Override
            public int compare(CardDataGroupBean.GenresBean o1, CardDataGroupBean.GenresBean o2) {
                switch (filterType){
                    case TOTALGAMES:
                        if (o1.getTotal_games()>o2.getTotal_games()){
                            return ascending?1:-1;
                        }else if (o1.getTotal_games()<o2.getTotal_games()){
                            return !ascending?1:-1;
                        }else {
                            return 0;
                        }
                    case DUSTCOST:
                        if (o1.getDust_cost()>o2.getDust_cost()){
                            return ascending?1:-1;
                        }else if (o1.getDust_cost()<o2.getDust_cost()){
                            return !ascending?1:-1;
                        }else {
                            return 0;
                        }
                    case WINRATE:
                        if (o1.getWin_rate()>o2.getWin_rate()){
                            return ascending?1:-1;
                        }else if (o1.getWin_rate()<o2.getWin_rate()){
                            return !ascending?1:-1;
                        }else {
                            return 0;
                        }
                }
                // Satisfies the compiler after the switch; filterType is only ever assigned one of
                // the three constants.
                return 0;
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the class has no archetypes, which is either a null or an empty list, and
     * shows the empty view. Otherwise it hides that view and appends the items to genres, which
     * the caller has already cleared.
     */
    private boolean applyGenres(List<CardDataGroupBean.GenresBean> genresBeans) {
        if (genresBeans==null||genresBeans.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            return true;
        }
        emptyView.setVisibility(View.GONE);
        genres.addAll(genresBeans);
        return false;
    }

    /**
     * Colours the active header's label as checked, with an up arrow when ascending and a down
     * arrow otherwise. The other two headers are reset to the unchecked colour with the inactive
     * down arrow.
     */
    private void updateSortIndicators() {
        switch (filterType) {
            case TOTALGAMES:
                tvRound.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_checked));
                if (ascending) {
                    ivRound.setImageResource(R.drawable.hero_up_ic_p);
                } else {
                    ivRound.setImageResource(R.drawable.hero_down_ic_p);
                }
                tvWinRate.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_unchecked));
                ivWinRate.setImageResource(R.drawable.hero_down_ic_d);
                tvCost.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_unchecked));
                ivCost.setImageResource(R.drawable.hero_down_ic_d);
                break;
            case WINRATE:
                tvWinRate.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_checked));
                if (ascending) {
                    ivWinRate.setImageResource(R.drawable.hero_up_ic_p);
                } else {
                    ivWinRate.setImageResource(R.drawable.hero_down_ic_p);
                }
                tvRound.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_unchecked));
                ivRound.setImageResource(R.drawable.hero_down_ic_d);
                tvCost.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_unchecked));
                ivCost.setImageResource(R.drawable.hero_down_ic_d);
                break;
            case DUSTCOST:
                tvCost.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_checked));
                if (ascending) {
                    ivCost.setImageResource(R.drawable.hero_up_ic_p);
                } else {
                    ivCost.setImageResource(R.drawable.hero_down_ic_p);
                }
                tvWinRate.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_unchecked));
                ivWinRate.setImageResource(R.drawable.hero_down_ic_d);
                tvRound.setTextColor(getActivity().getResources().getColor(R.color.lscs_text_filter_unchecked));
                ivRound.setImageResource(R.drawable.hero_down_ic_d);
                break;
        }
    }

    /**
     * Tab titles are the value names of filter group 0 in their original order, so a tab position
     * equals that value's index. Selecting a tab stores the position under key 0 and refetches at
     * once.
     */
    private void setupSubTitleTabs() {
        FilterCommonBean mShowArchetypeFilter = filterGroups.get(0);
        List<FilterCommonBean> showArchetypeValues = mShowArchetypeFilter.getValues();
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < showArchetypeValues.size(); i++) {
            FilterCommonBean filterCommonBean = showArchetypeValues.get(i);
            stringList.add(filterCommonBean.getName());
        }
        tabTitles = stringList.toArray(new String[stringList.size()]);
        tabData = new ArrayList<>();

        for (int j = 0; j < tabTitles.length; j++) {
            tabData.add(new TabEntity(tabTitles[j], 0, 0));
        }
        subTitleTabLayout.setTabData(tabData);
        TabLayoutHelper.applyStyle(subTitleTabLayout);
        subTitleTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedIndices.put(0, position);
                loadCardData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Applies preselections carried by the host activity. When getFrom() is "1", the first
     * game-type value whose name contains the activity's game type is selected. The rank group is
     * then set to the value whose name equals the fixed literal, and it stays at index 0 if no
     * name matches.
     */
    private void restoreSelections() {
        if ("1".equals(activity.getFrom())) {
            FilterCommonBean mShowArchetypeFilter = filterGroups.get(0);
            List<FilterCommonBean> showArchetypeValues = mShowArchetypeFilter.getValues();
            for (int i = 0; i < showArchetypeValues.size(); i++) {
                FilterCommonBean filterCommonBean = showArchetypeValues.get(i);
                if (filterCommonBean.getName().contains(activity.getGameType())){
                    selectedIndices.put(0, i);
                    final int position = i;
                    // Posting defers the visual tab change to the view's message queue, which runs
                    // after setupSubTitleTabs has given the tab layout its data.
                    subTitleTabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            subTitleTabLayout.setCurrentTab(position);
                        }
                    });
                    break;
                }
            }
        }
        FilterCommonBean mRankFilter = filterGroups.get(1);
        List<FilterCommonBean> rankValues = mRankFilter.getValues();
        for (int i = 0; i < rankValues.size(); i++) {
            FilterCommonBean filterCommonBean = rankValues.get(i);
            if ("青铜-黄金".equals(filterCommonBean.getName())) {
                selectedIndices.put(1, i);
                break;
            }
        }

    }

    /**
     * Maps each filter group index to its first value. For example, three groups give {0:0, 1:0,
     * 2:0}.
     */
    private void resetSelections() {
        selectedIndices.clear();
        for (int i = 0; i < filterGroups.size(); i++) {
            selectedIndices.put(i, 0);
        }
    }

    /**
     * Requests data for the rank value from group 1 and the game type from group 0, runs it on the
     * io scheduler and handles the result on the main thread. A null result shows the error state.
     * A result with null data shows content with the list-empty layout.
     */
    private void loadCardData() {
        if (!loading){
            statusView.showLoading();
        }
        try {
            disposable.add(LSCSNetHelper.INSTANCE.getCardGroupData(filterGroups.get(1).getValues().get(selectedIndices.get(1)).getValue(), filterGroups.get(0).getValues().get(selectedIndices.get(0)).getValue())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                            new Consumer<Result<CardDataGroupBean>>() {
                                @Override
                                public void accept(Result<CardDataGroupBean> result) throws Exception {
                                    // Cleared on every outcome, so the next load that is not a
                                    // pull-to-refresh shows the full-screen loading state again.
                                    loading = false;
                                    if (result == null) {
                                        statusView.showError();
                                    } else {
                                        CardDataGroupBean newCardData = result.getData();
                                        if (newCardData != null) {
                                            cardData = newCardData;
                                            listEmptyLayout.setVisibility(View.GONE);
                                            statusView.showContent();
                                            refreshLayout.finishRefresh(true);
                                            updateFilterSummary();
                                            // The first successful load builds the class tabs, and
                                            // their initial selection triggers refreshGenreList.
                                            // Later loads refresh the list for the current class
                                            // directly.
                                            if (!tabsInitialized) {
                                                setupHeadTabs();
                                            } else {
                                                refreshGenreList();
                                            }
                                            // Returns early so a successful refresh is not marked
                                            // as failed by the finishRefresh(false) below.
                                            return;
                                        } else {
                                            statusView.showContent();
                                            listEmptyLayout.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    refreshLayout.finishRefresh(false);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    loading = false;
                                    refreshLayout.finishRefresh(false);
                                    // Connection failures get the dedicated network-error state,
                                    // and every other throwable gets the generic error state.
                                    if (throwable instanceof ConnectException) {
                                        statusView.showNetworkError();
                                    } else {
                                        statusView.showError();
                                    }
                                }
                            }
                    ));
        } catch (Exception e) {

        }
    }

    /**
     * Builds the summary text from the chosen value names of every group except group 0, which the
     * sub-tabs already show. Names containing the fixed literal are skipped. Names are joined with
     * a full-width comma and the trailing separator is dropped, so two picked names A and B become
     * "A，B". Any text at all switches the icon to its other variant.
     */
    private void updateFilterSummary() {
        StringBuilder append = new StringBuilder();
        Set<Integer> integers = selectedIndices.keySet();
        for (Integer index : integers) {
            if (index==0){
                continue;
            }
            Integer integer = selectedIndices.get(index);
            String filterName = filterGroups.get(index).getValues().get(integer).getName();
            if (filterName.contains("全部")){
                continue;
            }
            append.append(filterName).append("，");
        }
        if (append.length()>0){
            tvModel.setText(append.substring(0,append.length()-1));
            ivModel.setImageResource(R.drawable.clan_filter_d_ic_new);
        }else {
            tvModel.setText("");
            ivModel.setImageResource(R.drawable.clan_filter_ic_new);
        }

    }

    /**
     * The listener is added before the tabs because TabLayout selects the first tab added to an
     * empty layout. For example, with getFrom() "1" and a role id matching index 3, adding tab 0
     * fires onTabSelected, which sets currentTab to 3 and shows class 3's list. Then
     * getTabAt(3).select() unselects tab 0, hiding its frame, and selects tab 3. Otherwise the
     * first add sets currentTab to 0, and select() on tab 0 is only a reselect, which does
     * nothing.
     */
    private void setupHeadTabs() {
        headTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (firstTabSelection&&"1".equals(activity.getFrom())){
                    String roleId = activity.getRoleId();
                    for (int i = 0; i <roles.size(); i++) {
                        if (roles.get(i).getId().equals(roleId)){
                            currentTab = i;
                            break;
                        }
                    }
                    // The role-id lookup runs only on this first selection, so later taps simply
                    // follow the tab position.
                    firstTabSelection = false;
                }else {
                    currentTab = tab.getPosition();
                }
                updateTabFrame(tab, true);
                refreshGenreList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabFrame(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < roles.size(); i++) {
            headTabLayout.addTab(createTabView(roles.get(i).getRole_icon()));
        }
        headTabLayout.getTabAt(currentTab).select();
        tabsInitialized = true;
    }

    /**
     * Inflates a role item without attaching it, because TabLayout hosts the custom view itself.
     * The role icon loads with a small circular placeholder.
     */
    private TabLayout.Tab createTabView(String roleIcon) {
        TabLayout.Tab tab = headTabLayout.newTab();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.lscs_item_role_choice_horizontal, headTabLayout, false);
        ImageView ivMain = (ImageView) inflate.findViewById(R.id.ivMain);
        ImageLoader.getInstance().loadImage(ivMain,roleIcon,0, R.drawable.img_placeholder_small_circle);
        tab.setCustomView(inflate);
        return tab;
    }

    /**
     * Depends on every tab having the custom view built by createTabView, because the frame image
     * is looked up inside it.
     */
    private void updateTabFrame(TabLayout.Tab tab, boolean isSelect) {
        View customView = tab.getCustomView();
        ImageView ivFrame = (ImageView) customView.findViewById(R.id.ivFrame);
        ivFrame.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds one archetype row. It shows the name, the total games, the dust cost, and the win rate
     * to one decimal with a percent sign in a colour derived from the rate. The hot flag shows
     * only when trending is 1.
     */
    class CardGroupDataAdapter extends BaseQuickAdapter<CardDataGroupBean.GenresBean, BaseViewHolder> {
        public CardGroupDataAdapter(int layoutResId, @Nullable List<CardDataGroupBean.GenresBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardDataGroupBean.GenresBean item) {
            TextView tvName = helper.getView(R.id.tvName);
            TextView tvRoundNum = helper.getView(R.id.tvRoundNum);
            TextView tvCost = helper.getView(R.id.tvCost);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);
            ImageView ivHotFlag = helper.getView(R.id.ivHotFlag);
            tvName.setText(item.getArchetype_name());
            tvRoundNum.setText(""+item.getTotal_games());
            tvCost.setText(""+item.getDust_cost());
            tvWinRate.setText(ValueFormatter.formatOneDecimal(item.getWin_rate())+"%");
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(getActivity(),item.getWin_rate()));
            ivHotFlag.setVisibility(item.getTrending()==1?View.VISIBLE:View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns the field itself, so callers see the same filter groups that loadCardData and
     * updateFilterSummary index into.
     */
    public List<FilterCommonBean> getFilterGroups() {
        return filterGroups;
    }

    /**
     * Returns the live selection map, so changes made through it affect the next request and the
     * summary without any copy being synchronised.
     */
    public Map<Integer, Integer> getSelectedIndices() {
        return selectedIndices;
    }

}
