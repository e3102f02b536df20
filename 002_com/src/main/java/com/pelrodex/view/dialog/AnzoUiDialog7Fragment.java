/*
 * Fills the card with a bold 17 sp title, a 14 sp body and one button. The button gets a null
 * listener, so a tap always just closes the dialog.
 */
package com.pelrodex.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title and a longer left-aligned explanation, closed by one button.
 */
public class AnzoUiDialog7Fragment extends AnzoUiBaseDialogFragment {

    private String titleText;
    private String contentText;
    private String buttonText;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    protected void fillContent(Context context, LinearLayout card) {
        addText(context, card, titleText, 17, true);
        TextView content = addText(context, card, contentText, 14, false);
        // addText centres every row, so the body's gravity is set back to start afterwards to
        // left-align longer text.
        content.setGravity(Gravity.START);
        card.addView(makeButton(context, buttonText, "知道了", null));
    }
}
