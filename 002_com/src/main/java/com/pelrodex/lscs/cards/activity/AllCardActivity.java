/*
 * Shows every card in a three-column grid and lets the user narrow it with five top tabs and a
 * separate filter dialog, all of which read and write filter state held in CardListPresenter.
 * onCreate builds the listeners before it looks up any view, registers presenterCallback on the
 * presenter, then calls loadCards. The presenter reports back through onSuccess, onEmpty or
 * onError, and onSuccess asks filterCards for the list that showCards renders. A tab click stores
 * that tab's code (1001 to 1005) as the presenter's selected index and opens MultiFilterPopup; a
 * popup choice updates the matching presenter index, relabels the tab and filters the cards again.
 * The filter dialog replaces the whole selection map and rewrites the title line, and tapping a
 * card opens its detail page by id.
 */
package com.pelrodex.lscs.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.stats.EventTracker;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.mvp.MvpView;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.adapter.AllCardAdapter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.popup.MultiFilterPopup;
import com.pelrodex.lscs.presenter.CardListPresenter;
import com.pelrodex.lscs.simulation.view.CardGroupFilterFragment;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;

import java.util.List;
import java.util.Map;

public class AllCardActivity extends BaseActivity<CardListPresenter> {

    // 顶部职业，稀有度，费用，类型和出处等选项UI
    private TextView occupationTab;
    private TextView rarityTab;
    private TextView consumeTab;
    private TextView typeTab;
    private TextView sourceTab;

    /**
     * These two views summarise the dialog's selection. updateFilterTitle switches the text, the
     * text colour and the button icon together, depending on whether any non-default choice is
     * set.
     */
    private TextView filterTitleView;
    private ImageView filterButton;

    // RecyclerView用于显示卡牌信息
    private RecyclerView cardRecyclerView;

    /**
     * Switches between the loading, content, empty and error states. Only showCards, loadCards and
     * presenterCallback change the state; onCreate only configures the view.
     */
    private LoadStatusView statusView;

    // 多选弹窗用于筛选卡牌条件（职业/稀有度/费用/类型/来源）
    private MultiFilterPopup filterPopup;

    // RecyclerView的适配器和卡牌监听器
    private AllCardAdapter cardAdapter;
    /**
     * All four listeners are created in initListeners, which onCreate calls before any
     * findViewById. They use the view fields only when an event fires, and by then onCreate has
     * assigned those fields.
     */
    private View.OnClickListener tabClickListener;
    private View.OnClickListener popupItemClickListener;
    private AllCardAdapter.OnItemClickListener cardItemClickListener;
    private lib.ui.listener.DismissListener popupDismissListener;

    // 数据状态回调
    private MvpView presenterCallback;

    /**
     * Keys of filterMap index presenter.getGroupDetails(), and each value indexes that detail's
     * getValues(). A key or value outside those lists throws, which the filter dialog callbacks
     * catch and print. Null values and names containing "全部" are skipped, so an all-default map
     * shows the "全部卡牌" title.
     */
    private void updateFilterTitle(Map<Integer, Integer> filterMap) {
        StringBuilder sb = new StringBuilder();
        List<CardFilterDetail> detailList = presenter.getGroupDetails();

        // Names are joined in the map's iteration order, so that order decides the order of names
        // in the title.
        for (Integer topTabInt: filterMap.keySet()) {
            CardFilterDetail detail = detailList.get(topTabInt);
            Integer valueInt = filterMap.get(topTabInt);
            if (valueInt == null) continue;
            CardFilterDetail detailValue = detail.getValues().get(valueInt);
            String name = detailValue.getName();
            if (name.contains("全部")) {
                continue;
            }
            sb.append(name).append("，");
        }

        // Every kept name is followed by "，", and the substring drops the last one. For example,
        // the names A and B build "A，B，", and the title shows "A，B".
        if (sb.length() > 0) {
            filterTitleView.setTextColor(getResources().getColor(R.color.lscs_filter_text_tips_check));
            filterTitleView.setText(sb.substring(0, sb.length() - 1));

            filterButton.setImageResource(R.drawable.clan_filter_d_ic_new);
        } else {
            filterTitleView.setTextColor(getResources().getColor(R.color.lscs_filter_text_tips_normal));
            filterTitleView.setText("全部卡牌");

            filterButton.setImageResource(R.drawable.clan_filter_ic_new);
        }
    }

