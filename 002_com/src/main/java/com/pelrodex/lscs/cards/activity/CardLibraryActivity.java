/*
 * Shows the deck library list with three filter tabs (class, mode, cost), pull-to-refresh and
 * paged loading, while the presenter holds the filter choices and does the loading. Codes 1001,
 * 1002 and 1003 select the class, mode and cost filter. The presenter's sort index records which
 * filter the shared drop-down popup is showing. A choice made in the popup is written to that
 * filter's index, shown in its tab title and followed by a full reload. Results come back through
 * dataListener, which drives the status view, the refresh layout's no-more-data state and the
 * adapter.
 */
package com.pelrodex.lscs.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ui.listener.DismissListener;
import app.common.stats.EventTracker;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.adapter.CardLibraryAdapter;
import com.pelrodex.lscs.cards.entity.CardLibraryBean;
import com.pelrodex.lscs.popup.SimpleFilterPopup;
import com.pelrodex.lscs.presenter.CardLibraryPresenter;
import com.pelrodex.lscs.presenter.CardLibraryView;
import com.pelrodex.lscs.simulation.activity.CardGroupActivity;
import com.pelrodex.view.loadstatusview.LoadStatusView;

import java.util.List;

public class CardLibraryActivity extends BaseActivity<CardLibraryPresenter> {

    // View
    private LoadStatusView statusView;      // 加载的loading和加载失败View
    private TextView occupationTab;         // 职业选择
    private TextView modelTab;          // 模式选择
    private TextView consumeTab;        // 消耗选择
    private SmartRefreshLayout refreshLayout;       // 刷新控件
    private RecyclerView recyclerView;      // 卡牌列表
    private ImageView rightButton;      // 搜索按钮
    // Adapter
    private CardLibraryAdapter adapter;     // 卡牌列表适配器
    // Popup
    private SimpleFilterPopup filterPopup;      // 过滤器

    // 点击监听事件
    private View.OnClickListener tabClickListener;
    private View.OnClickListener filterItemListener;
    /**
     * Resets all three tabs to the normal color whenever the popup closes, whatever closed it.
     */
    private DismissListener popupListener;
    private OnRefreshListener refreshListener;    // 刷新控件回调
    private OnLoadMoreListener loadMoreListener;      // 加载更多回调
    private CardLibraryView dataListener;   // 卡牌列表数据回调

    @Override
    protected Class<CardLibraryPresenter> getPresenterClass() {
        return CardLibraryPresenter.class;
    }

    /**
     * Back closes an open filter popup first and leaves the screen only when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_card_library);
        // Must run before the setters below, which would otherwise receive the listener fields
        // while they are still null.
        initListeners();

        // 初始化控件
        statusView = findViewById(R.id.full_status_layout);
        occupationTab = findViewById(R.id.tab_title_occupation);
        modelTab = findViewById(R.id.tab_title_model);
        consumeTab = findViewById(R.id.tab_title_consume);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.card_recycler_view);
        rightButton = findViewById(R.id.activity_title_right);

        TextView titleView = findViewById(R.id.activity_title);
        filterPopup = new SimpleFilterPopup(this);
        // The popup reads its lists and the current sort index from the same presenter the
        // activity changes.
        filterPopup.setFilterPresenter(presenter);
        filterPopup.setItemClickListener(filterItemListener);
        filterPopup.setDismissListener(popupListener);

        titleView.setText("卡组库");
        titleView.getPaint().setFakeBoldText(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardLibraryAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        // Paging is not triggered while the list is shorter than the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        rightButton.setVisibility(View.VISIBLE);

        // Presenter results reach dataListener, so this is set before the first loadData.
        presenter.setView(dataListener);
        // Sets the three tab titles from the presenter's current indices.
        updateTabTitle(1001);
        updateTabTitle(1002);
        updateTabTitle(1003);

        occupationTab.setOnClickListener(tabClickListener);
        modelTab.setOnClickListener(tabClickListener);
        consumeTab.setOnClickListener(tabClickListener);
        rightButton.setOnClickListener(tabClickListener);
        findViewById(R.id.activity_title_left).setOnClickListener(tabClickListener);
        findViewById(R.id.activity_title_mine).setOnClickListener(tabClickListener);
        // 添加刷新监听和分页底部回调
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // 添加默认刷新监听
        statusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        loadData();

        EventTracker.onEvent(this, getResources().getString(R.string.lscs_card_library));
    }

    /**
     * 显示过滤
     */
    private void showFilterPopup(int showRequest) {
        // Toggles the shared popup by filter code. If it is open on the same filter, it closes. If
        // it is open on another filter, the sort index switches and the popup redraws in place;
        // for example, while showing 1001, tapping the cost tab sets 1003 and updates the view. If
        // it is closed, the sort index is set to the request, and the popup drops down below the
        // class tab whichever tab was tapped.
        if (filterPopup.isShowing()) {
            if (showRequest == presenter.getSortIndex()) {
                filterPopup.dismiss();
                return;
            }
            presenter.setSortIndex(showRequest);
            filterPopup.updateFilterView();
        } else {
            if (showRequest == presenter.getSortIndex()) {
                filterPopup.showAsDropDown(occupationTab);
            } else {
                presenter.setSortIndex(showRequest);
                filterPopup.showAsDropDown(occupationTab);
            }
        }
    }

