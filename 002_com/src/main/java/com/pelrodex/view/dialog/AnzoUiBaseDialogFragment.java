/*
 * Builds every dialog's view in code. onCreateView makes a white card with 8 dp rounded corners,
 * 20 dp padding (12 dp at the bottom) and a 270 dp minimum width. It then hands the card to the
 * subclass's fillContent to add rows. The static dp and addText helpers and makeButton give
 * subclasses text and buttons of one size and colour. Fields that a subclass reads in fillContent
 * must be set before showStyleDialog.
 */
package com.pelrodex.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Common part of the AnzoUi dialogs: a rounded white card with a vertical layout, shown with
 * showStyleDialog(activity). Subclasses fill the card in fillContent.
 */
public abstract class AnzoUiBaseDialogFragment extends DialogFragment {

    private static final String TAG = "AnzoUiDialog";

    protected abstract void fillContent(Context context, LinearLayout card);

    public void showStyleDialog(FragmentActivity activity) {
        // A null or finishing activity turns the call into a silent no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity.getSupportFragmentManager(), TAG);
    }

    public boolean isShowing() {
        // False before the dialog is created and after it has gone, since getDialog() is then null
        // or not showing.
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        card.setBackground(background);
        int padding = dp(context, 20);
        card.setPadding(padding, padding, padding, dp(context, 12));
        card.setMinimumWidth(dp(context, 270));
        // Runs on every view creation, so a recreated fragment rebuilds its rows from whatever its
        // fields hold then.
        fillContent(context, card);
        return card;
    }

    protected static int dp(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 2.625 is
        // 31.5, plus 0.5 gives 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Appends a centred, full-width text row with 12 dp of bottom spacing and returns it, so a
     * caller can adjust it further, as AnzoUiDialog7Fragment does with its left-aligned body.
     */
    protected static TextView addText(Context context, LinearLayout parent, CharSequence text, int sizeSp, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            // The paint draws a fake bold from the current typeface, with no separate bold font.
            view.getPaint().setFakeBoldText(true);
        }
        view.setPadding(0, 0, 0, dp(context, 12));
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A button that runs the listener, or just closes the dialog when there is none. */
    protected TextView makeButton(Context context, String text, String defaultText, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        // A null or empty label falls back to defaultText, so a button is never blank.
        button.setText(TextUtils.isEmpty(text) ? defaultText : text);
        button.setTextColor(Color.parseColor("#3f8cf3"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(context, 10), 0, dp(context, 10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is final and captured when the button is built. When one is set,
                // the dialog stays open unless that listener dismisses it.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    // dismissAllowingStateLoss avoids the exception that dismiss would throw if
                    // the tap arrives after the fragment's state has been saved.
                    dismissAllowingStateLoss();
                }
            }
        });
        return button;
    }
}
