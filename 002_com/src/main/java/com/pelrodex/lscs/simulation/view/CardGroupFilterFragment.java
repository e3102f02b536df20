/*
 * Bottom sheet that lists filter groups, each with a grid of options, and keeps at most one picked
 * option per group. The outer adapter binds each group and gives its nested grid adapter the
 * group's index. Tapping an option writes the group index and option index into the caller's
 * selectedIndexes map and redraws the grid, whose items highlight by reading that same map. Reset
 * and Confirm hand the map to FilterActionListener and close the sheet. initView must run before
 * initData, and the map must be set before any option is bound or tapped.
 */
package com.pelrodex.lscs.simulation.view;

import android.annotation.SuppressLint;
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
import com.pelrodex.lscs.cards.entity.CardFilterDetail;

import java.util.List;
import java.util.Map;

public class CardGroupFilterFragment extends FastOriginalBottomSheetFragment {

    private RecyclerView recyclerView;
    private TextView resetView, confirmView;
    private List<CardFilterDetail> filterDetails;
    private FilterActionListener listener;
    private GroupFilterAdapter groupAdapter;
    /**
     * Keyed by group position in the outer list, valued by the picked option's position in that
     * group's grid. It is the caller's map, so selections update it in place.
     */
    private Map<Integer, Integer> selectedIndexes;

    /**
     * The no-argument constructor leaves the data, map and listener null.
     */
    public CardGroupFilterFragment() {
    }

    @SuppressLint("ValidFragment")
    public CardGroupFilterFragment(List<CardFilterDetail> details, Map<Integer, Integer> selectedIndexes, FilterActionListener listener) {
        this.filterDetails = details;
        this.selectedIndexes = selectedIndexes;
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses recyclerView, so initView must already have run.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        groupAdapter = new GroupFilterAdapter(R.layout.lscs_item_common_group_filter, filterDetails);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void onViewClick(View v, int id) {
        // Both buttons pass confirmView, not the clicked view, along with the current map. A null
        // listener returns before dismiss and keeps the sheet open; other ids are ignored.
        if (R.id.tvReset == id) {
            if (listener == null) {
                return;
            }
            listener.onReset(confirmView, selectedIndexes);
        } else if (R.id.tvConfirm == id) {
            if (listener == null) {
                return;
            }
            listener.onConfirm(confirmView, selectedIndexes);
        } else {
            return;
        }
        this.dismiss();
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rvMain);
        resetView = rootView.findViewById(R.id.tvReset);
        resetView.setOnClickListener(this);
        confirmView = rootView.findViewById(R.id.tvConfirm);
        confirmView.setOnClickListener(this);
        LinearLayout buttonsLayout = rootView.findViewById(R.id.layoutBtns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_cardgroup_filter;
    }

    @Override
    protected int getPeekHeight() {
        // The peek height is three quarters of the screen width; for example, 1080 px wide gives
        // 810 px.
        return DensityUtil.getScreenWidth(getActivity()) * 3 / 4;
    }

    public interface FilterActionListener {
        void onReset(View btnView, Map<Integer, Integer> selectedIndexes);

        void onConfirm(View btnView, Map<Integer, Integer> selectedIndexes);
    }

    class GroupFilterAdapter extends BaseQuickAdapter<CardFilterDetail, BaseViewHolder> {

        public GroupFilterAdapter(int layoutResId, @Nullable List<CardFilterDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardFilterDetail item) {
            TextView tvTitle = helper.getView(R.id.tvTitle);
            RecyclerView recyclerView = helper.getView(R.id.rvMain);

            tvTitle.setText(item.getName());

            // The group index is captured at bind time, and the click listener below uses it as
            // the map key.
            int position = helper.getAdapterPosition();

            // The nested grid and its adapter are built only on a view holder's first bind.
            // Recycled holders reuse them and just get new data and a new group index.
            if (recyclerView.getAdapter() == null) {
                // groups named "来源" use three columns, all others four
                if(item.getName().contains("来源")){
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                }else{
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                }
                ItemFilterAdapter adapter = new ItemFilterAdapter(R.layout.lscs_item_common_item_filter);

                recyclerView.setAdapter(adapter);
            }
            ItemFilterAdapter adapter = (ItemFilterAdapter) recyclerView.getAdapter();
            // Tells the grid which map key belongs to its group, so convert can find the
            // selection.
            adapter.setSelectedPosition(position);
            adapter.setNewData(item.getValues());
            // The listener is replaced on every bind, so the captured position matches the group
            // now shown.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int itemPosition) {

                    // Overwrites any earlier choice in this group; for example, tapping the third
                    // option of group 1 stores 1 → 2. notifyDataSetChanged then redraws every
                    // option so the old highlight clears.
                    selectedIndexes.put(position, itemPosition);

                    adapter.notifyDataSetChanged();
                }
            });
        }

        class ItemFilterAdapter extends BaseQuickAdapter<CardFilterDetail, BaseViewHolder> {

            /**
             * Holds the group index from the outer list, not an option index.
             */
            private int selectedPosition;

            public ItemFilterAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder helper, CardFilterDetail item) {
                TextView tvMain = helper.getView(R.id.tvMain);
                RelativeLayout layoutMain = helper.getView(R.id.layoutMain);

                tvMain.setText(item.getName());

                int resId;
                // An option is highlighted only when its group's entry equals its own position.
                // The null check skips groups with no choice, since unboxing null would throw.
                if (selectedIndexes.get(selectedPosition) != null
                        && selectedIndexes.get(selectedPosition) == helper.getAdapterPosition()) {
                    tvMain.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                    resId = R.drawable.solid_circle_eaf6fe;
                } else {
                    tvMain.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                    resId = R.drawable.solid_circle_ebebeb;
                }
                layoutMain.setBackgroundResource(resId);
            }

            public void setSelectedPosition(int position) {
                this.selectedPosition = position;
            }
        }
    }
}
