/*
 * A load-status view that puts a stored click listener on its empty view whenever the view is
 * requested. setEmptyClickListener must run before getEmptyView for the listener to take effect;
 * before that, null is set.
 */
package com.pelrodex.lscs.simulation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrodex.view.loadstatusview.LoadStatusView;

public class CardGroupStatusView extends LoadStatusView{

    private OnClickListener emptyClickListener;

    public CardGroupStatusView(Context context) {
        super(context);
    }

    public CardGroupStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardGroupStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmptyClickListener(OnClickListener listener){
        this.emptyClickListener=listener;
    }

    @Override
    public View getEmptyView() {
        View view = super.getEmptyView();
        view.setOnClickListener(emptyClickListener);
        return view;
    }


}
