/*
 * The host activity is stored in onAttach, so context and mContext are ready before any hook runs.
 * Subclasses supply a layout and, optionally, a height. The sizing in onStart runs on every
 * onStart, once the dialog exists, which is when its design_bottom_sheet container can be found
 * and reshaped.
 */
package com.evvenix.next.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the filter sheets that slide up from the bottom. onCreateView inflates getLayoutId
 * into rootView; onViewCreated calls initView, then initData. Views given this as their click
 * listener reach onViewClick with their id. When getPeekHeight answers more than 0 the sheet
 * opens at that height, and is no taller.
 */
public abstract class FastOriginalBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    protected View rootView;
    protected Activity context;
    protected Activity mContext;

    @Override
    public void onAttach(Context ctx) {
        // Both fields name the same host activity.
        context = getActivity();
        mContext = context;
        super.onAttach(ctx);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with the container for its layout params but not attached, as onCreateView
        // requires; the dialog attaches it itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        int height = getPeekHeight();
        Dialog dialog = getDialog();
        // A height of 0 or less keeps the library's own peek height and state. Without a dialog
        // there is no sheet container to size.
        if (height <= 0 || dialog == null) {
            return;
        }
        // The view the support BottomSheetDialog wraps the content in; its id comes from the
        // design library.
        View sheet = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            // With a height of 600, the container becomes 600 px tall and the peek is also 600 px,
            // so the sheet opens at its full size with no room left to expand.
            params.height = height;
            sheet.setLayoutParams(params);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            behavior.setPeekHeight(height);
            // Starting expanded shows the whole sheet at once instead of the collapsed state.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    protected abstract int getLayoutId();

    /** Finds the views in rootView. */
    protected void initView() {
    }

    /** Fills the sheet. */
    protected void initData(Bundle savedInstanceState) {
    }

    /** Height of the open sheet in px; 0 leaves the default. */
    protected int getPeekHeight() {
        return 0;
    }

    /** A click on a view that has this sheet as its listener. */
    protected void onViewClick(View v, int id) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }
}
