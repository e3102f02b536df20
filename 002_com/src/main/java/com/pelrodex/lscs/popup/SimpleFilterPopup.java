/*
 * Shows a full-screen single-choice filter grid whose options come from a CardLibraryPresenter,
 * chosen by its sort index (1001, 1002 or 1003). The grid has 20 spans and every item takes
 * spanCount of them, so spanCount alone sets how many options fit in a row. setFilterPresenter
 * prepares the option lists, each showAsDropDown re-reads the index and refills the adapter, and
 * item clicks go to the listener given to setItemClickListener.
 */
package com.pelrodex.lscs.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.cards.adapter.CardFilterAdapter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.presenter.CardLibraryPresenter;
import com.pelrodex.view.R;
import com.pelrodex.view.base.BaseRecyclerPopup;

import java.util.List;

/**
 * 简单筛选条件弹框
 */

public class SimpleFilterPopup extends BaseRecyclerPopup {
    /**
     * Spans each item takes out of 20. A value of 5 gives 4 items per row and 4 gives 5 items per
     * row; the span lookup reads it for every position.
     */
    private int spanCount = 5;
    private CardLibraryPresenter filterPresenter;
    private CardFilterAdapter adapter;

    public SimpleFilterPopup(Activity activity) {
        super(activity);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.b_14)));
        setOutsideTouchable(false);

        adapter = new CardFilterAdapter(activity);

        // 20 is a multiple of both 4 and 5, so the same grid can show rows of 4 or 5 items by
        // changing only the span per item.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5 * 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanCount;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        int padding = DensityUtil.dp2px(10.0F, this.activity);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onHide() {
        super.onHide();
        dismiss();
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        adapter.setItemClickListener(clickListener);
    }

    public void setFilterPresenter(CardLibraryPresenter filterPresenter) {
        this.filterPresenter = filterPresenter;
        // A non-null presenter gets loadRoleFilters and initFilterOptions called as soon as it is
        // set, so its lists are prepared before the first show. A null presenter only clears the
        // reference.
        if (this.filterPresenter != null) {
            this.filterPresenter.loadRoleFilters();
            this.filterPresenter.initFilterOptions(activity);
        }
    }

    /**
     * 更新筛选项
     */
    public void updateFilterView() {
        // When there is no presenter or the index is not 1001 to 1003, the adapter gets null and
        // 0, and spanCount keeps its last value.
        List<CardFilterDetail> filters = null;
        int checkIndex = 0;
        if (filterPresenter != null) {
            // Roles (1001) and models (1002) use span 4, giving 5 per row; costs (1003) use span
            // 5, giving 4 per row.
            switch (filterPresenter.getSortIndex()) {
                case 1001:
                    filters = filterPresenter.getRoleFilters();
                    checkIndex = filterPresenter.getRoleIndex();
                    spanCount = 4;
                    break;
                case 1003:
                    filters = filterPresenter.getConsumeFilters();
                    checkIndex = filterPresenter.getConsumeIndex();
                    spanCount = 5;
                    break;
                case 1002:
                    filters = filterPresenter.getModelFilters();
                    checkIndex = filterPresenter.getModelIndex();
                    spanCount = 4;
                    break;
            }
        }
        adapter.setFilters(filters, checkIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // adapter is null only until the constructor assigns it. After that, every opening
        // rebuilds the list for the presenter's current sort index.
        if (adapter == null) {
            return;
        }
        updateFilterView();
    }
}
