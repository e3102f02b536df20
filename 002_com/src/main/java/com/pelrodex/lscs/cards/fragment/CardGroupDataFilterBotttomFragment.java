/*
 * A bottom sheet that shows the filter groups of the parent CardGroupDataFragment, with selections
 * kept in that fragment's map from group position to option position. Unlike the detail filter
 * sheet, it hides its Reset/Confirm row and hides the first group. A tap on an option both stores
 * the choice and confirms it. onAttach must fill the list and map before initData builds the
 * adapter from them.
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

import java.util.List;
import java.util.Map;

public class CardGroupDataFilterBotttomFragment extends FastOriginalBottomSheetFragment {

    private List<FilterCommonBean> filterItems;
    private Map<Integer,Integer> selectedMap;

    private RecyclerView filterList;
    private GroupDataGroupFilterAdapter groupAdapter;
    private TextView resetButton;
    private TextView confirmButton;
    /**
     * Set only by the one-argument constructor. If it is null, option taps still store the
     * selection but neither confirm nor dismiss.
     */
    private GroupDataFilterActionListener actionListener;
    private LinearLayout buttonLayout;

    public interface GroupDataFilterActionListener {
        void onConfirm(View view);
        void onReset(View view);
    }

    @SuppressLint("ValidFragment")
    public CardGroupDataFilterBotttomFragment(GroupDataFilterActionListener actionListener) {
        super();
        this.actionListener = actionListener;
    }

    public CardGroupDataFilterBotttomFragment() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With the button row gone, choices are confirmed by option taps in the adapter below
        // rather than through onViewClick.
        buttonLayout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        groupAdapter = new GroupDataGroupFilterAdapter(R.layout.lscs_item_common_group_filter,filterItems);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setAdapter(groupAdapter);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.tvReset) {
            if (actionListener == null) {
                return;
            }
            actionListener.onReset(confirmButton);
        } else if (id == R.id.tvConfirm) {
            if (actionListener == null) {
                return;
            }
            actionListener.onConfirm(confirmButton);
        } else {
            return;
        }
        this.dismiss();
    }

    @Override
    protected void initView() {
        filterList = rootView.findViewById(R.id.rvMain);
        resetButton = rootView.findViewById(R.id.tvReset);
        resetButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(this);
        buttonLayout = rootView.findViewById(R.id.layoutBtns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_common_bottom_filter;
    }

    @Override
    protected int getPeekHeight() {
        // Two thirds of the screen height in integer math; for example, 1920 gives 1280.
        return DensityUtil.getScreenHeight(getActivity()) * 2 / 3;
    }

    /**
     * This sheet has to be a child of CardGroupDataFragment. A null parent fragment throws
     * NullPointerException here, and any other parent type throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        filterItems = ((CardGroupDataFragment)getParentFragment()).getFilterGroups();
        selectedMap = ((CardGroupDataFragment)getParentFragment()).getSelectedIndices();

    }

    class GroupDataGroupFilterAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {
        public GroupDataGroupFilterAdapter(int layoutResId, @Nullable List<FilterCommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterCommonBean item) {
            final TextView title = helper.getView(R.id.tvTitle);
            final RecyclerView grid = helper.getView(R.id.rvMain);
            title.setText(item.getName());

            final int position = helper.getAdapterPosition();
            // The group at position 0 hides both its title and grid, so none of its options can be
            // tapped here. Its row still stays in the list.
            int visible = position == 0 ? View.GONE : View.VISIBLE;

            title.setVisibility(visible);
            grid.setVisibility(visible);

            // Made once per reused row view; later binds only update the group position, data and
            // listener. Names containing "排位等级" get three columns and the rest get four.
            if (grid.getAdapter() == null) {
                grid.setLayoutManager(item.getName().contains("排位等级") ?
                        new GridLayoutManager(mContext, 3) : new GridLayoutManager(mContext, 4));
                grid.setAdapter(new GroupDataItemFilterAdapter(R.layout.lscs_item_common_item_filter));

            }

            final GroupDataItemFilterAdapter adapter = (GroupDataItemFilterAdapter) grid.getAdapter();
            adapter.setPosition(position);
            adapter.setNewData(item.getValues());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                    // The tap replaces this group's earlier choice. Then, if a listener is set,
                    // onConfirm gets the tapped option view and the sheet closes. No notify is
                    // called, so without a listener the highlight does not move until the grid is
                    // rebound.
                    selectedMap.put(position,position2);
                    if (actionListener != null) {
                        actionListener.onConfirm(view);
                        dismiss();
                    }
                }
            });
        }


        /**
         * position is the group index, used to find this grid's selection in selectedMap.
         */
        class GroupDataItemFilterAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {
            private int position;

            public GroupDataItemFilterAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder holder, FilterCommonBean item) {
                TextView title = holder.getView(R.id.tvMain);
                RelativeLayout layout = holder.getView(R.id.layoutMain);
                title.setText(item.getName());
                int res;
                // An option is highlighted only when the stored index for its group equals its own
                // position. A group without an entry leaves every option unchecked.
                if(selectedMap.get(position) != null && selectedMap.get(position) == holder.getAdapterPosition()) {
                    title.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                    res = R.drawable.solid_circle_eaf6fe;
                } else {
                    title.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                    res = R.drawable.solid_circle_ebebeb;
                }
                layout.setBackgroundResource(res);
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
