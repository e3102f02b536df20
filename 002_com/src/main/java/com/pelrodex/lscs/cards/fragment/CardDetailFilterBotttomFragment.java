/*
 * A bottom sheet that shows the filter groups of CardDetailNewActivity. Each group is a title over
 * a grid of options. onAttach takes the group list and a selection map from the host activity. The
 * map goes from group position to chosen option position, and option taps write into it directly.
 * initData needs filterList, which initView finds. Reset and Confirm only forward to the listener
 * given in the constructor, then close the sheet.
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
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.entity.FilterCommonBean;

import java.util.List;
import java.util.Map;

public class CardDetailFilterBotttomFragment extends FastOriginalBottomSheetFragment {

    private List<FilterCommonBean> filterItems;
    private Map<Integer,Integer> selectedMap;

    private RecyclerView filterList;
    private DetailGroupFilterAdapter groupAdapter;
    private TextView resetButton;
    private TextView confirmButton;

    /**
     * Only the one-argument constructor sets this field. With the no-argument constructor it stays
     * null, so Reset and Confirm return before dismiss and the sheet stays open.
     */
    private DetailFilterActionListener actionListener;

    public interface DetailFilterActionListener {
        void onConfirm(View view);
        void onReset(View view);
    }

    @SuppressLint("ValidFragment")
    public CardDetailFilterBotttomFragment(DetailFilterActionListener actionListener) {
        super();
        this.actionListener = actionListener;
    }

    public CardDetailFilterBotttomFragment() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        groupAdapter = new DetailGroupFilterAdapter(R.layout.lscs_item_common_group_filter,filterItems);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setAdapter(groupAdapter);
    }

    /**
     * Both callbacks get confirmButton as their view, even for Reset. Only those two ids reach
     * dismiss; any other click returns first.
     */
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
        LinearLayout layoutBtns = rootView.findViewById(R.id.layoutBtns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_carddetail_bottom_filter;
    }

    @Override
    protected int getPeekHeight() {
        // Two thirds of the screen height in integer math; for example, 1920 becomes 3840 / 3 =
        // 1280.
        return DensityUtil.getScreenHeight(getActivity()) * 2 / 3;
    }

    /**
     * Requires the host to be CardDetailNewActivity; any other activity makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        filterItems = ((CardDetailNewActivity)getActivity()).getFilterList();
        selectedMap = ((CardDetailNewActivity)getActivity()).getFilterSelection();

    }

    class DetailGroupFilterAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {
        public DetailGroupFilterAdapter(int layoutResId, @Nullable List<FilterCommonBean> data) {
            super(layoutResId, data);
        }

        /**
         * A row view that is being reused keeps its inner grid adapter, which is made once, and
         * each bind only updates its group position, data and click listener. Groups whose name
         * contains "排位等级" get three columns and the rest get four.
         */
        @Override
        protected void convert(BaseViewHolder helper, FilterCommonBean item) {
            final TextView title = helper.getView(R.id.tvTitle);
            final RecyclerView grid = helper.getView(R.id.rvMain);
            title.setText(item.getName());

            // The row's position is captured so that the click listener writes to this group's key
            // in selectedMap.
            final int position = helper.getAdapterPosition();
            if (grid.getAdapter() == null) {
                grid.setLayoutManager(item.getName().contains("排位等级")
                        ? new GridLayoutManager(mContext, 3)
                        : new GridLayoutManager(mContext, 4));
                grid.setAdapter(new DetailItemFilterAdapter(R.layout.lscs_item_common_item_filter));
            }

            final DetailItemFilterAdapter adapter = (DetailItemFilterAdapter) grid.getAdapter();
            adapter.setPosition(position);
            adapter.setNewData(item.getValues());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                    // put replaces any earlier choice for the group, so each group keeps at most
                    // one selection. The adapter parameter hides the outer one and refers to this
                    // grid, which is redrawn to move the highlight.
                    selectedMap.put(position, position2);
                    adapter.notifyDataSetChanged();
                }
            });

        }

        /**
         * position is the group index. It is used to look up that group's selection in the outer
         * fragment's selectedMap.
         */
        class DetailItemFilterAdapter extends BaseQuickAdapter<FilterCommonBean,BaseViewHolder> {
            private int position;
            public DetailItemFilterAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder holder, FilterCommonBean item) {
                TextView title = holder.getView(R.id.tvMain);
                RelativeLayout layout = holder.getView(R.id.layoutMain);
                title.setText(item.getName());
                int res;
                // An option is highlighted when the stored index for its group equals its own
                // position. For example, with {1→2}, the third option of group 1 is highlighted. A
                // group with no entry shows every option unchecked.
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
