/*
 * Searches card decks by keyword through CardSearchPresenter and lists the results with
 * pull-to-refresh and load-more. onCreate builds the presenter callback and the refresh and
 * load-more listeners; onViewCreated binds the views, registers those objects, keeps load-more off
 * and starts the first search. The presenter reports back through libraryCallback: success
 * replaces the adapter's data and turns load-more on, empty and error switch the status view, and
 * an empty load-more marks that no more data remains. Refresh, load-more and search each check
 * connectivity before calling the presenter. clearResults empties the list and turns load-more off
 * again.
 */
package com.pelrodex.lscs.cards.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.presenter.CardLibraryView;
import com.pelrodex.lscs.presenter.CardSearchPresenter;
import com.pelrodex.lscs.cards.adapter.CardLibraryAdapter;
import com.pelrodex.lscs.cards.entity.CardLibraryBean;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.search.SearchFragment;

import java.util.List;

/**
 * 卡组搜索界面
 */
public class SearchLibraryFragment extends SearchFragment<CardSearchPresenter> {


    private RecyclerView recyclerView;
    private CardLibraryAdapter adapter;
    /**
     * Both listeners are built in createListener from onCreate and attached to refreshLayout in
     * onViewCreated.
     */
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LoadStatusView statusView;

    private String keyword;
    private SmartRefreshLayout refreshLayout;
    /**
     * Receives the presenter's results once registered in onViewCreated.
     */
    private CardLibraryView libraryCallback;

    /**
     * 创建回调接口
     */
    private void createListener() {

        libraryCallback = new CardLibraryView() {
            @Override
            public void onEmpty() {
                statusView.showEmpty();
            }

            @Override
            public void onLoadMoreEmpty() {
                // Sets the footer to no-more-data; the next success clears this again.
                refreshLayout.setNoMoreData(true);
            }

            @Override
            public void onError() {
                statusView.showError();
            }

            @Override
            public void onSuccess(List<CardLibraryBean> data) {
                // Every success hands the whole list to setLibraries instead of appending.
                statusView.showContent();
                // Load-more becomes available only after a successful result; onViewCreated and
                // clearResults switch it off.
                refreshLayout.setEnableAutoLoadMore(true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
                adapter.setLibraries(data);
                adapter.notifyDataSetChanged();
            }
        };

        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a network the footer is closed at once and no request is made.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    SearchLibraryFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                presenter.loadMore();
                // The footer is closed after a 1000 ms delay, independent of when the presenter
                // answers.
                SearchLibraryFragment.this.refreshLayout.finishLoadMore(1000);
            }
        };

        refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a network the header is closed at once and no request is made.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    SearchLibraryFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                presenter.reload();
                // The header is closed after a 1000 ms delay, independent of when the presenter
                // answers.
                SearchLibraryFragment.this.refreshLayout.finishRefresh(1000);
            }
        };
    }

    /**
     * 加载卡组数据
     */
    private void loadLibraries() {
        // Without a network only the no-network view is shown; otherwise the presenter is asked to
        // search and the loading view is shown.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            statusView.showNoNetwork();
            return;
        }
        presenter.search(this.keyword);
        statusView.showLoading();
    }

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        // When no activity is present, the stored keyword is searched later by the loadLibraries
        // call in onViewCreated.
        if (activity == null) {
            return;
        }
        loadLibraries();
    }

    public void onSearchSubmitted(String keyword) {

    }

    @Override
    protected Class getPresenterClass() {
        return CardSearchPresenter.class;
    }

    public void clearResults() {
        // Does nothing before the views and adapter exist.
        if (adapter == null) {
            return;
        }
        adapter.setLibraries(null);
        adapter.notifyDataSetChanged();
        // Load-more is turned off so an empty list cannot trigger the presenter's loadMore.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached to one.
        return inflater.inflate(R.layout.lscs_fragment_search_library, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView = view.findViewById(R.id.full_status_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.card_recycler_view);

        statusView.setEmptyAttention(R.drawable.lscs_not_card, getResources().getString(R.string.lscs_search_library_empty));
        // Retry reruns the search with the stored keyword, including the connectivity check.
        statusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchLibraryFragment.this.loadLibraries();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CardLibraryAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first successful result, including when the content does
        // not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // The callback is registered before the first search so its results can reach this view.
        presenter.setListener(libraryCallback);

        // Runs the first search with the stored keyword, which is null if onSearch has not been
        // called yet.
        loadLibraries();
    }
}
