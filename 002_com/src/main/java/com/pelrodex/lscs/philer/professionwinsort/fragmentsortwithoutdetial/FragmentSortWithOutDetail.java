/*
 * Shows a server-ranked list of roles with their win rates for one game mode, with pull-to-refresh
 * and a loading, failure and no-network status view. onCreateView inflates the layout, initViews
 * wires the views and adapters, and initData starts the first loadData. Later reloads come from
 * the retry button, the pull gesture and refresh(). A successful load puts the response in
 * sortData, hands its list to SortAdapter and writes the update time into a view of the host
 * activity. Pending requests live in disposables until onDestroyView clears them.
 */
package com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithoutdetial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import common.base.lib.util.FormatUtils;
import lib.common.ui.util.DisplayUtils;

import com.evvenix.net.Result;
import com.evvenix.philer.adapter.AdapterBase;
import com.evvenix.philer.adapter.AdapterContainer;
import com.evvenix.philer.adapter.AdapterEmpty;
import com.evvenix.philer.fragment.FragmentBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.philer.professionwinsort.ActivityProfesstionWinSort;
import com.pelrodex.lscs.philer.professionwinsort.Refreshable;
import com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail.BeanSortWithDetail;
import com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail.BeanSortWithDetailData;
import com.pelrodex.view.loadstatusview.LoadStatusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FragmentSortWithOutDetail extends FragmentBase implements Refreshable {

    /**
     * sortType 1 requests RANKED_WILD and 2 requests ARENA; any other value sends an empty game
     * mode. The row click handler also reads it to pick a mode label.
     */
    private int sortType;
    private LoadStatusView loadStatusView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SortAdapter sortAdapter;
    /**
     * Holds the last successful response; showUpdateTime reads its update time.
     */
    private BeanSortWithDetailData sortData;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Assigned in onCreateView; initViews looks up every child view from it, so it must run after
     * inflation.
     */
    View rootView ;

    private void initData() {
        loadData();
    }

    private void initViews() {
        loadStatusView = (LoadStatusView) rootView.findViewById(R.id.loading);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.viewSmartRefresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContent);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Rows from SortAdapter come first, then an AdapterEmpty built with the dp_9 dimension.
        // The sortAdapter field is kept because loadData checks its size and replaces its data.
        AdapterContainer container = new AdapterContainer();
        container.addAdapter(sortAdapter = new SortAdapter(getActivity()));
        container.addAdapter(new AdapterEmpty(getActivity(), DisplayUtils.getDimen(R.dimen.dp_9)));

        recyclerView.setAdapter(container);

        // Text shown when showFailed is called from the request error path.
        loadStatusView.setFailedAttention(0, "加载失败，请稍后重试");
        loadStatusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Each load replaces the whole list, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    private void loadData() {

        // Makes loadData a no-op until initViews has built the adapter, for example if refresh()
        // is called before the view exists.
        if (null == sortAdapter) return;

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            loadStatusView.showNoNetwork();
            return;
        }

        // The full-screen spinner appears only when the list is empty; on a pull refresh the
        // current rows stay visible.
        if (sortAdapter.getDataList().size() == 0) {
            loadStatusView.showLoading();
        }

        // Map the sort type to the game mode expected by the server
        String game_model = "";
        // For example, sortType 0 leaves game_model as the empty string.
        if(sortType == 1){
            game_model = "RANKED_WILD";
        }else if(sortType == 2){
            game_model = "ARENA";
        }

        disposables.add(LSCSNetHelper.INSTANCE
                .popularityrank(game_model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BeanSortWithDetailData>>() {
                    @Override
                    public void accept(Result<BeanSortWithDetailData> resultList) throws Exception {
                        // The pull indicator is finished in both the success and error callbacks,
                        // so it never stays spinning after a response.
                        refreshLayout.finishRefresh();
                        sortData = resultList.getData();
                        List<BeanSortWithDetail> dataList = sortData.getList();
                        sortAdapter.setDataList(dataList);
                        loadStatusView.showContent();

                        showUpdateTime();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh();
                        loadStatusView.showFailed();
                    }
                }));
    }

    /**
     * The update time is turned into a string by concatenation, formatted by DateUtils and given a
     * trailing "更新" suffix. The cast means the fragment must be hosted by
     * ActivityProfesstionWinSort.
     */
    private void showUpdateTime() {
        ((ActivityProfesstionWinSort) getActivity()).getRefreshTimeView().setText(DateUtils.formatTime(""+sortData.getUpdate_time())+"更新");
    }

    /**
     * Binds one ranked role per row, using the row position as the displayed rank.
     */
    private class SortAdapter extends AdapterBase<BeanSortWithDetail> {

        public SortAdapter(Activity activity) {
            super(activity, R.layout.lscs_item_sortwithoutdetail);
        }

        @Override
        protected void bindView(HolderBaseAdapter holder, final BeanSortWithDetail bean, int position) {
            ImageView ivSort = (ImageView) holder.getView(R.id.ivSort);
            TextView tvSort = (TextView) holder.getView(R.id.tvSort);
            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            TextView tvRoleName = (TextView) holder.getView(R.id.tvRoleName);
            TextView tvWinRant = (TextView) holder.getView(R.id.tvWinRant);
            RelativeLayout leftLayout = (RelativeLayout) holder.getView(R.id.layoutRole);

            // Opens the card-group library by class name. It passes source "1", the role id and a
            // mode label: the wild-mode label for sortType 1 and the standard-mode label for any
            // other value.
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String role_id = bean.getRole_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("params_cardgroup_library_from", "1");
                    bundle.putString("params_cardgroup_library_role_id", role_id);
                    bundle.putString("params_cardgroup_library_game_type", sortType == 1?"狂野模式":"标准模式");
                    ActivityNavigator.startActivity(FragmentSortWithOutDetail.this.getActivity(),
                            "com.pelrodex.lscs.cards.activity.CardGroupLibraryActivity", bundle);
                }
            });

            // Positions 0 to 2 get medal images and blank text. Clearing the text matters because
            // holders are recycled. From position 3 on, a generic badge shows the 1-based rank, so
            // position 3 displays "4".
            if (position == 0) {
                ivSort.setImageResource(R.drawable.top_one_ic);
                tvSort.setText("");
            } else if (position == 1) {
                ivSort.setImageResource(R.drawable.top_two_ic);
                tvSort.setText("");
            } else if (position == 2) {
                ivSort.setImageResource(R.drawable.top_three_ic);
                tvSort.setText("");
            } else {
                ivSort.setImageResource(R.drawable.top_four_ic);
                tvSort.setText((position + 1) + "");
            }

            ImageLoader.getInstance().loadImage(ivIcon, bean.getClazz_icon_url(), 0,
                    R.drawable.img_placeholder_small_circle);
            tvRoleName.setText(bean.getRole_name()+"");

            // The win rate string is parsed and shown with two decimals plus "%". Above 50 it is
            // green, above 45 up to 50 it is amber, and 45 or below it is red. For example, 47.3
            // is shown amber.
            double user_rate = Double.parseDouble(bean.getWin_rate());
            tvWinRant.setText(FormatUtils.formatDecimal(user_rate, 2)+"%");
            tvWinRant.setTextColor(Color.parseColor(user_rate > 50?
                    "#66B115":(user_rate > 45?"#F5A623":"#F05353")));
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v.getId() == R.id.llShowMore) {
                BeanSortWithDetail bean = (BeanSortWithDetail) v.getTag();
                bean.showAll = true;
                notifyDataChanged();
            }
        }
    }

    /**
     * loadData reads the value at request time. Call this before the view is created; a later
     * change applies from the next reload.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initData, because loadData returns early while sortAdapter is
        // still null.
        rootView = inflater.inflate(R.layout.lscs_fragment_sortwithdetail, container, false);

        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes pending requests so their callbacks no longer touch destroyed views. It
        // keeps the container reusable when the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }
}
