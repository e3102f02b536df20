/*
 * Shows search results for role guides in a pull-to-refresh list with load-more paging. onSearch
 * stores the keyword and restarts from the first page; refresh and the retry button restart too,
 * while load-more continues from the cursor in lastId. Each response either replaces or appends to
 * roleRaidersList, moves the cursor and sets the empty, failed or content state. RaidersAdapter
 * binds each item, and a tap opens NewsDetailActivity for its topic id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;
import lib.common.ui.util.DisplayUtils;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.RoleRaidersBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.news.detail.view.NewsDetailActivity;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.search.SearchFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchRaidersFragment extends com.pelrodex.view.search.SearchFragment {

    private LoadStatusView statusView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CompositeDisposable disposables;
    /**
     * Sent as is with every page request; null until the first onSearch, and it can be set before
     * the view exists.
     */
    private String keyword;

    private ImageOptions imageOptions;
    private List<RoleRaidersBean> roleRaidersList;
    private RaidersAdapter adapter;
    /**
     * Paging cursor: "0" asks for the first page, "-1" means the end was reached, and any other
     * value is the id of the last loaded item.
     */
    private String lastId = "0";

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        if (rootView == null) {
            return;
        }

        lastId = "0";
        loadRaiders();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view, so it outlives view recreation and is disposed
        // only in onDestroy.
        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lscs_fragment_search_raiders, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, any later add to this container is disposed at once, so late loads make
        // no requests.
        disposables.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView = view.findViewById(R.id.layoutStatus);
        statusView.setEmptyAttention(R.drawable.no_data, getResources().getString(R.string.lscs_search_raiders_empty));

        recyclerView = view.findViewById(R.id.rvMain);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Shared by all rows so each cover is drawn with the same rounded corners.
        imageOptions = new ImageOptions();
        imageOptions.setRoundCorner(true);
        imageOptions.setCornerRadius(DisplayUtils.getDimen(R.dimen.dp_5));

        roleRaidersList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RaidersAdapter(R.layout.lscs_item_role_raiders_list, roleRaidersList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes roleRaidersList directly, which holds because the adapter
                // was built on this same list.
                bundle.putString("topic_id", roleRaidersList.get(position).getId());
                bundle.putString("game_alias", "lscs");
                ActivityNavigator.startActivity(getActivity(), NewsDetailActivity.class, bundle);
            }
        });
        statusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the cursor makes loadRaiders drop pending requests and replace the
                // whole list.
                lastId = "0";
                loadRaiders();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lastId = "0";
                loadRaiders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Keeps the cursor, so the next page starts after the last loaded item, or ends at
                // once if the cursor is "-1".
                loadRaiders();
            }
        });
        loadRaiders();
    }

    private void loadRaiders() {
        // "-1" marks that there are no more pages to load
        if ("-1".equals(lastId)) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // A first-page request replaces the list, so responses still pending for an older cursor
        // or keyword are dropped.
        if ("0".equals(lastId)) {
            disposables.clear();
        }
        // lastId is read again inside the callbacks; it still holds the cursor this request used,
        // because only a successful response moves it and a reset to "0" clears the pending
        // request.
        disposables.add(LSCSNetHelper.INSTANCE.getRoleRaiders("0", lastId, "10",keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<RoleRaidersBean>>>() {
                    @Override
                    public void accept(Result<List<RoleRaidersBean>> listResult) throws Exception {
                        if (listResult == null || listResult.getData() == null) {
                            // A failed first page switches the whole screen to the failed state,
                            // while a failed later page only shows a toast and keeps the loaded
                            // items.
                            if ("0".equals(lastId)) {
                                statusView.showFailed();
                                refreshLayout.finishRefresh(false);
                            } else {
                                ToastUtil.show("加载失败，请重新加载");
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                            }
                            return;
                        }

                        statusView.showContent();
                        if ("0".equals(lastId)) {
                            // The first page replaces the list; an empty result shows the empty
                            // state instead of refreshing the adapter.
                            roleRaidersList.clear();
                            roleRaidersList.addAll(listResult.getData());
                            if (roleRaidersList.size() == 0) {
                                statusView.showEmpty();
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh(true);
                                // Re-enables load-more, which an earlier short page may have
                                // turned off.
                                refreshLayout.setNoMoreData(false);
                            }
                        } else {
                            roleRaidersList.addAll(listResult.getData());
                            int itemCount = listResult.getData().size();
                            // New items sit at the end: with 10 items already shown and 10 added,
                            // the insert covers positions 10 to 19.
                            adapter.notifyItemRangeInserted(roleRaidersList.size() - itemCount, itemCount);
                            if(itemCount < listResult.getList_size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                        }

                        // Moves the cursor for both branches: 4 items with a list_size of 10 sets
                        // "-1" and stops paging, while a full page makes its last item's id the
                        // next cursor.
                        int dataSize = listResult.getData().size();
                        if (dataSize < listResult.getList_size()) {
                            lastId = "-1";
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            lastId = listResult.getData().get(dataSize - 1).getId();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // firstPage decides between a full-screen error state and a toast; a
                        // NetException gets the network message and anything else the generic
                        // failure message.
                        boolean firstPage = "0".equals(lastId);
                        boolean netError = throwable instanceof NetException;
                        if (firstPage) {
                            if (netError) {
                                statusView.showNetError();
                            } else {
                                statusView.showFailed();
                            }
                            refreshLayout.finishRefresh(false);
                        } else {
                            String hint = netError ? "网络不给力，请检查网络设置" : "加载失败，请重新加载";
                            ToastUtil.show(hint);
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                })
        );
    }

    class RaidersAdapter extends BaseQuickAdapter<RoleRaidersBean, BaseViewHolder> {

        public RaidersAdapter(int layoutResId, @Nullable List<RoleRaidersBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, RoleRaidersBean roleRaidersBean) {
            ImageView ivMain = baseViewHolder.getView(R.id.ivMain);
            LinearLayout layoutComment = baseViewHolder.getView(R.id.layoutComment);
            TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
            TextView tvTime = baseViewHolder.getView(R.id.tvTime);
            TextView tvcommentNum = baseViewHolder.getView(R.id.tvcommentNum);
            // Only the first cover is shown, and rows without covers hide the image so the text
            // uses its space.
            if (roleRaidersBean.getRecommend_covers() != null && roleRaidersBean.getRecommend_covers().size() != 0) {
                ivMain.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(roleRaidersBean.getRecommend_covers().get(0), ivMain, imageOptions);
            } else {
                ivMain.setVisibility(View.GONE);
            }
            tvTitle.setText(roleRaidersBean.getTitle());
            tvTime.setText(DateUtils.formatTime(roleRaidersBean.getCreate_time()));
            // A zero count hides the whole comment block rather than showing 0.
            if (roleRaidersBean.getComment_count() == 0) {
                layoutComment.setVisibility(View.GONE);
            } else {
                layoutComment.setVisibility(View.VISIBLE);
                tvcommentNum.setText(roleRaidersBean.getComment_count() + "");
            }
        }
    }
}
