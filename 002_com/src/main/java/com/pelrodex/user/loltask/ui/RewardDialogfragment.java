/*
 * Builds in code a white vertical dialog with a centred title and two tappable rows. The rows show
 * the amounts from the arguments "rewardNum" and "rewardNumB". Callers set the two click listeners
 * and then call showDialog. Each row takes the listener held in its field when the view is
 * created, so the order of those calls matters. Missing arguments show "0".
 */
package com.pelrodex.user.loltask.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lets the user choose one of two rewards of a task: arguments "rewardNum" (reward a) and
 * "rewardNumB" (reward b).
 */
public class RewardDialogfragment extends DialogFragment {

    /**
     * Read once, when onCreateView builds row a; a null value leaves that row with no click
     * action.
     */
    private View.OnClickListener rewardAListener;
    private View.OnClickListener rewardBListener;

    public void setRewardAListener(View.OnClickListener listener) {
        this.rewardAListener = listener;
    }

    public void setRewardBListener(View.OnClickListener listener) {
        this.rewardBListener = listener;
    }

    /**
     * Adds the dialog through the activity's support fragment manager under the tag
     * "RewardDialogfragment"; set both listeners before this call.
     */
    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "RewardDialogfragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // With no arguments an empty Bundle is used, so both amounts fall back to "0" instead of
        // failing on a null Bundle.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 20 dp turned into pixels by the screen density and truncated: at density 2.75 this gives
        // 55 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("请选择奖励");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        layout.addView(title);
        // The listener field's value is passed now, at view creation; a listener set after the
        // view exists does not reach this row.
        layout.addView(button(context, "金币 x" + args.getString("rewardNum", "0"), rewardAListener));
        layout.addView(button(context, "礼券 x" + args.getString("rewardNumB", "0"), rewardBListener));
        return layout;
    }

    /**
     * Builds one centred blue row that runs the given listener when tapped; its 12 dp vertical
     * padding is truncated to whole pixels, e.g. 12 × 2.75 = 33 px.
     */
    private TextView button(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#3f8cf3"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setOnClickListener(listener);
        return view;
    }
}
