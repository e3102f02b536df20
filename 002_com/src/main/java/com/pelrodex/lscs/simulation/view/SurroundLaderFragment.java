/*
 * Shows a ladder list filled from ten sample items, each row holding a nested vertical list filled
 * from four sample items. initView looks up the views of the shared surround layout but keeps only
 * the RecyclerView. initData then gives it a vertical layout manager and the ladder adapter. No
 * data in this fragment comes from the network.
 */
package com.pelrodex.lscs.simulation.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.core.game.data.SampleDataProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.lscs.R;

import java.util.List;

public class SurroundLaderFragment extends GameTrendSurroundSubFragment {
    private RecyclerView recyclerView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The ten rows come from SampleDataProvider.getSampleList, and refresh does nothing to
        // reload them.
        recyclerView.setAdapter(new LaderAdapter(R.layout.lscs_item_surround_lader_list, SampleDataProvider.getSampleList(10)));
    }

    @Override
    protected void initView() {
        TextView tvDataTime = rootView.findViewById(R.id.tvDataTime);
        LinearLayout layoutRefresh = rootView.findViewById(R.id.layoutRefresh);
        ConstraintLayout layoutDateTime = rootView.findViewById(R.id.layoutDateTime);
        recyclerView = rootView.findViewById(R.id.rvMain);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_surround_common;
    }

    @Override
    public void refresh() {

    }

    /**
     * 英雄天梯适配器
     */
    class LaderAdapter extends BaseQuickAdapter<SampleDataProvider.SampleItem, BaseViewHolder> {

        public LaderAdapter(int layoutResId, @Nullable List<SampleDataProvider.SampleItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SampleDataProvider.SampleItem item) {

            ImageView ivMain = helper.getView(R.id.ivMain);
            TextView tvNumber = helper.getView(R.id.tvNumber);
            TextView tvRoleName = helper.getView(R.id.tvRoleName);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);
            RecyclerView rvFaction = helper.getView(R.id.rvFaction);
            // The nested adapter is made only on the first bind of a row view. Later binds of the
            // recycled view reuse that adapter and give it a fresh list of four sample items
            // through setNewData.
            if (rvFaction.getAdapter() == null) {
                rvFaction.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvFaction.setAdapter(new FactionAdapter(R.layout.lscs_item_surround_lader_list_faction, SampleDataProvider.getSampleList(4)));
            }
            ((FactionAdapter) rvFaction.getAdapter()).setNewData(SampleDataProvider.getSampleList(4));
        }

        /**
         * 阵营适配器
         */
        class FactionAdapter extends BaseQuickAdapter<SampleDataProvider.SampleItem, BaseViewHolder> {

            public FactionAdapter(int layoutResId, @Nullable List<SampleDataProvider.SampleItem> data) {
                super(layoutResId, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, SampleDataProvider.SampleItem item) {

            }
        }
    }
}
