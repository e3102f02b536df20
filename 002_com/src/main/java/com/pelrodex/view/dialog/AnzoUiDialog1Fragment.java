/*
 * Fills the base card with the message and then a row of two equal-width buttons, left before
 * right. Labels fall back to the cancel and confirm defaults when they are unset or empty. A
 * button without a listener only closes the dialog. Every setter must be called before the view is
 * built, because fillContent reads the fields only once.
 */
package com.pelrodex.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Message with two buttons (left: cancel-like, right: confirm-like).
 */
public class AnzoUiDialog1Fragment extends AnzoUiBaseDialogFragment {

    protected String contentMessage;
    protected String leftButtonMessage;
    protected String rightButtonMessage;
    protected View.OnClickListener leftClickListener;
    protected View.OnClickListener rightClickListener;

    public void setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
    }

    public void setLeftButtonMessage(String leftButtonMessage) {
        this.leftButtonMessage = leftButtonMessage;
    }

    public void setRightButtonMessage(String rightButtonMessage) {
        this.rightButtonMessage = rightButtonMessage;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    protected void fillContent(Context context, LinearLayout card) {
        // A null message gives an empty text row that still keeps its 12 dp bottom spacing.
        addText(context, card, contentMessage, 15, false);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both buttons splits the row in half, however long the labels
        // are.
        buttons.addView(makeButton(context, leftButtonMessage, "取消", leftClickListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(makeButton(context, rightButtonMessage, "确定", rightClickListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons);
    }
}
