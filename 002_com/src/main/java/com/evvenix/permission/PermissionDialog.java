package com.evvenix.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;

/**
 * Dialog asking the user to grant permissions: a message with a left and a right button, set as on
 * AnzoUiDialog1Fragment but laid out plainly (no card, the buttons at the end). The buttons only
 * call the listeners set on them; the listeners decide whether to dismiss.
 */
public class PermissionDialog extends AnzoUiDialog1Fragment {

    /**
     * Shows the dialog over the given screen.
     */
    @Override
    public void showStyleDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PermissionDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView content = new TextView(getActivity());
        content.setText(contentMessage);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding / 2, 0, 0);
        buttons.addView(createButton(leftButtonMessage, leftClickListener));
        buttons.addView(createButton(rightButtonMessage, rightClickListener));
        root.addView(buttons);
        return root;
    }

    private Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
