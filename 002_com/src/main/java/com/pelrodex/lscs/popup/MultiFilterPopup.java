/*
 * Shows a full-screen drop-down filter panel over a recycler view, whose layout, adapter and
 * bottom bar change with the selected index read from the CardListManager. Indexes 1001, 1002,
 * 1003 and 1005 show a single-choice grid through CardFilterAdapter, and item clicks there go
 * straight to the confirm listener. Index 1004 shows a sectioned multi-choice grid through
 * MultiFilterAdapter, with a reset and confirm bar that writes the adapter's selections back into
 * the manager. currentMode records the last mode drawn, so the layout manager and adapter are
 * replaced only when the mode changes. setFilterPresenter must be called before the popup is
 * shown, because the bottom-bar listener uses the manager without a null check.
 */
package com.pelrodex.lscs.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.cards.adapter.CardFilterAdapter;
import com.pelrodex.lscs.cards.adapter.MultiFilterAdapter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cards.entity.MultiFilterBean;
import com.pelrodex.lscs.presenter.CardListManager;
import com.pelrodex.view.R;
import com.pelrodex.view.base.BaseRecyclerPopup;

import java.util.List;

/**
 * 多选筛选框
 */

public class MultiFilterPopup extends BaseRecyclerPopup {
    private Context context;
    private CardListManager filterPresenter;
    private CardFilterAdapter singleAdapter;
    private MultiFilterAdapter multiAdapter;
    /**
     * Mode last drawn by updateFilterView. It is 0 until the first draw, then one of 1001 to 1005,
     * and it decides whether the layout manager, adapter and bottom bar must be replaced.
     */
    private int currentMode;
    private View.OnClickListener bottomClickListener;
    /**
     * Listener with an empty body, given to the multi adapter. Selections reach the manager only
     * when the confirm button is pressed.
     */
    private View.OnClickListener emptyClickListener;
    /**
     * Caller's listener. It fires after confirm or reset in mode 1004 and on every item click of
     * the single-choice adapter.
     */
    private View.OnClickListener confirmListener;
    private View bottomBar;

