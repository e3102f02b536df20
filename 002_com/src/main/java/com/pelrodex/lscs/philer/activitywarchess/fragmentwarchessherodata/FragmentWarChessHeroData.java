/*
 * Shows the hero tier list in a pull-to-refresh RecyclerView. initView wires the views, the
 * adapter and the retry and refresh listeners; initData then shows the loading state and calls
 * loadHeroList. loadHeroList fetches on an IO thread and handles the result on the main thread.
 * The success handler flattens the tiers into a mixed list of title strings and DataBean rows,
 * which the two row types of one AdapterMultyType tell apart by runtime type. Tapping a hero opens
 * ActivityHeroDetail with the row as the "bean" extra.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.next.base.FastOriginalFragment;
import com.evvenix.philer.adapter.AdapterBase;
import com.evvenix.philer.adapter.AdapterContainer;
import com.evvenix.philer.adapter.AdapterEmpty;
import com.evvenix.philer.adapter.AdapterMultyType;
import com.evvenix.philer.adapter.DecorationStickHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.activityherodetail.ActivityHeroDetail;
import com.pelrodex.view.loadstatusview.LoadStatusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FragmentWarChessHeroData extends FastOriginalFragment {
    private RecyclerView recyclerView;
    private AdapterMultyType heroAdapter;
    private LoadStatusView loadStatus;
    private TextView heroUpdateDesc;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragmentwarchessherodata;
    }

    @Override
    protected void initView() {

        loadStatus = rootView.findViewById(R.id.loading);
        heroUpdateDesc = rootView.findViewById(R.id.tvTitleDesc);
        refreshLayout = rootView.findViewById(R.id.viewSmartRefresh);

        recyclerView = rootView.findViewById(R.id.rvContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(createAdapter());
        // The decoration pins rows whose type reports isStickHeader, so each tier title stays at
        // the top while its heroes scroll beneath it.
        recyclerView.addItemDecoration(new DecorationStickHeader(recyclerView));
        loadStatus.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry switches back to the loading view itself, because loadHeroList does not
                // touch the loading state before it fetches.
                loadStatus.showLoading();
                loadHeroList();
            }
        });

        // Only pull-to-refresh is used, so the load-more callback below has nothing to do.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHeroList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Builds the adapter chain. heroAdapter is kept in a field because loadHeroList replaces its
     * data and checks its item count; the container also appends an AdapterEmpty after it.
     */
    private RecyclerView.Adapter createAdapter() {
        AdapterContainer adapter = new AdapterContainer();
        heroAdapter = new AdapterMultyType(getActivity());
        // Each type claims items by instanceof, so a String never matches HeroRowAdapter and a
        // DataBean never matches TitleRowAdapter.
        heroAdapter.addType(new TitleRowAdapter(getActivity())); //标题
        heroAdapter.addType(new HeroRowAdapter(getActivity())); // 内容
        adapter.addAdapter(heroAdapter);
        adapter.addAdapter(new AdapterEmpty(getActivity(), 4));
        return adapter;
    }

    @Override
    protected void initData(Bundle bundle) {
        // initView must have run first, because loadStatus and heroAdapter are created there.
        loadStatus.showLoading();
        loadHeroList();

    }

    /**
     * Used for the first load, for retry and for pull-to-refresh. Each call replaces the whole
     * list, so a refresh never appends.
     */
    private void loadHeroList() {
        LSCSNetHelper.INSTANCE.zhanqiHeroList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BeanWarChessHero>>() {
                    @Override
                    public void accept(Result<BeanWarChessHero> result) throws Exception {
                        List<List<BeanWarChessHero.DataBean>> data = result.getData().getData();
                        // Throwing inside the RxJava onNext consumer disposes the stream and
                        // routes the exception to the error consumer below, so a null or empty
                        // tier list is handled the same way as a network failure.
                        if (data == null || data.size() == 0) {
                            //数据异常
                            throw new RuntimeException("返回数据异常");
                        }
                        loadStatus.showContent();
                        refreshLayout.finishRefresh();
                        String updateDesc = result.getData().getUpdate_desc();
                        // An empty note leaves the header text view as it was, so an earlier note
                        // stays visible after a refresh that returns none.
                        if (!TextUtils.isEmpty(updateDesc)) {
                            heroUpdateDesc.setVisibility(View.VISIBLE);
                            heroUpdateDesc.setText("" + updateDesc);
                        }
                        List<Object> dataList = new ArrayList<>();
                        // Null or empty tiers are skipped but keep their number; for example,
                        // tiers [A,B], [], [C] become "T1梯队", A, B, "T3梯队", C.
                        for (int i = 0; i < data.size(); i++) {
                            List<BeanWarChessHero.DataBean> dataBeans = data.get(i);
                            if (dataBeans != null && dataBeans.size() > 0) {
                                dataList.add("T" + (i + 1) + "梯队");
                                dataList.addAll(dataBeans);
                            }
                        }
                        heroAdapter.setData(dataList);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        refreshLayout.finishRefresh();
                        // If a list is already shown, a failed refresh keeps it and only stops the
                        // refresh spinner. The error view appears only when nothing has loaded
                        // yet.
                        if (heroAdapter.getItemCount() == 0) {
                            loadStatus.showError();
                        }

                    }
                });
    }

    /**
     * Row type for tier titles; every title is a sticky header.
     */
    private class TitleRowAdapter extends AdapterMultyType.AdapterType<Object> implements DecorationStickHeader.StickHeader {
        public TitleRowAdapter(Activity activity) {
            super(activity, R.layout.lscs_item_warchess_herodata_title);
        }

        @Override
        protected boolean isForViewType(Object itemData, int position) {
            return itemData instanceof String;
        }

        @Override
        protected void bindView(AdapterBase.HolderBaseAdapter adapter, Object itemData, int position) {
            String title = (String) itemData;
            TextView tvTitle = adapter.findView(R.id.tvTitle);
            tvTitle.setText(title);
        }

        @Override
        public boolean isStickHeader(int position) {
            return true;
        }
    }

    /**
     * Row type for one hero, showing its badge, name, composition, average placement and pick
     * rate.
     */
    private class HeroRowAdapter extends AdapterMultyType.AdapterType<Object> {
        public HeroRowAdapter(Activity activity) {
            super(activity, R.layout.lscs_item_warchess_herodata_list);
        }

        @Override
        protected boolean isForViewType(Object itemData, int position) {
            return itemData instanceof BeanWarChessHero.DataBean;
        }

        @Override
        protected void bindView(AdapterBase.HolderBaseAdapter adapter, Object itemData, int position) {
            BeanWarChessHero.DataBean hero = (BeanWarChessHero.DataBean) itemData;

            ImageView ivHero = adapter.findView(R.id.ivHero);
            TextView tvHeroName = adapter.findView(R.id.tvName);
            TextView tvPlayType = adapter.findView(R.id.tvPlayType);
            TextView tvAvgRange = adapter.findView(R.id.tvAvgRange);
            ProgressBar progressRange = adapter.findView(R.id.progressRange);
            TextView tvSelectRange = adapter.findView(R.id.tvSelectRange);
            ProgressBar progressSelect = adapter.findView(R.id.progressSelect);

            lib.common.image.loader.ImageLoader.getInstance().loadImage(ivHero, hero.getHero_badge_url(), 0, R.drawable.img_placeholder_small_5dp);

            tvHeroName.setText(hero.getHero_name());
            tvPlayType.setText(hero.getComposition_name());

            // A placement of exactly 0 is treated as no data: grey "无数据" text and an empty bar.
            if (hero.getAvg_final_placement() == 0) {
                tvAvgRange.setText("无数据");
                tvAvgRange.setTextColor(Color.parseColor("#888888"));
                progressRange.setProgress(0);

            } else {
                tvAvgRange.setText("" + hero.getAvg_final_placement());
                // Maps placement onto a score where a lower placement scores higher. For example,
                // 4.0 gives 55 (green, above 50), 4.6 gives 49 (orange, above 45) and 5.2 gives 43
                // (red). The cast truncates the score for the progress bar.
                double level = (9.5 - hero.getAvg_final_placement()) * 10;
                int levelColor;
                if (level > 50) {
                    levelColor = Color.parseColor("#66B115");
                } else if (level > 45) {
                    levelColor = Color.parseColor("#F5A623");
                } else {
                    levelColor = Color.parseColor("#F05353");
                }
                tvAvgRange.setTextColor(levelColor);
                progressRange.setProgress((int) level);
            }

            tvSelectRange.setText(hero.getPick_rate() + "%");
            // The pick rate is shown as given with a percent sign, while the bar gets it
            // truncated; for example, 12.7 shows "12.7%" and progress 12.
            progressSelect.setProgress((int) hero.getPick_rate());

        }

        @Override
        protected void onItemClick(Object itemData, View view) {
            super.onItemClick(itemData, view);

            // The DataBean is passed as a Serializable extra under "bean", the key
            // ActivityHeroDetail reads in onCreate.
            BeanWarChessHero.DataBean hero = (BeanWarChessHero.DataBean) itemData;
            Intent intent = new Intent(FragmentWarChessHeroData.this.getActivity(), ActivityHeroDetail.class);
            intent.putExtra("bean", hero);
            FragmentWarChessHeroData.this.startActivity(intent);

        }
    }
}
