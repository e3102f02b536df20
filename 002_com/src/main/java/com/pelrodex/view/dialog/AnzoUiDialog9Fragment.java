/*
 * Fills the card with a bold title, a single-line EditText and two buttons. The input is created
 * in fillContent and kept in a field. getInputText therefore reads the live text once the view
 * exists, and the pre-filled description before then. The left button has no listener and only
 * closes the dialog. The right one runs the caller's listener, which then has to dismiss the
 * dialog itself.
 */
package com.pelrodex.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A title with a text input (pre-filled with the description message) and two buttons; the
 * right button's listener reads the text with getInputText().
 */
public class AnzoUiDialog9Fragment extends AnzoUiBaseDialogFragment {

    private String contentMessage;
    private String describtionMessage;
    private String leftButtonMessage;
    private String rightButtonMessage;
    private View.OnClickListener rightClickListener;
    private EditText input;

    public void setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
    }

    public void setDescribtionMessage(String describtionMessage) {
        this.describtionMessage = describtionMessage;
    }

    public void setLeftButtonMessage(String leftButtonMessage) {
        this.leftButtonMessage = leftButtonMessage;
    }

    public void setRightButtonMessage(String rightButtonMessage) {
        this.rightButtonMessage = rightButtonMessage;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** The text typed into the input, trimmed; before the dialog is shown, the pre-filled text. */
    public String getInputText() {
        // input stays null until fillContent runs. Until then the description is returned trimmed,
        // or "" when none was set; e.g. "  abc " gives "abc".
        if (input == null) {
            return describtionMessage == null ? "" : describtionMessage.trim();
        }
        return input.getText().toString().trim();
    }

    @Override
    protected void fillContent(Context context, LinearLayout card) {
        addText(context, card, contentMessage, 16, true);
        // Each view creation makes a new EditText and points the field at it, so getInputText
        // always reads the current one.
        input = new EditText(context);
        input.setSingleLine(true);
        if (describtionMessage != null) {
            input.setText(describtionMessage);
            // Puts the cursor after the pre-filled text, e.g. at index 3 for "abc", so typing
            // appends to it.
            input.setSelection(describtionMessage.length());
        }
        card.addView(input);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(makeButton(context, leftButtonMessage, "取消", null),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(makeButton(context, rightButtonMessage, "确定", rightClickListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons);
    }
}
