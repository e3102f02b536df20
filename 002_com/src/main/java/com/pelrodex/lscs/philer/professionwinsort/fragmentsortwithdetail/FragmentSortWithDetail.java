/*
 * Shows the ranked classes and their archetypes for the standard ranked mode, fetched over the
 * network with RxJava. onCreateView builds the views and starts a load. Pull-to-refresh, the retry
 * button and the activity's Refreshable call all use the same loadData, which requests on an IO
 * thread, handles the result on the main thread and feeds the outer adapter. Each class row nests
 * an archetype list whose bars are scaled against maxPopularity, which each successful load sets
 * before the rows bind. Subscriptions are collected so that onDestroyView can drop any pending
 * response.
 */
package com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import common.base.lib.util.FormatUtils;
import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.philer.adapter.AdapterBase;
import com.evvenix.philer.adapter.AdapterContainer;
import com.evvenix.philer.adapter.AdapterEmpty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.philer.professionwinsort.ActivityProfesstionWinSort;
import com.pelrodex.lscs.philer.professionwinsort.Refreshable;
import com.pelrodex.view.loadstatusview.LoadStatusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class FragmentSortWithDetail extends Fragment implements Refreshable {

    View rootView;
    /**
     * Set from the first archetype of the first class on each successful load, before setDataList
     * triggers binding, so bars are scaled against the response they belong to.
     */
    private double maxPopularity;
    private BeanSortWithDetailData data;

    //subViews
    private LoadStatusView loadStatusView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SortAdapter sortAdapter;
    private View.OnClickListener archetypeClickListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lscs_fragment_sortwithdetail, container, false);

        initViews();
        loadOnStart();

        return rootView;
    }

    private void loadOnStart() {
        loadData();
    }

    private void initViews() {

        loadStatusView = rootView.findViewById(R.id.loading);
        refreshLayout = rootView.findViewById(R.id.viewSmartRefresh);
        recyclerView = rootView.findViewById(R.id.rvContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        AdapterContainer adapterContainer = new AdapterContainer();
        sortAdapter = new SortAdapter(getActivity());
        adapterContainer.addAdapter(sortAdapter);
        adapterContainer.addAdapter(new AdapterEmpty(getActivity(), DisplayUtils.getDimen(R.dimen.dp_9)));
        recyclerView.setAdapter(adapterContainer);


        loadStatusView.setFailedAttention(0, "加载失败，请稍后重试");
        loadStatusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // One listener is shared by every archetype row; it reads the archetype id from the row's
        // tag and opens the archetype detail screen with it.
        archetypeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.layoutRoot) {
                    // The cast relies on ArchetypeAdapter storing the id as a String tag; a tag of
                    // any other type would throw ClassCastException here.
                    String archetypeId = (String) v.getTag();

                    Bundle gameTrendFactionDetailCommentBundle = new Bundle();
                    gameTrendFactionDetailCommentBundle.putString("param_archetype_id", archetypeId);
                    ActivityNavigator.startActivity(
                            getActivity(),
                            "com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailCommentActivity",
                            gameTrendFactionDetailCommentBundle);
                }
            }
        };

        // Only pull-down refresh is used, because the request has no paging.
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
        //未初始化时不加载
        if (sortAdapter == null) {
            return;
        }

        //提示无网络
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            loadStatusView.showNoNetwork();
            return;
        }

        // The full-screen loading view appears only while the list is empty. On a refresh the
        // existing rows stay visible and only the pull header shows progress.
        if (sortAdapter.getDataList().size() == 0) {
            loadStatusView.showLoading();
        }
        // The subscription goes into disposables so that onDestroyView can cancel it; results are
        // observed on the main thread because both callbacks touch views.
        disposables.add(LSCSNetHelper.INSTANCE.popularityrank("RANKED_STANDARD").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BeanSortWithDetailData>>() {
                    @Override
                    public void accept(Result<BeanSortWithDetailData> result) throws Exception {
                        // Both callbacks end the pull-to-refresh animation first, so the header
                        // stops spinning whatever the outcome.
                        refreshLayout.finishRefresh();
                        data = result.getData();
                        List<BeanSortWithDetail> beanSortWithDetailList = data.getList();

                        // Precondition: at least one class with at least one archetype. This value
                        // becomes the reference in calculateBarWidth, so that archetype's bar is
                        // drawn at 78 of 100.
                        maxPopularity = data.getList().get(0).getArchetypes().get(0).getRole_popularity();

                        sortAdapter.setDataList(beanSortWithDetailList);
                        loadStatusView.showContent();

                        updateUpdateTime();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh();
                        // The adapter's data is left untouched; the retry listener set in
                        // initViews calls loadData again.
                        loadStatusView.showFailed();
                    }
                }));

    }

    private void updateUpdateTime() {
        // Precondition: this fragment is hosted by ActivityProfesstionWinSort, or the cast throws.
        // The timestamp is turned into text by string concatenation, so a null update_time becomes
        // "null" before DateUtils.formatDate sees it.
        TextView refreshTimeView = ((ActivityProfesstionWinSort)getActivity()).getRefreshTimeView();
        String updateTime = data.getUpdate_time() + "";
        String updateTimeFormat = DateUtils.formatDate(updateTime) + "更新";
        refreshTimeView.setText(updateTimeFormat);
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes in-flight requests so their callbacks never touch the views of a
        // destroyed layout; unlike dispose, clear leaves the container usable when the view is
        // created again.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Outer adapter: one row per class, with each row's rank taken from its position in the list.
     */
    private class SortAdapter extends AdapterBase<BeanSortWithDetail> {

        public SortAdapter(Activity activity) {
            super(activity, R.layout.lscs_item_sortwithdetail);
        }

        @Override
        protected void bindView(HolderBaseAdapter holderBaseAdapter, final BeanSortWithDetail beanSortWithDetail, int position) {
            ImageView ivSort = holderBaseAdapter.findView(R.id.ivSort);
            TextView tvSort = holderBaseAdapter.findView(R.id.tvSort);
            ImageView ivIcon = holderBaseAdapter.findView(R.id.ivIcon);
            TextView tvRoleName = holderBaseAdapter.findView(R.id.tvRoleName);
            TextView tvShowRant = holderBaseAdapter.findView(R.id.tvShowRant);
            TextView tvWinRant = holderBaseAdapter.findView(R.id.tvWinRant);
            View llShowMore = holderBaseAdapter.findView(R.id.llShowMore);
            RelativeLayout layoutRole = holderBaseAdapter.findView(R.id.layoutRole);
            // Opens the deck library for this class. The bundle marks the source as "1" and fixes
            // the game type to standard mode, matching the ranked standard data loaded here.
            layoutRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String role_id = beanSortWithDetail.getRole_id();

                    Bundle bundle = new Bundle();
                    bundle.putString("params_cardgroup_library_from", "1");
                    bundle.putString("params_cardgroup_library_role_id", role_id);
                    bundle.putString("params_cardgroup_library_game_type", "标准模式");
                    ActivityNavigator.startActivity(FragmentSortWithDetail.this.getActivity(),
                            "com.pelrodex.lscs.cards.activity.CardGroupLibraryActivity", bundle);
                }
            });

            RecyclerView rvDetail = holderBaseAdapter.findView(R.id.rvDetail);

            // Rows are recycled, so each branch sets both the image and the text. Positions 0 to 2
            // get their own top images with the text cleared; later positions get a common image
            // with the one-based rank, so position 3 shows "4".
            if (position == 0) {
                ivSort.setImageResource(R.drawable.top_one_ic);
                tvSort.setText("");

            }
            else if (position == 1) {
                ivSort.setImageResource(R.drawable.top_two_ic);
                tvSort.setText("");
            }
            else if (position == 2) {
                ivSort.setImageResource(R.drawable.top_three_ic);
                tvSort.setText("");
            }
            else {
                ivSort.setImageResource(R.drawable.top_four_ic);
                tvSort.setText(position + 1 + "");
            }

            //加载职业图标
            ImageLoader.getInstance().loadImage(ivIcon, beanSortWithDetail.getClazz_icon_url(), R.dimen.dp_100, R.drawable.img_placeholder_small_circle);
            tvRoleName.setText(beanSortWithDetail.getRole_name() + "" );

            tvShowRant.setText("出场率" + beanSortWithDetail.getTotal_popularity() + "%");

            // The nested adapter is created once per row view and reused when that row is bound to
            // another class.
            if (rvDetail.getAdapter() == null) {
                rvDetail.setLayoutManager(new LinearLayoutManager(FragmentSortWithDetail.this.getContext()));
                rvDetail.setAdapter(new ArchetypeAdapter(FragmentSortWithDetail.this.getActivity()));
            }

            ArchetypeAdapter adapter = (ArchetypeAdapter) rvDetail.getAdapter();
            List<BeanSortWithDetail.ArchetypesBean> archetypesBeans = beanSortWithDetail.getArchetypes();
            // Lists of six or more collapse to the first four plus a show-more control until
            // showAll is set. Lists of five or fewer show in full with the control hidden. For
            // example, eight archetypes show four, and five show all five.
            if (archetypesBeans.size() >= 6 && !beanSortWithDetail.showAll) {
                //收起状态
                llShowMore.setTag(beanSortWithDetail);
                // The outer adapter itself handles the click, and the tag carries the bean so
                // onClick can set its flag.
                llShowMore.setOnClickListener(this);
                llShowMore.setVisibility(View.VISIBLE);
                archetypesBeans = archetypesBeans.subList(0, 4);
            }
            else {
                llShowMore.setVisibility(View.GONE);
            }
            adapter.setDataList(archetypesBeans);

            double winRantDouble = Double.parseDouble(beanSortWithDetail.getWin_rate());

            String formatValue = FormatUtils.formatDecimal(winRantDouble, 2);
            tvWinRant.setText("胜率" + formatValue + "%");
            // Above 50 is green, above 45 up to 50 is orange, and 45 or below is red. The tests
            // are strict, so exactly 50.0 is orange and exactly 45.0 is red.
            String color = winRantDouble > 50 ? "#66B115" : winRantDouble > 45 ? "#F5A623" : "#F05353";
            tvWinRant.setTextColor(Color.parseColor(color));

        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            // Setting showAll and rebinding makes the collapse check in bindView fail, so the full
            // archetype list is bound. The flag stays set on that bean across later rebinds.
            if (v.getId() == R.id.llShowMore) {
                BeanSortWithDetail beanSortWithDetail = (BeanSortWithDetail) v.getTag();
                beanSortWithDetail.showAll = true;
                notifyDataChanged();
            }
        }

        /**
         * Inner list: one line per archetype, with a name, a popularity bar, and a percentage
         * label that follows the end of the bar.
         */
        private class ArchetypeAdapter extends AdapterBase<BeanSortWithDetail.ArchetypesBean> {

            public ArchetypeAdapter(Activity activity) {
                super(activity, R.layout.lscs_item_sortwithdetail_itemtype);
            }

            @Override
            protected void bindView(HolderBaseAdapter holderBaseAdapter,
                             final BeanSortWithDetail.ArchetypesBean beanSortWithDetail, int position) {

                LinearLayout layoutRoot = holderBaseAdapter.findView(R.id.layoutRoot);
                TextView tvName = holderBaseAdapter.findView(R.id.tvName);
                final ProgressBar progress = holderBaseAdapter.findView(R.id.progress);
                final TextView tvPercent = holderBaseAdapter.findView(R.id.tvPercent);
                final TextView tvDetail = holderBaseAdapter.findView(R.id.tvDetail);

                LinearLayout layoutMore = holderBaseAdapter.findView(R.id.layoutMore);
                // For a negative id the more area is hidden with INVISIBLE, so it keeps its space,
                // and the row takes no clicks. Otherwise the id is stored as a String tag for
                // archetypeClickListener.
                if (beanSortWithDetail.getArchetype_id() < 0) {
                    layoutMore.setVisibility(View.INVISIBLE);
                    layoutRoot.setClickable(false);
                }
                else {
                    layoutMore.setVisibility(View.VISIBLE);
                    layoutRoot.setClickable(true);
                    layoutRoot.setTag(beanSortWithDetail.getArchetype_id() + "");
                    layoutRoot.setOnClickListener(archetypeClickListener);
                }
                tvName.setText(beanSortWithDetail.getArchetype_name());

                progress.setMax(100);//设置进度条的最大范围，最小值为0

                final int barWidth = calculateBarWidth(beanSortWithDetail.getRole_popularity());

                progress.setProgress(barWidth);//设置进度条的默认的progress值
                final double percent_dou = beanSortWithDetail.getRole_popularity();
                final String percent = FormatUtils.formatDecimal(percent_dou, 2);
                tvPercent.setText(percent + "%");
                // getWidth returns 0 until the bar has been laid out, so placing the label waits
                // for a post. For example, a 400 px bar at progress 39 puts the label 156 px plus
                // dp_5 from the left.
                progress.post(new Runnable() {
                    @Override
                    public void run() {
                        //获取progressBar的宽度
                        final int length = progress.getWidth();

                        //转换成进度对应的宽度
                        final int progressWidth = length * barWidth / 100;
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tvPercent.getLayoutParams();
                        rp.leftMargin = progressWidth + DisplayUtils.getDimen(R.dimen.dp_5);
                        // 设置当前TextView的布局
                        tvPercent.setLayoutParams(rp);
                    }
                });
            }

            /**
             * Scales against maxPopularity, so the reference archetype fills 78 of 100. For
             * example, a maxPopularity of 20 and a percent of 10 give (int)(100 * 10 / 20 * 0.78)
             * = 39.
             */
            private int calculateBarWidth(double percent) {
                return (int) (100 * percent / maxPopularity * 0.78);
            }
        }
    }

}
