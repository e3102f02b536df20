/*
 * Fills the base card with the message and one button, labelled with the default confirm text when
 * none is set. Without a confirm listener the button only closes the dialog; with one, the
 * listener has to close it.
 */
package com.pelrodex.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Message with a single confirm button.
 */
public class AnzoUiDialog3Fragment extends AnzoUiBaseDialogFragment {

    private String contentMessage;
    private String confirmButtonMessage;
    private View.OnClickListener confirmClickListener;

    public void setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
    }

    public void setConfirmButtonMessage(String confirmButtonMessage) {
        this.confirmButtonMessage = confirmButtonMessage;
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    protected void fillContent(Context context, LinearLayout card) {
        addText(context, card, contentMessage, 15, false);
        // Added without layout params, so the vertical card's defaults apply and the button spans
        // the full width.
        card.addView(makeButton(context, confirmButtonMessage, "确定", confirmClickListener));
    }
}