    /**
     * 更新过滤标题
     * 1001 职业、1002 模式、1003 消耗
     *
     * @param index 请求索引
     */
    private void updateTabTitle(int index) {
        // List position 0 shows the fixed default label; any other position shows the name of the
        // item at that position in that filter's presenter list. Codes other than 1001, 1002 and
        // 1003 change nothing.
        switch (index) {
            case 1001: {
                int listIndex = presenter.getRoleIndex();
                if (listIndex == 0) {
                    occupationTab.setText("职业");
                } else {
                    occupationTab.setText(presenter.getRoleFilters().get(listIndex).getName());
                }
                break;
            }
            case 1002: {
                int listIndex = presenter.getModelIndex();
                if (listIndex == 0) {
                    modelTab.setText("模式");
                } else {
                    modelTab.setText(presenter.getModelFilters().get(listIndex).getName());
                }
                break;
            }
            case 1003: {
                int listIndex = presenter.getConsumeIndex();
                if (listIndex == 0) {
                    consumeTab.setText("消耗");
                } else {
                    consumeTab.setText(presenter.getConsumeFilters().get(listIndex).getName());
                }
                break;
            }
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        // Tab 点击事件
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tab_title_occupation) {
                    showFilterPopup(1001);
                    // After the toggle, the tab is highlighted only when the popup is open on its
                    // own filter, and the other two tabs are dimmed. Otherwise only this tab is
                    // set back to the normal color.
                    if (filterPopup.isShowing() && presenter.getSortIndex() == 1001) {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_5));
                        modelTab.setTextColor(getResources().getColor(R.color.t_3));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (id == R.id.tab_title_model) {
                    showFilterPopup(1002);
                    if (filterPopup.isShowing() && presenter.getSortIndex() == 1002) {
                        modelTab.setTextColor(getResources().getColor(R.color.t_5));
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        modelTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (id == R.id.tab_title_consume) {
                    showFilterPopup(1003);
                    if (filterPopup.isShowing() && presenter.getSortIndex() == 1003) {
                        consumeTab.setTextColor(getResources().getColor(R.color.t_5));
                        occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                        modelTab.setTextColor(getResources().getColor(R.color.t_3));
                    } else {
                        consumeTab.setTextColor(getResources().getColor(R.color.t_3));
                    }
                } else if (id == R.id.activity_title_right) {
                    // The search screen gets this screen's own extras; getExtras returns null when
                    // the intent carries none.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    if (intent != null) {
                        bundle = intent.getExtras();
                    }
                    ActivityNavigator.startActivity(CardLibraryActivity.this, LSCSSearchLibraryActivity.class, bundle);
                } else if (id == R.id.activity_title_left) {
                    // Matches onBackPressed: an open popup is closed before the screen is left.
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    } else {
                        ActivityNavigator.finishActivity(CardLibraryActivity.this);
                    }
                } else if (id == R.id.activity_title_mine) {
                    ActivityNavigator.startActivity(CardLibraryActivity.this, CardGroupActivity.class);
                }
            }
        };

        // 过滤器点击
        filterItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup item carries its list position as an Integer tag. The sort index
                // picks which filter receives it. The title update runs before dismiss, while the
                // index still names that filter, and the list is then reloaded with the new
                // choice.
                int selectIndex = (int) v.getTag();
                switch (presenter.getSortIndex()) {
                    case 1001:
                        presenter.setRoleIndex(selectIndex);
                        break;
                    case 1002:
                        presenter.setModelIndex(selectIndex);
                        break;
                    case 1003:
                        presenter.setConsumeIndex(selectIndex);
                        break;
                }
                updateTabTitle(presenter.getSortIndex());
                filterPopup.dismiss();
                loadData();
            }
        };

        // 过滤器消失
        popupListener = new DismissListener() {
            @Override
            public void onDismiss() {
                occupationTab.setTextColor(getResources().getColor(R.color.t_3));
                modelTab.setTextColor(getResources().getColor(R.color.t_3));
                consumeTab.setTextColor(getResources().getColor(R.color.t_3));
            }
        };

        // 设置刷新监听
        refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, the header closes at once and nothing is requested.
                if (!NetworkUtil.isNetworkAvailable(CardLibraryActivity.this)) {
                    CardLibraryActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                presenter.reloadSilently();
                // Closes the header after 1000 ms whatever the response; onSuccess also calls
                // finishRefresh.
                CardLibraryActivity.this.refreshLayout.finishRefresh(1000);
            }
        };

        // 加载更多监听
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When offline, the footer closes at once and no page is requested.
                if (!NetworkUtil.isNetworkAvailable(CardLibraryActivity.this)) {
                    CardLibraryActivity.this.refreshLayout.finishLoadMore();
                    return;
                }
                presenter.loadMore();
                // Closes the footer after 1000 ms regardless of when the next page arrives.
                CardLibraryActivity.this.refreshLayout.finishLoadMore(1000);
            }
        };

        // 设置卡牌列表监听
        dataListener = new CardLibraryView() {
            @Override
            public void onEmpty() {
                statusView.showEmpty();
            }

            @Override
            public void onLoadMoreEmpty() {
                // Stops further paging until a later onSuccess clears the flag.
                refreshLayout.setNoMoreData(true);
            }

            @Override
            public void onError() {
                statusView.showError();
            }

            @Override
            public void onSuccess(List<CardLibraryBean> data) {
                // Clears no-more-data so paging can resume after an earlier end of list, then
                // replaces the adapter's list with data and redraws it all.
                statusView.showContent();
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
                adapter.setLibraries(data);
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 加载卡牌列表
     */
    private void loadData() {
        // When offline, only the no-network state is shown and no request is made; the retry
        // button calls this again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            statusView.showNoNetwork();
            return;
        }
        presenter.reload();
        // The loading state stays until dataListener shows content, empty or error.
        statusView.showLoading();
    }
}