    public MultiFilterPopup(Activity activity) {
        super(activity);
        this.context = activity;
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.b_14)));
        setOutsideTouchable(false);
        // initListeners must run before initBottomBar; otherwise the reset and confirm buttons
        // would receive a null bottomClickListener.
        initListeners();
        initBottomBar();
        singleAdapter = new CardFilterAdapter(activity);
        multiAdapter = new MultiFilterAdapter(activity);
        multiAdapter.setClickListener(emptyClickListener);
        int padding = DensityUtil.dp2px(5.0F, this.activity);
        recyclerView.setPadding(padding, padding, padding, padding);
    }

    private void initBottomBar() {
        bottomBar = LayoutInflater.from(activity).inflate(com.pelrodex.lscs.R.layout.lscs_multi_filter_bot, null, false);
        bottomBar.findViewById(com.pelrodex.lscs.R.id.filter_multi_reset).setOnClickListener(bottomClickListener);
        bottomBar.findViewById(com.pelrodex.lscs.R.id.filter_multi_ensure).setOnClickListener(bottomClickListener);
        bottomBar.setBackgroundColor(activity.getResources().getColor(com.pelrodex.lscs.R.color.b_2));
        int padding = DensityUtil.dp2px(15.0F, activity);
        bottomBar.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bar is added once here; updateFilterView only toggles its visibility afterwards.
        addBottomView(bottomBar, layoutParams);
    }

    private void initListeners() {
        bottomClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == com.pelrodex.lscs.R.id.filter_multi_ensure) {
                    // Confirm acts only while the manager's index is 1004; in every other mode the
                    // press is ignored.
                    if (filterPresenter.getSelectedIndex() != 1004) {
                        return;
                    }
                    // Copies the adapter's selection map and selected details into the manager.
                    // They are handed back to the adapter the next time the popup enters mode
                    // 1004.
                    SparseArray<Boolean> selections = multiAdapter.getSelections();
                    filterPresenter.setSelectedMap(selections);
                    filterPresenter.setSelectedDetails(multiAdapter.getSelectedDetails());
                    if (confirmListener == null) {
                        return;
                    }
                    confirmListener.onClick(v);
                } else if (id == com.pelrodex.lscs.R.id.filter_multi_reset) {
                    if (filterPresenter.getSelectedIndex() != 1004) {
                        return;
                    }
                    // Reset clears the manager's state first, then gives the now-empty map back to
                    // the adapter so the grid redraws with nothing checked, and notifies the
                    // caller the same way confirm does.
                    filterPresenter.clearSelectedMap();
                    filterPresenter.clearSelectedDetails();
                    multiAdapter.setSelections(filterPresenter.getSelectedMap());
                    multiAdapter.notifyDataSetChanged();
                    if (confirmListener == null) {
                        return;
                    }
                    confirmListener.onClick(v);
                }
            }
        };
        emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void onHide() {
        super.onHide();
        dismiss();
    }

    /**
     * The same listener receives confirm and reset presses and also single-choice item clicks, so
     * one callback serves both kinds of filter.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        singleAdapter.setItemClickListener(confirmListener);
    }

    public void setFilterPresenter(CardListManager filterPresenter) {
        this.filterPresenter = filterPresenter;
    }

    /**
     * 更新筛选项
     */
    public void updateFilterView() {
        // Reads the manager's selected index and rebuilds the list for that mode. An index outside
        // 1001 to 1005 leaves the view and currentMode unchanged.
        if (filterPresenter == null) {
            return;
        }
        List<CardFilterDetail> filterDetails;
        int checkIndex;
        int singleMode = 0;
        switch (filterPresenter.getSelectedIndex()) {
            case 1001:
                singleMode = 1001;
                filterDetails = filterPresenter.getFamilyFilter();
                checkIndex = filterPresenter.getFamilyIndex();
                // When coming from no mode or from the multi grid, attach the single adapter in 5
                // columns and hide the bar. When coming from 1005, the adapter is already
                // attached, so only the columns change from 4 to 5. Moving between 1001, 1002 and
                // 1003 swaps only the data.
                if (currentMode == 0 || currentMode == 1004) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                    recyclerView.setAdapter(singleAdapter);
                    bottomBar.setVisibility(View.GONE);
                } else if (currentMode == 1005) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                }
                singleAdapter.setFilters(filterDetails, checkIndex);
                singleAdapter.notifyDataSetChanged();
                currentMode = singleMode;
                break;
            case 1002:
                singleMode = 1002;
                filterDetails = filterPresenter.getRarityFilter();
                checkIndex = filterPresenter.getRarityIndex();
                if (currentMode == 0 || currentMode == 1004) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                    recyclerView.setAdapter(singleAdapter);
                    bottomBar.setVisibility(View.GONE);
                } else if (currentMode == 1005) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                }
                singleAdapter.setFilters(filterDetails, checkIndex);
                singleAdapter.notifyDataSetChanged();
                currentMode = singleMode;
                break;
            case 1003:
                singleMode = 1003;
                filterDetails = filterPresenter.getCostFilter();
                checkIndex = filterPresenter.getCostIndex();
                if (currentMode == 0 || currentMode == 1004) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                    recyclerView.setAdapter(singleAdapter);
                    bottomBar.setVisibility(View.GONE);
                } else if (currentMode == 1005) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                }
                singleAdapter.setFilters(filterDetails, checkIndex);
                singleAdapter.notifyDataSetChanged();
                currentMode = singleMode;
                break;
            case 1004:
                // The multi grid is rebuilt only on entry into mode 1004. Showing it again while
                // already in 1004 keeps the adapter's unconfirmed selections instead of reloading
                // them from the manager.
                if (currentMode != 1004) {
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                    // With 4 spans, an item of view type 1001 fills a row by itself and every
                    // other item takes one column. For example, one such item followed by six
                    // options lays out as rows of 1, 4 and 2 items.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // 标题项占满一行
                            if (1001 == multiAdapter.getItemViewType(position)) {
                                return 4;
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(multiAdapter);
                    List<MultiFilterBean> filterBeans = filterPresenter.getMultiFilters();
                    multiAdapter.setBeans(filterBeans);
                    multiAdapter.setSelections(filterPresenter.getSelectedMap());
                    multiAdapter.notifyDataSetChanged();
                    // The bar is shown only when there are options to confirm or reset.
                    if (filterBeans == null || filterBeans.isEmpty()) {
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
                currentMode = 1004;
                break;
            case 1005:
                singleMode = 1005;
                filterDetails = filterPresenter.getSourceFilter();
                checkIndex = filterPresenter.getSourceIndex();
                // Mode 1005 uses 4 columns, and the layout and adapter are replaced on any entry
                // into it. The bar is hidden only on the first draw or when leaving the multi
                // grid, since the single-choice modes already keep it hidden.
                if (currentMode != 1005) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    recyclerView.setAdapter(singleAdapter);
                    if (currentMode == 0 || currentMode == 1004) {
                        bottomBar.setVisibility(View.GONE);
                    }
                }
                singleAdapter.setFilters(filterDetails, checkIndex);
                singleAdapter.notifyDataSetChanged();
                currentMode = singleMode;
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // singleAdapter is null only until the constructor assigns it. After that, every opening
        // re-reads the manager's index so the list matches the current mode.
        if (singleAdapter == null) {
            return;
        }
        updateFilterView();
    }
}
