/*
 * Shows a paged list of guide articles for one category key inside a pull-to-refresh layout, and
 * opens a news detail screen when an article is tapped. pageCursor drives the paging: "0" means
 * the first page, "-1" means the end was reached, and any other value is the id of the last
 * article loaded, sent as the cursor for the next page. Refresh, retry and filterByKeyword reset
 * the cursor to "0" before calling loadRaiders, while load-more calls it with the current cursor.
 * The first page replaces the shared raiders list and drives the full-screen loading states. Later
 * pages append to the list and report through the refresh layout and toasts.
 */
package com.pelrodex.lscs.simulation.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import lib.core.game.ui.decoration.SpaceItemDecoration;
import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.RoleRaidersBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.news.detail.view.NewsDetailActivity;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor that takes an argument. That constructor also puts
 * raidersKey in the arguments, from which a fragment the system rebuilt reads it back.
 */
@SuppressLint("ValidFragment")
public class RoleRaidersFragment extends CommonRaidersFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingStateHelper loadingView;

    /**
     * Backing list shared with the adapter and the click listener. The listener reads the tapped
     * article by position.
     */
    private List<RoleRaidersBean> raiders;
    private RaidersAdapter adapter;

    // 翻页游标："0" 为首页，"-1" 表示没有更多数据
    private String pageCursor = "0";

    // 直接传入分类key值
    private String raidersKey;

    public RoleRaidersFragment() {
    }

    /**
     * Stores the key in the field and in the arguments under params_id, where a rebuilt fragment
     * finds it.
     */
    public RoleRaidersFragment(String key) {
        this.raidersKey = key;
        Bundle args = new Bundle();
        args.putString("params_id", key);
        setArguments(args);
    }

    /**
     * On a first-page request it disposes the pending subscriptions, so a late answer to an older
     * request cannot be applied over the new one, and then shows the loading state. With cursor
     * "-1" it only tells the refresh layout there is no more data and sends no request. The page
     * size sent is always "10".
     */
    private void loadRaiders() {
        if ("0".equals(pageCursor)) {
            disposables.clear();
            loadingView.showLoading();
        }
        if ("-1".equals(pageCursor)) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Requests one page for the current key and cursor on the io scheduler and handles it on
        // the main thread.
        disposables.add(LSCSNetHelper.INSTANCE.getRoleRaiders(raidersKey, pageCursor, "10", "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<RoleRaidersBean>>>() {
                    @Override
                    public void accept(Result<List<RoleRaidersBean>> result) throws Exception {

                        // A null result or null data on the first page shows the full error state.
                        // On a later page the shown rows stay, and only a toast appears while both
                        // indicators stop as failed.
                        if (result == null || result.getData() == null) {
                            if ("0".equals(pageCursor)) {
                                loadingView.showError();
                            } else {
                                showToast("加载失败，请重新加载");
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                            }
                            return;
                        }
                        loadingView.showContent();

                        // The first page replaces all rows and turns load-more back on, since an
                        // earlier end-of-list may have turned it off.
                        if ("0".equals(pageCursor)) {
                            raiders.clear();
                            raiders.addAll(result.getData());
                            adapter.notifyDataSetChanged();

                            refreshLayout.finishRefresh(true);
                            refreshLayout.setNoMoreData(false);
                        } else {
                            raiders.addAll(result.getData());
                            int itemSize = result.getData().size();
                            // Only the appended range is announced. With 20 rows shown and 10 new
                            // ones, raiders.size() is 30, so the range starts at 30 - 10 = 20 and
                            // spans 10 items.
                            adapter.notifyItemRangeInserted(raiders.size() - itemSize, itemSize);
                            if (itemSize < result.getList_size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                        }


                        // 处理翻页数据
                        int itemSize = result.getData().size();
                        // A page shorter than the result's list size marks the end. With list size
                        // 10 and 7 items returned, the cursor becomes "-1". A full page of 10
                        // stores the id of its last article, which the next load-more sends as the
                        // cursor.
                        if (itemSize < result.getList_size()) {
                            pageCursor = "-1";
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            pageCursor = result.getData().get(itemSize - 1).getId();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures on the first page switch the whole view to the network-error or
                        // error state. On later pages the rows already shown stay, a toast is
                        // shown, and both indicators stop as failed.
                        if ("0".equals(pageCursor)) {
                            if (throwable instanceof NetException) {
                                loadingView.showNetError();
                            } else {
                                loadingView.showError();
                            }
                        } else {
                            if (throwable instanceof NetException) {
                                showToast("网络不给力，请检查网络设置");
                            } else {
                                showToast("加载失败，请重新加载");
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        SpaceItemDecoration mDecoration = new SpaceItemDecoration();
        mDecoration.setDrawDivider(true);
        mDecoration.setSpacing(DisplayUtils.getDimen(R.dimen.dp_5));

        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The loading helper is built on the refresh layout, not on the RecyclerView.
        loadingView = new LoadingStateHelper(refreshLayout);

        raiders = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RaidersAdapter(R.layout.lscs_item_role_raiders_list, raiders);
        recyclerView.setAdapter(adapter);
        // Opens the article detail with the article id as topic_id and the fixed game alias
        // "lscs".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("topic_id", raiders.get(position).getId());
                bundle.putString("game_alias", "lscs");
                ActivityNavigator.startActivity(getActivity(), NewsDetailActivity.class, bundle);

            }
        });

        // Retry resets the cursor to "0", so it loads the first page again and takes the
        // first-page path on success or failure.
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageCursor = "0";
                loadRaiders();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageCursor = "0";
                loadRaiders();
            }
        });
        // Load-more keeps the current cursor, so it fetches the page after the last loaded
        // article, or stops at once if the cursor is "-1".
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadRaiders();
            }
        });

        loadRaiders();
    }

    /**
     * Resetting the cursor makes the new key start from its first page and replace the rows of the
     * old key.
     */
    @Override
    public void filterByKeyword(String key) {
        raidersKey = key;
        pageCursor = "0";
        loadRaiders();
    }

    @Override
    protected void initParams(Bundle bundle) {
        // A fragment the system rebuilt has its key only in the arguments.
        if (raidersKey == null) {
            raidersKey = bundle.getString("params_id");
        }
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rvMain);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_role_raiders;
    }

    class RaidersAdapter extends BaseQuickAdapter<RoleRaidersBean, BaseViewHolder> {

        public RaidersAdapter(int layoutResId, @Nullable List<RoleRaidersBean> data) {
            super(R.layout.lscs_item_role_raiders_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleRaidersBean item) {

            ImageView ivMain = helper.getView(R.id.ivMain);
            LinearLayout layoutComment = helper.getView(R.id.layoutComment);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvTime = helper.getView(R.id.tvTime);
            TextView tvcommentNum = helper.getView(R.id.tvcommentNum);

            // Any exception while binding is caught and dropped, and views not yet set keep what
            // an earlier bind of this recycled row left in them.
            try {
                tvTitle.setText(item.getTitle());
                tvTime.setText(DateUtils.formatTime(item.getCreate_time()));

                // Visibility is set in both branches because rows are recycled: a row reused for
                // an article with no comments must hide the comment block a previous article
                // showed.
                if (0 == item.getComment_count()) {
                    layoutComment.setVisibility(View.GONE);
                } else {
                    layoutComment.setVisibility(View.VISIBLE);
                    tvcommentNum.setText(item.getComment_count() + "");

                }

                // Only the first cover is shown, and an article with a null or empty cover list
                // hides the image.
                if (item.getRecommend_covers() != null && item.getRecommend_covers().size() > 0) {

                    ivMain.setVisibility(View.VISIBLE);
                    String picUrl = item.getRecommend_covers().get(0);
                    ImageLoader.getInstance().loadImage(ivMain, picUrl);
                } else {
                    ivMain.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }

    }
}
