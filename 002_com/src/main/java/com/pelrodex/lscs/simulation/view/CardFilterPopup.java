/*
 * Shows a focusable popup holding a two-column grid of card filters, built once in the constructor
 * around a single CardFilterAdapter. Callers set the item click listener and an optional dismiss
 * listener, then push filter details and a position through setFilterData, which hands them to the
 * adapter and redraws the grid. Closing the popup through dismiss also notifies the dismiss
 * listener.
 */
package com.pelrodex.lscs.simulation.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.adapter.CardFilterAdapter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;

import lib.ui.listener.DismissListener;

import java.util.List;

public class CardFilterPopup extends PopupWindow {

    private RecyclerView filterRecycler;
    private CardFilterAdapter filterAdapter;
    private DismissListener dismissListener;
    private Activity activity;

    public CardFilterPopup(Activity activity) {
        super(activity);

        this.activity = activity;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The empty ColorDrawable background, outside touchability and focus together let a tap
        // outside the content or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        View popupView = LayoutInflater.from(activity).inflate(R.layout.lscs_popup_card_group_filter, null);
        setContentView(popupView);

        filterRecycler = popupView.findViewById(R.id.filter_popup_rv);
        // Two columns per row; the adapter is created once below, so every setter in this class
        // acts on that one instance.
        filterRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        filterRecycler.addItemDecoration(new SpacesItemDecoration(10, false));

        filterAdapter = new CardFilterAdapter(activity);
        filterRecycler.setAdapter(filterAdapter);
    }

    public void setFilterClickListener(View.OnClickListener listener)
    {
        filterAdapter.setItemClickListener(listener);
    }

    public void setDismissListener(DismissListener listener)
    {
        this.dismissListener = listener;
    }

    public void setFilterData(List<CardFilterDetail> details, int position)
    {
        filterAdapter.setFilters(details, position);
        // The whole grid is rebound because the adapter is given no finer change notice.
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // The window closes first and the optional listener runs afterwards.
        super.dismiss();
        if(dismissListener != null)
        {
            dismissListener.onDismiss();
        }
    }
}
