/*
 * Shows a bottom sheet of filter groups for a GameTrendFactionFragment parent, each group a title
 * over a four-column grid of options. The group list and the group-to-option selection map come
 * from the parent fragment in onAttach. Tapping an option records it and redraws that group's grid
 * while the sheet stays open, so several groups can be chosen before the reset or confirm button
 * hands control to the listener and closes the sheet.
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
import com.pelrodex.lscs.simulation.view.GameTrendFactionFragment;

import java.util.List;
import java.util.Map;

public class GameTrendFactionFilterBotttomFragment extends FastOriginalBottomSheetFragment {
    private RecyclerView recyclerView;
    private TextView resetButton;
    private TextView confirmButton;
    private List<FilterCommonBean> filterItems;
    /**
     * Group position to chosen option position; the nested grids read it to decide which option to
     * highlight.
     */
    private Map<Integer, Integer> selectedPositions;
    private FactionFilterListener listener;
    private FactionFilterGroupAdapter groupAdapter;

    public GameTrendFactionFilterBotttomFragment() {
    }

    @SuppressLint("ValidFragment")
    public GameTrendFactionFilterBotttomFragment(FactionFilterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle bundle) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        groupAdapter = new FactionFilterGroupAdapter(R.layout.lscs_item_common_group_filter, filterItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.tvReset) {
            if (listener == null) {
                return;
            }
            listener.onReset(confirmButton);
        } else {
            if (id != R.id.tvConfirm) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onConfirm(confirmButton);
        }
        dismiss();
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rvMain);
        resetButton = rootView.findViewById(R.id.tvReset);
        resetButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(this);
        LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(R.id.layoutBtns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_common_bottom_filter;
    }

    @Override
    protected int getPeekHeight() {
        // Two thirds of the screen height, rounded down: a 2400-pixel screen gives 1600.
        return DensityUtil.getScreenHeight(getActivity()) * 2 / 3;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Requires this sheet to be shown as a child of a GameTrendFactionFragment; otherwise
        // getParentFragment is null or of another type and these calls throw.
        filterItems = ((GameTrendFactionFragment) getParentFragment()).getFilters();
        selectedPositions = ((GameTrendFactionFragment) getParentFragment()).getSelectedIndexes();
    }

    public interface FactionFilterListener {
        /**
         * The listener decides what reset and confirm do with the selection map; this sheet only
         * calls them and then dismisses.
         */
        void onReset(View view);

        void onConfirm(View view);

    }

    class FactionFilterGroupAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {

        public FactionFilterGroupAdapter(int layoutResId, @Nullable List<FilterCommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterCommonBean item) {
            final TextView titleText = helper.getView(R.id.tvTitle);
            final RecyclerView itemList = helper.getView(R.id.rvMain);
            titleText.setText(item.getName());
            // Row index of this group, used as the map key and handed to the nested adapter on
            // every bind.
            final int position = helper.getAdapterPosition();
            // The grid and its adapter are created only the first time a holder is bound; later
            // binds reuse them and only swap the group position and option data.
            if (itemList.getAdapter() == null) {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                itemList.setLayoutManager(layoutManager);
                FactionFilterItemAdapter itemAdapter = new FactionFilterItemAdapter(R.layout.lscs_item_common_item_filter);
                itemList.setAdapter(itemAdapter);
            }
            final FactionFilterItemAdapter itemAdapter = (FactionFilterItemAdapter) itemList.getAdapter();
            itemAdapter.setPosition(position);
            itemAdapter.setNewData(item.getValues());
            // Rebound each time so the click captures this bind's group position rather than the
            // one the recycled holder showed before.
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                    selectedPositions.put(position, pos);
                    // Redraws every option in this group so the previous choice loses its
                    // highlight and the new one gains it; other groups keep theirs because each
                    // has its own map entry.
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }

        class FactionFilterItemAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {

            /**
             * Owning group's position, used as the key into selectedPositions.
             */
            private int selectedPosition;

            public FactionFilterItemAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder helper, FilterCommonBean item) {
                final TextView nameText = helper.getView(R.id.tvMain);
                final RelativeLayout bgLayout = helper.getView(R.id.layoutMain);
                nameText.setText(item.getName());
                // The selected look is the checked text colour on solid_circle_fffff2de. Example:
                // after tapping the first option of group 0 the map holds {0=0}, so only position
                // 0 of that grid matches.
                if (selectedPositions.get(this.selectedPosition) != null && selectedPositions.get(this.selectedPosition) == helper.getAdapterPosition()) {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                    bgLayout.setBackgroundResource(R.drawable.solid_circle_fffff2de);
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
