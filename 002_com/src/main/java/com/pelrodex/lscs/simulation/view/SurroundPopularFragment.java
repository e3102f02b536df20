/*
 * Shows popular archetypes fetched from the network in a pull-to-refresh list. Each row shows a
 * class icon, a name, a dust cost, the games played and a win rate coloured by its value.
 * loadPopular fetches off the main thread, replaces the shared items list and saves the server
 * time. It then pushes that time to the parent fragment, hiding the parent's title and showing the
 * update time. Pull-to-refresh and retry both call loadPopular, and onDestroyView disposes pending
 * requests so no callback reaches views that are gone.
 */
package com.pelrodex.lscs.simulation.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import lib.common.image.loader.ImageLoader;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.SurroundPopularBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SurroundPopularFragment extends GameTrendSurroundSubFragment {
    private ConstraintLayout dateTimeLayout;
    private ConstraintLayout statusLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingStateHelper loadingView;

    private PopularAdapter adapter;
    /**
     * Backing list handed to the adapter, cleared and refilled in place on each successful load.
     */
    private List<SurroundPopularBean> items;

    // 父Fragment展示时间
    private long serverTime = 0L;

    /**
     * Every outcome calls finishRefresh so the pull-to-refresh header does not stay open. A null
     * result or null data shows the error state, a NetException shows the network-error state and
     * any other failure shows the generic error state.
     */
    private void loadPopular() {
        disposables.add(LSCSNetHelper.INSTANCE.getSurroundPopular()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<SurroundPopularBean>>>() {
                    @Override
                    public void accept(Result<List<SurroundPopularBean>> result) throws Exception {
                        if (result == null) {
                            loadingView.showError();
                            refreshLayout.finishRefresh();
                            return;
                        }

                        List<SurroundPopularBean> data = result.getData();
                        if (data == null) {
                            loadingView.showError();
                            refreshLayout.finishRefresh();
                            return;
                        }
                        loadingView.showContent();
                        refreshLayout.finishRefresh();
                        // The server time is saved before updateParentStatus runs, so the parent
                        // shows the time of this response.
                        serverTime = result.getServer_time();
                        items.clear();
                        items.addAll(data);
                        adapter.notifyDataSetChanged();

                        updateParentStatus();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof NetException) {
                            loadingView.showNetError();
                        } else {
                            loadingView.showError();
                        }
                        refreshLayout.finishRefresh();
                    }
                }));
    }

    /**
     * 更新父Fragment顶导航栏状态
     */
    private void updateParentStatus() {
        // The cast has no check, so this fragment must be a child of a GameTrendSurroundFragment.
        // Another parent type throws ClassCastException, and with no parent the next call fails on
        // null.
        GameTrendSurroundFragment parentFragment = (GameTrendSurroundFragment) getParentFragment();
        parentFragment.setTitleVisible(false);
        parentFragment.setTimeVisible(true);
        // The saved server time is turned into a string, formatted by DateUtils.formatTime and
        // followed by the update suffix.
        parentFragment.setTimeText(DateUtils.formatTime(String.valueOf(serverTime)) + "更新");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // No load-more listener is set, since this screen fetches a single list.
        refreshLayout.setEnableAutoLoadMore(false);

        // Loading, error and retry states are shown over statusLayout.
        loadingView = new LoadingStateHelper(statusLayout);
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPopular();
            }
        });

        items = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PopularAdapter(R.layout.lscs_item_faction_info, items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPopular();
            }
        });

        loadPopular();
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        statusLayout = rootView.findViewById(R.id.layoutStatus);
        dateTimeLayout = rootView.findViewById(R.id.layoutDateTime);
        // This fragment's own date row stays hidden; the update time is shown in the parent
        // through updateParentStatus instead.
        dateTimeLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rvMain);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_surround_popular;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initData created the set. Clearing
        // disposes the pending requests so their callbacks do not touch the destroyed views.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {

    }

    /**
     * 热门阵营适配器
     */
    class PopularAdapter extends BaseQuickAdapter<SurroundPopularBean, BaseViewHolder> {

        public PopularAdapter(int layoutResId, @Nullable List<SurroundPopularBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SurroundPopularBean item) {

            ImageView ivMain = helper.getView(R.id.ivMain);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvFei = helper.getView(R.id.tvFei);
            TextView tvRound = helper.getView(R.id.tvRound);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);

            ImageLoader.loadImage(item.getClazz_icon_url(), ivMain);
            tvTitle.setText(item.getArchetype_name());
            tvFei.setText(item.getDust_cost() + "");
            tvRound.setText("对局数 " + item.getTotal_games());
            tvWinRate.setText(item.getWin_rate() + "%");
            // Double.parseDouble needs a numeric win rate string. A null or non-numeric value
            // throws here while the row is being bound.
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(getActivity(), Double.parseDouble(item.getWin_rate())));

        }
    }
}
