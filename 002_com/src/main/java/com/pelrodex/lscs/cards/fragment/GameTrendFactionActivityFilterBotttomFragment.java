/*
 * Shows a bottom sheet of filter groups for a GameTrendFactionActivity host, each group a title
 * above a grid of its options. onAttach reads the group list and the group-to-option selection map
 * from the host activity. The outer adapter binds one group per row and gives it a nested grid
 * that highlights the option recorded for that group. Tapping an option stores it in the map,
 * reports the tapped view to the listener and closes the sheet.
 */
package com.pelrodex.lscs.cards.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.next.base.FastOriginalBottomSheetFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionActivity;

import java.util.List;
import java.util.Map;

public class GameTrendFactionActivityFilterBotttomFragment extends FastOriginalBottomSheetFragment {
    private LinearLayout buttonLayout;
    private RecyclerView recyclerView;
    private TextView resetButton;
    private TextView confirmButton;
    private List<FilterCommonBean> filterItems;
    /**
     * Maps a group's adapter position to the adapter position of its chosen option; a group with
     * no entry shows no option highlighted.
     */
    private Map<Integer, Integer> selectedPositions;
    private ActivityFilterListener listener;
    private ActivityFilterGroupAdapter groupAdapter;

    public GameTrendFactionActivityFilterBotttomFragment() {
    }

    @SuppressLint("ValidFragment")
    public GameTrendFactionActivityFilterBotttomFragment(ActivityFilterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle bundle) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Options apply on tap, so the reset and confirm row stays hidden here. initView must
        // already have run, since this uses recyclerView and buttonLayout found there.
        buttonLayout.setVisibility(View.GONE);
        groupAdapter = new ActivityFilterGroupAdapter(R.layout.lscs_item_common_group_filter, filterItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rvMain);
        resetButton = rootView.findViewById(R.id.tvReset);
        resetButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(this);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.layoutBtns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_common_bottom_filter;
    }

    @Override
    protected int getPeekHeight() {
        // Two thirds of the screen height with integer division: a 1920-pixel screen gives 1920 *
        // 2 / 3 = 1280.
        return DensityUtil.getScreenHeight(getActivity()) * 2 / 3;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a GameTrendFactionActivity, or these casts throw ClassCastException;
        // both values are read in onAttach, before the group list is bound.
        filterItems = ((GameTrendFactionActivity) getActivity()).getFilterList();
        selectedPositions = ((GameTrendFactionActivity) getActivity()).getSelectedIndexes();
    }

    public interface ActivityFilterListener {
        /**
         * Receives the view of the tapped option after its choice has been written to the
         * selection map.
         */
        void onFilterSelected(View view);
    }

    class ActivityFilterGroupAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {

        public ActivityFilterGroupAdapter(int layoutResId, @Nullable List<FilterCommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterCommonBean item) {
            final TextView titleText = helper.getView(R.id.tvTitle);
            final RecyclerView itemList = helper.getView(R.id.rvMain);
            titleText.setText(item.getName());
            // This group's row index, used both as the key in selectedPositions and as the group
            // the nested adapter compares against.
            final int position = helper.getAdapterPosition();
            // The grid and its adapter are built once per view holder. Later binds reuse them and
            // swap the data and group position.
            if (itemList.getAdapter() == null) {
                // 标题含“排位等级”的分组每行3列，其余每行4列
                GridLayoutManager layoutManager = null;
                if (item.getName().contains("排位等级")) {
                    layoutManager = new GridLayoutManager(mContext, 3);
                } else {
                    layoutManager = new GridLayoutManager(mContext, 4);
                }
                itemList.setLayoutManager(layoutManager);
                ActivityFilterItemAdapter itemAdapter = new ActivityFilterItemAdapter(R.layout.lscs_item_common_item_filter);
                itemAdapter.setPosition(position);
                itemList.setAdapter(itemAdapter);
            }
            final ActivityFilterItemAdapter itemAdapter = (ActivityFilterItemAdapter) itemList.getAdapter();
            itemAdapter.setPosition(position);
            itemAdapter.setNewData(item.getValues());
            // Replaced on every bind so the closure captures the current group position; a reused
            // holder keeping its old listener would record taps under the group it showed before.
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                    // pos is the option's index within this group. The sheet is dismissed only
                    // when a listener was given; without one the choice is stored but the sheet
                    // stays open and the grid is not redrawn.
                    selectedPositions.put(position, pos);
                    if (listener != null) {
                        listener.onFilterSelected(view);
                        dismiss();
                    }
                }
            });
        }

        class ActivityFilterItemAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {

            /**
             * Holds the owning group's position, not a chosen option; it picks which map entry
             * this grid reads.
             */
            private int selectedPosition;

            public ActivityFilterItemAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder helper, FilterCommonBean item) {
                final TextView nameText = helper.getView(R.id.tvMain);
                final RelativeLayout bgLayout = helper.getView(R.id.layoutMain);
                nameText.setText(item.getName());
                // With the map holding {1=2}, the grid for group 1 marks its third option and all
                // others get the unchecked colours; the Integer from the map is unboxed here, so
                // the values compare numerically.
                if (selectedPositions.get(this.selectedPosition) != null && selectedPositions.get(this.selectedPosition) == helper.getAdapterPosition()) {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                    bgLayout.setBackgroundResource(R.drawable.solid_circle_eaf6fe);
                } else {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                    bgLayout.setBackgroundResource(R.drawable.solid_circle_ebebeb);
                }
            }

            public void setPosition(int position) {
                this.selectedPosition = position;
            }
        }
    }
}
