/*
 * Bottom sheet offering share, copy and an optional edit row plus a cancel button. Any tap other
 * than cancel goes to the listener given at construction, and then the sheet closes.
 */
package com.pelrodex.lscs.simulation.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.next.base.FastOriginalBottomSheetFragment;
import com.pelrodex.lscs.R;

@SuppressLint("ValidFragment")
public class CardGamerDetailShareFragment extends FastOriginalBottomSheetFragment {

    private TextView cancelView;
    private LinearLayout shareLayout, copyLayout, editLayout;

    private View.OnClickListener clickListener;
    private boolean showEdit;

    /**
     * The listener and edit flag come through the constructor rather than arguments, so they live
     * only on this instance. initView reads showEdit when it builds the view.
     */
    public CardGamerDetailShareFragment(View.OnClickListener clickListener, boolean showEdit) {
        this.clickListener = clickListener;
        this.showEdit = showEdit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onViewClick(View v, int id) {
        // Cancel only dismisses. Any other registered view is forwarded to clickListener first;
        // with no listener the method returns early and the sheet stays open.
        if (R.id.tvCancel != id) {
            if (clickListener == null) {
                return;
            }
            clickListener.onClick(v);
        }
        this.dismiss();
    }

    @Override
    protected void initView() {
        cancelView = rootView.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);

        shareLayout = rootView.findViewById(R.id.layoutShare);
        shareLayout.setVisibility(View.VISIBLE);
        shareLayout.setOnClickListener(this);

        copyLayout = rootView.findViewById(R.id.layoutCopy);
        // The copy row is wired for clicks but hidden, so it cannot be tapped.
        copyLayout.setVisibility(View.GONE);
        copyLayout.setOnClickListener(this);

        // When showEdit is false the edit row is never looked up, so editLayout stays null.
        if (showEdit) {
            editLayout = rootView.findViewById(R.id.layoutEdit);
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_share_common;
    }
}
