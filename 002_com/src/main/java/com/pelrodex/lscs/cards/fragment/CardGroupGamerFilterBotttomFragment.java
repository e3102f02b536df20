/*
 * Shows filter groups taken from the parent list fragment as a bottom sheet, each group with a
 * grid of options, and records the option picked in each group. onAttach fetches both the group
 * list and the selection map from the parent before any view exists. initView finds the list and
 * the two buttons, then initData binds the outer adapter, whose rows each build a nested option
 * adapter. Reset and confirm pass the confirm button to the listener and then close the sheet.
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

public class CardGroupGamerFilterBotttomFragment extends FastOriginalBottomSheetFragment {

    /**
     * Each group's getValues supplies the options for its nested grid; stays null until onAttach.
     */
    private List<FilterCommonBean> filterList;
    /**
     * Maps a group's adapter position to the adapter position of its chosen option, so a new pick
     * in a group replaces the old one.
     */
    private Map<Integer, Integer> selectedPositions;

    private RecyclerView recyclerView;
    private TextView resetButton, confirmButton;
    private GroupFilterAdapter adapter;

    /**
     * Only the listener constructor sets this; with the empty constructor it stays null and
     * neither button does anything.
     */
    private FilterActionListener listener;

    public interface FilterActionListener {

        void onReset(View confirmButton);

        void onConfirm(View confirmButton);
    }

    public CardGroupGamerFilterBotttomFragment() {

    }

    @SuppressLint("ValidFragment")
    public CardGroupGamerFilterBotttomFragment(FilterActionListener listener) {
        this.listener = listener;
    }

    /**
     * Uses recyclerView, which initView assigns, so it must run after initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new GroupFilterAdapter(R.layout.lscs_item_common_group_filter, filterList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    class GroupFilterAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {

        public GroupFilterAdapter(int layoutResId, @Nullable List<FilterCommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, FilterCommonBean filterCommonBean) {
            final TextView nameText = viewHolder.getView(R.id.tvTitle);
            final RecyclerView recyclerView = viewHolder.getView(R.id.rvMain);
            nameText.setText(filterCommonBean.getName());

            final int position = viewHolder.getAdapterPosition();
            // The first group, at position 0, never shows its title or options.
            int visibility = position == 0 ? View.GONE : View.VISIBLE;
            nameText.setVisibility(visibility);
            recyclerView.setVisibility(visibility);
            // A nested adapter is created once per row view and kept when that view is recycled,
            // so the column count is fixed at creation: three for names containing 段位 or 消耗, four
            // otherwise.
            if (recyclerView.getAdapter() == null) {
                RecyclerView.LayoutManager layoutManager = filterCommonBean.getName().contains("段位") || filterCommonBean.getName().contains("消耗")
                        ? new GridLayoutManager(mContext, 3) : new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new OptionItemAdapter(R.layout.lscs_item_common_item_filter));
            }
            final OptionItemAdapter adapter = (OptionItemAdapter) recyclerView.getAdapter();
            // The group must be set before setNewData redraws, because the option convert looks up
            // the selection by this group.
            adapter.setSelectedGroup(position);
            adapter.setNewData(filterCommonBean.getValues());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int itemPosition) {
                    // position is captured when the row is bound; tapping option 2 in group 1
                    // stores 1 to 2, and the redraw then highlights only that option.
                    selectedPositions.put(position, itemPosition);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        class OptionItemAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {

            /**
             * Adapter position of the outer row this grid belongs to, used as the key into
             * selectedPositions.
             */
            private int selectedGroup;

            public OptionItemAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder viewHolder, FilterCommonBean filterCommonBean) {
                TextView nameText = viewHolder.getView(R.id.tvMain);
                RelativeLayout mainLayout = viewHolder.getView(R.id.layoutMain);
                nameText.setText(filterCommonBean.getName());

                int resourceId;
                // The null check matters because the Integer is unboxed for the comparison; a
                // group with no pick would otherwise throw.
                if (selectedPositions.get(selectedGroup) != null
                        && selectedPositions.get(selectedGroup) == viewHolder.getAdapterPosition()) {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                    resourceId = R.drawable.solid_circle_eaf6fe;
                } else {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                    resourceId = R.drawable.solid_circle_ebebeb;
                }
                mainLayout.setBackgroundResource(resourceId);
            }

            public void setSelectedGroup(int selectedGroup) {
                this.selectedGroup = selectedGroup;
            }
        }
    }

    @Override
    protected void onViewClick(View v, int id) {
        // Without a listener both buttons return before dismiss, leaving the sheet open; clicks on
        // any other id also return.
        if (id == R.id.tvReset) {
            if (listener == null) {
                return;
            }
            listener.onReset(confirmButton);
        } else if (id == R.id.tvConfirm) {
            if (listener == null) {
                return;
            }
            listener.onConfirm(confirmButton);
        } else {
            return;
        }
        dismiss();
    }

    @Override
    protected void initView() {
        this.recyclerView = rootView.findViewById(R.id.rvMain);
        this.resetButton = rootView.findViewById(R.id.tvReset);
        resetButton.setOnClickListener(this);
        this.confirmButton = rootView.findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(this);

        LinearLayout buttonLayout = rootView.findViewById(R.id.layoutBtns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_common_bottom_filter;
    }

    @Override
    protected int getPeekHeight() {
        // The sheet peeks at two thirds of the screen height, for example 1280 px on a 1920 px
        // screen.
        return DensityUtil.getScreenHeight(getActivity()) * 2 / 3;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires this sheet to be shown as a child of CardGroupGamerListFragment;
        // otherwise the cast fails, or getParentFragment returns null and the call throws.
        filterList = ((CardGroupGamerListFragment) this.getParentFragment()).getFilters();
        selectedPositions = ((CardGroupGamerListFragment) this.getParentFragment()).getSelectedFilters();
    }
}