    // 点击顶部的Tab时切换筛选弹窗
    private void toggleFilterPopup(int selectedTabIndex) {
        //判断两次点击是不是同一个tab
        if (filterPopup.isShowing()) {
            // If the popup is already open for the clicked tab, the click closes it.
            if (selectedTabIndex == presenter.getSelectedIndex()) {
                filterPopup.dismiss();
            } else {
                // setSelectedIndex must come before updateFilterView so the popup reloads the newly
                // selected tab's options.
                presenter.setSelectedIndex(selectedTabIndex);
                filterPopup.updateFilterView();
            }
        } else {
            // If the popup is hidden and the tab is unchanged, the popup still holds that tab's
            // options, so it is shown without a reload.
            if (selectedTabIndex == presenter.getSelectedIndex()) {
                // The popup is always anchored under the occupation tab, whichever tab was
                // clicked.
                filterPopup.showAsDropDown(occupationTab);
            } else {
                // 更新选中的索引
                presenter.setSelectedIndex(selectedTabIndex);
                // 更新弹窗数据
                filterPopup.updateFilterView();
                //展示弹窗
                filterPopup.showAsDropDown(occupationTab);
            }
        }
    }

    // 显示卡牌列表，列表为空时显示空状态
    private void showCards(List<CardListBean> list) {
        // A null or empty list shows the empty view and does not touch the adapter, so the adapter
        // keeps its previous cards behind the empty view.
        if (list==null||list.size()==0){
            statusView.showEmpty();
            return;
        }
        statusView.showContent();
        // The whole list is replaced, so the adapter is told that every position may have changed.
        cardAdapter.setCards(list);
        cardAdapter.notifyDataSetChanged();
    }

