/*
 * Shows a bottom sheet with one four-column grid of single-choice filter options and no reset or
 * confirm buttons. initData reads the option list and the current selected index from the
 * SurroundRoleFragment parent, then builds the grid, whose adapter highlights the option at that
 * index. A tap reports the option's position to the listener and closes the sheet; this sheet
 * never changes selectedIndex itself.
 */
package com.pelrodex.lscs.cards.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.next.base.FastOriginalBottomSheetFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.simulation.view.SurroundRoleFragment;

import java.util.List;

public class GameTrendSurroundFilterBotttomFragment extends FastOriginalBottomSheetFragment {
    private RecyclerView recyclerView;
    private List<FilterCommonBean> filterItems;
    /**
     * Position of the option shown as selected, read once in initData. It must be non-null before
     * the grid binds, since the comparison in convert unboxes it.
     */
    private Integer selectedIndex;
    private SurroundFilterListener listener;
    private SurroundFilterItemAdapter itemAdapter;

    public GameTrendSurroundFilterBotttomFragment() {
    }

    @SuppressLint("ValidFragment")
    public GameTrendSurroundFilterBotttomFragment(SurroundFilterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The parent must be a SurroundRoleFragment or this cast fails. initView must have run
        // first, because recyclerView is used below.
        filterItems = ((SurroundRoleFragment) getParentFragment()).getFilterValues();
        selectedIndex = ((SurroundRoleFragment) getParentFragment()).getSelectedIndex();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        itemAdapter = new SurroundFilterItemAdapter(R.layout.lscs_item_common_item_filter, filterItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is set through the one-argument constructor; without it a tap only
                // closes the sheet. position indexes filterItems.
                if (listener != null) {
                    listener.onItemSelected(view, position);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rvMain);
    }

    @Override
    protected int getLayoutId() {
        // A layout with no button row, as choosing an option closes the sheet directly.
        return R.layout.lscs_fragment_common_bottom_filter_without_btn;
    }

    @Override
    protected int getPeekHeight() {
        // Two thirds of the screen height with integer division: a 1280-pixel screen gives 853.
        return DensityUtil.getScreenHeight(getActivity()) * 2 / 3;
    }

    public interface SurroundFilterListener {
        void onItemSelected(View view, int position);
    }

    class SurroundFilterItemAdapter extends BaseQuickAdapter<FilterCommonBean, BaseViewHolder> {
        public SurroundFilterItemAdapter(int layoutResId, List<FilterCommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterCommonBean item) {
            final TextView nameText = helper.getView(R.id.tvMain);
            final RelativeLayout bgLayout = helper.getView(R.id.layoutMain);
            nameText.setText(item.getName());
            // With selectedIndex 2, only the third cell gets the checked colour and the
            // solid_circle_fffff2de background; every other cell gets the unchecked style.
            if (selectedIndex == helper.getAdapterPosition()) {
                nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                bgLayout.setBackgroundResource(R.drawable.solid_circle_fffff2de);
            } else {
                nameText.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                bgLayout.setBackgroundResource(R.drawable.solid_circle_ebebeb);
            }
        }
    }
}
