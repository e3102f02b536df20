/*
 * Shows a non-focusable drop-down list of past search strings in a single-column recycler view and
 * forwards taps to a CardCallback set by the caller. The adapter is redrawn on each show, so items
 * passed earlier through setHistory appear.
 */
package com.pelrodex.lscs.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pelrodex.lscs.callback.CardCallback;
import com.pelrodex.lscs.cards.adapter.SearchHistoryAdapter;
import com.pelrodex.view.base.BaseRecyclerPopup;

import java.util.List;

/**
 * 搜索历史
 */

public class SearchHistoryPopup extends BaseRecyclerPopup {
    private SearchHistoryAdapter historyAdapter;

    public SearchHistoryPopup(Activity activity) {
        super(activity);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new SearchHistoryAdapter(activity);
        recyclerView.setAdapter(historyAdapter);
    }

    public void setHistoryClickListener(CardCallback historyClickListener) {
        this.historyAdapter.setCallback(historyClickListener);
    }

    public void setHistory(List<String> histories) {
        // Null or empty input is ignored and the adapter keeps its previous items, so this method
        // cannot clear the history.
        if (histories == null || histories.isEmpty()) {
            return;
        }
        historyAdapter.setItems(histories);
    }

    public void refreshHistory() {
        // Redraws the adapter's current items without passing a new list.
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        historyAdapter.notifyDataSetChanged();
    }
}