    // 初始化监听器
    private void initListeners() {
        // 顶部Tab点击监听器
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This one listener serves the five tabs, the search and back icons, the filter
                // button and the filter title, and tells them apart by view id.
                int tabId = v.getId();
                if (tabId == R.id.tab_title_occupation) {
                    //显示弹窗
                    toggleFilterPopup(1001);
                    //改变样式
                    if (filterPopup.isShowing() && presenter.getSelectedIndex() == 1001) {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_5));
                        rarityTab.setTextColor(getResources().getColor(R.color.t_3));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                        typeTab.setTextColor(getResources().getColor(R.color.t_3));
                        sourceTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (tabId == R.id.tab_title_rarity) {
                    //显示弹窗
                    toggleFilterPopup(1002);
                    //改变样式
                    if (filterPopup.isShowing() && presenter.getSelectedIndex() == 1002) {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                        rarityTab.setTextColor(getResources().getColor(R.color.t_5));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                        typeTab.setTextColor(getResources().getColor(R.color.t_3));
                        sourceTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (tabId == R.id.tab_title_consume) {
                    //显示弹窗
                    toggleFilterPopup(1003);
                    //改变样式
                    if (filterPopup.isShowing() && presenter.getSelectedIndex() == 1003) {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                        rarityTab.setTextColor(getResources().getColor(R.color.t_3));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_5));
                        typeTab.setTextColor(getResources().getColor(R.color.t_3));
                        sourceTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (tabId == R.id.tab_title_type) {
                    //显示弹窗
                    toggleFilterPopup(1004);
                    //改变样式
                    if (filterPopup.isShowing() && presenter.getSelectedIndex() == 1004) {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                        rarityTab.setTextColor(getResources().getColor(R.color.t_3));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                        typeTab.setTextColor(getResources().getColor(R.color.t_5));
                        sourceTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (tabId == R.id.tab_title_source) {
                    //显示弹窗
                    toggleFilterPopup(1005);
                    //改变样式
                    if (filterPopup.isShowing() && presenter.getSelectedIndex() == 1005) {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                        rarityTab.setTextColor(getResources().getColor(R.color.t_3));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                        typeTab.setTextColor(getResources().getColor(R.color.t_3));
                        sourceTab.setTextColor(getResources().getColor(R.color.t_5));
                    } else {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (tabId == R.id.ivMenu) {
                    // Opens the search screen for a result with request code 1004.
                    // onActivityResult here only forwards to super.
                    ActivityNavigator.startActivityForResult(AllCardActivity.this, LSCSSearchCardActivity.class, 1004);
                    return;
                } else if (tabId == R.id.ivBack) {
                    // The back icon works like onBackPressed: the first press closes an open
                    // popup, and only a press with no popup showing finishes the activity.
                    if(filterPopup!=null&&filterPopup.isShowing()){
                        filterPopup.dismiss();
                    }else{
                        ActivityNavigator.finishActivity(AllCardActivity.this);
                    }
                    return;
                } else if (tabId == R.id.ivFilterBtn) {
                    // The dialog gets the presenter's group details and current selection map.
                    // Both of its callbacks catch every exception, including the index errors
                    // described on updateFilterTitle, and only print it.
                    new CardGroupFilterFragment(presenter.getGroupDetails(), presenter.getFilterSelection(),
                            new CardGroupFilterFragment.FilterActionListener() {
                                @Override
                                public void onReset(View view, Map<Integer, Integer> filterMap) {
                                    try {
                                        // The presenter's filters are reset first, so filterCards
                                        // runs on the cleared selection. The title is then rebuilt
                                        // from the map the dialog passes back.
                                        presenter.resetFilters();
                                        showCards(presenter.filterCards());
                                        updateFilterTitle(filterMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onConfirm(View view, Map<Integer, Integer> filterMap) {
                                    try {
                                        // The new map must be stored before filterCards runs;
                                        // otherwise the list would be filtered with the previous
                                        // selection.
                                        presenter.setFilterSelection(filterMap);
                                        showCards(presenter.filterCards());
                                        updateFilterTitle(filterMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show(getSupportFragmentManager(), "CardGroupFilterFragment");
                } else if (tabId == R.id.tvFilterTitle) {
                    // Tapping the title reuses the filter button's click path, so both open the
                    // same dialog.
                    filterButton.performClick();
                }
            }
        };

        // 卡牌条目点击监听器
        cardItemClickListener = new AllCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 获取当前卡牌列表
                List<CardListBean> cards = presenter.getFilteredCards();
                // 跳转到卡牌详情页面
                if (cards != null && position < cards.size()) {
                    // The adapter position is looked up in presenter.getFilteredCards(), so that
                    // list must match the one last passed to showCards. The size check drops
                    // positions past its end, and a null entry is ignored.
                    CardListBean card = cards.get(position);
                    if (card == null){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The detail screen receives the card id under the key "params_id", the same
                    // key CardCommentActivity reads.
                    bundle.putString("params_id", card.getId());
                    ActivityNavigator.startActivity(AllCardActivity.this, CardDetailNewActivity.class, bundle);
                }
            }
        };

        // 多选弹窗中每个选项的点击监听器
        popupItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup option carries its index as an Integer tag. If the tag is missing or
                // not an Integer, the cast throws, the error is printed and selectedItem stays 0.
                Object tag = v.getTag();
                int selectedItem = 0;
                try {
                    selectedItem = (int) tag;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 多选弹窗中第几个顶部Tab
                int currentPosition = presenter.getSelectedIndex();
                // The code of the tab whose popup is open decides which presenter index the option
                // changes.
                switch (currentPosition) {
                    case 1001:
                        // 选中项与当前筛选相同，直接忽略
                        if (selectedItem == presenter.getFamilyIndex()) {
                            //直接关闭弹窗
                        } else {
                            // 设置筛选条件
                            presenter.setFamilyIndex(selectedItem);
                            // 刷新顶部Tab
                            refreshTabText(currentPosition);
                            // 刷新卡牌
                            showCards(presenter.filterCards());
                        }
                        break;
                    case 1002:
                        // 选中项与当前筛选相同，直接忽略
                        if (selectedItem == presenter.getRarityIndex()) {
                            //直接关闭弹窗
                        } else {
                            // 设置筛选条件
                            presenter.setRarityIndex(selectedItem);
                            // 刷新顶部Tab
                            refreshTabText(currentPosition);
                            // 刷新卡牌
                            showCards(presenter.filterCards());
                        }
                        break;
                    case 1003:
                        // 选中项与当前筛选相同，直接忽略
                        if (selectedItem == presenter.getCostIndex()) {
                            //直接关闭弹窗
                        } else {
                            // 设置筛选条件
                            presenter.setCostIndex(selectedItem);
                            // 刷新顶部Tab
                            refreshTabText(currentPosition);
                            // 刷新卡牌
                            showCards(presenter.filterCards());
                        }
                        break;
                    // Type has no index compare or setter here. The tab text and the cards come
                    // from whatever the presenter already holds in getSelectedDetails(), so this
                    // case always refreshes.
                    case 1004:
                        // 刷新顶部Tab
                        refreshTabText(currentPosition);
                        // 刷新卡牌
                        showCards(presenter.filterCards());
                        break;
                    case 1005:
                        // 选中项与当前筛选相同，直接忽略
                        if (selectedItem == presenter.getSourceIndex()) {
                            //直接关闭弹窗
                        } else {
                            // 设置筛选条件
                            presenter.setSourceIndex(selectedItem);
                            // 刷新顶部Tab
                            refreshTabText(currentPosition);
                            // 刷新卡牌
                            showCards(presenter.filterCards());

                        }
                        break;
                    // Any other code changes nothing, but the popup is still dismissed below.
                    default:
                        break;
                }
                // 关闭弹窗
                filterPopup.dismiss();
            }
        };
        // Registered as the popup's dismiss listener. It resets all five tabs to t_3, which clears
        // the highlight that the tab listener set.
        popupDismissListener = new lib.ui.listener.DismissListener() {
            @Override
            public void onDismiss() {
                occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                rarityTab.setTextColor(getResources().getColor(R.color.t_3));
                consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                typeTab.setTextColor(getResources().getColor(R.color.t_3));
                sourceTab.setTextColor(getResources().getColor(R.color.t_3));
            }
        };

        // 数据监听器
        presenterCallback = new MvpView() {
            @Override
            public void onEmpty() {
                // 显示空状态
                statusView.showEmpty();
            }

            @Override
            public void onError() {
                statusView.showError();
            }

            @Override
            public void onSuccess() {
                // showCards may switch straight to the empty view when the current filters match
                // no card.
                statusView.showContent();

                // 刷新卡牌数据
                showCards(presenter.filterCards());
            }
        };
    }

    // 获取全部卡牌信息
    private void loadCards() {
        // Without a network connection the error view is shown and no request is sent. The error
        // view's retry button calls loadCards again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            statusView.showError();
        } else {
            // 请求卡牌数据
            statusView.showLoading();
            // The presenter's data is cleared before each request, so a retry starts from empty
            // presenter data.
            presenter.clearData();
            presenter.requestCards();
        }
    }

    @Override
    protected Class<CardListPresenter> getPresenterClass() {
        return CardListPresenter.class;
    }

    // 刷新顶部Tab内容
    private void refreshTabText(int selectedTabIndex) {
        switch (selectedTabIndex) {
            case 1001:
                int occupationTabIndex = presenter.getFamilyIndex();

                // Index 0 means no choice for this tab and restores the default label. Any other
                // index is looked up in getFamilyFilter(); for example, index 2 shows the name of
                // that list's third entry.
                if (occupationTabIndex == 0) {
                    occupationTab.setText("职业");
                } else {
                    CardFilterDetail value =
                            presenter.getFamilyFilter().get(occupationTabIndex);
                    occupationTab.setText(value.getName());
                }
                break;
            case 1002:
                int rarityTabIndex = presenter.getRarityIndex();

                // Same rule as the family tab, but the lookup uses getRarityFilter().
                if (rarityTabIndex == 0) {
                    rarityTab.setText("稀有度");
                } else {
                    CardFilterDetail value =
                            presenter.getRarityFilter().get(rarityTabIndex);
                    rarityTab.setText(value.getName());
                }
                break;
            case 1003:
                int consumeTabIndex = presenter.getCostIndex();

                // Same rule as the family tab, but the lookup uses getCostFilter().
                if (consumeTabIndex == 0) {
                    consumeTab.setText("费用");
                } else {
                    CardFilterDetail value =
                            presenter.getCostFilter().get(consumeTabIndex);
                    consumeTab.setText(value.getName());
                }
                break;
            case 1004:
                // The type tab can hold several selected details. Their names are joined with no
                // separator and null entries are skipped, so "X" and "Y" show "XY"; a null or
                // empty list restores the default label.
                List<CardFilterDetail> typeData = presenter.getSelectedDetails();
                if (typeData == null || typeData.isEmpty()) {
                    typeTab.setText("类型");
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (CardFilterDetail detail : typeData) {
                        if (null == detail) {
                            continue;
                        }
                        sb.append(detail.getName());
                    }
                    typeTab.setText(sb.toString());
                }
                break;
            case 1005:
                int sourceTabIndex = presenter.getSourceIndex();

                // Same rule as the family tab, but the lookup uses getSourceFilter().
                if (sourceTabIndex == 0) {
                    sourceTab.setText("出处");
                } else {
                    CardFilterDetail value =
                            presenter.getSourceFilter().get(sourceTabIndex);
                    sourceTab.setText(value.getName());
                }
                break;
            default:
                break;
        }
    }

    // App主要UI加载
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.lscs_activity_all_card);
        // 初始化监听器
        initListeners();

        // 初始化控件
        // 顶部Tab
        occupationTab = findViewById(R.id.tab_title_occupation);
        rarityTab = findViewById(R.id.tab_title_rarity);
        consumeTab = findViewById(R.id.tab_title_consume);
        typeTab = findViewById(R.id.tab_title_type);
        sourceTab = findViewById(R.id.tab_title_source);
        // 卡牌列表
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        // 状态View
        statusView = findViewById(R.id.status_view);

        // The title and the button share tabClickListener. initListeners has to run first: a
        // listener that is still null would leave these views doing nothing on click.
        filterTitleView = findViewById(R.id.tvFilterTitle);
        filterTitleView.setOnClickListener(tabClickListener);
        filterButton = findViewById(R.id.ivFilterBtn);
        filterButton.setOnClickListener(tabClickListener);

        //卡牌列表设置为3列
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        cardRecyclerView.addItemDecoration(new SpacesItemDecoration(10, false));

        // 初始化列表适配器并设置卡牌列表监听器
        cardAdapter = new AllCardAdapter(this);
        cardRecyclerView.setAdapter(cardAdapter);

        // The callback has to be registered before the loadCards call at the end of onCreate, so
        // the presenter can report the first response.
        presenter.setView(presenterCallback);
        cardAdapter.setOnItemClickListener(cardItemClickListener);

        // 初始化多选弹窗并设置弹窗监听器和数据
        filterPopup = new MultiFilterPopup(this);
        // The popup is given the same presenter whose selected index toggleFilterPopup sets before
        // it calls updateFilterView.
        filterPopup.setFilterPresenter(presenter);
        statusView.setEmptyAttention(R.drawable.lscs_not_card, "没有找到符合的卡牌");
        // 设置多选弹窗中每个条目的点击监听器
        filterPopup.setConfirmListener(popupItemClickListener);
        // 设置隐藏弹窗的监听器
        filterPopup.setDismissListener(popupDismissListener);
        // 设置顶部Tab的点击监听器
        occupationTab.setOnClickListener(tabClickListener);
        rarityTab.setOnClickListener(tabClickListener);
        consumeTab.setOnClickListener(tabClickListener);
        typeTab.setOnClickListener(tabClickListener);
        sourceTab.setOnClickListener(tabClickListener);

        // Retry from the error view repeats the network check and the request.
        statusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCards();
            }
        });
        findViewById(R.id.ivMenu).setOnClickListener(tabClickListener);
        findViewById(R.id.ivBack).setOnClickListener(tabClickListener);

        // The first load starts only after every view, adapter and listener is in place.
        loadCards();
        // Logs an event named by the lscs_all_card string resource each time the activity is
        // created.
        EventTracker.onEvent(this, getResources().getString(
                R.string.lscs_all_card));
    }

    @Override
    public void onBackPressed() {
        // An open popup is closed first; leaving the screen needs another press.
        if (null != filterPopup && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
