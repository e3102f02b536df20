/*
 * Confirmation dialog with a message and two text buttons whose labels come from the constructor.
 * onCreate sets the layout, and findView binds the three TextViews, fills them, and routes both
 * buttons to one click listener. That listener calls the matching EventListener method and
 * dismisses the dialog. Whenever the dialog is dismissed, the owning activity's window is set to
 * keep the soft keyboard hidden.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvenix.hs.plug.R;

public class HsTwoButtonDialog extends Dialog {
    private EventListener eventListener;
    /**
     * The owning activity; its window is the one whose soft input mode changes on dismiss.
     */
    private Activity context;
    private TextView tv_dlg_text;
    private String tipText;
    private String leftText;
    private String rightText;
    private TextView tv_dlg_left;
    private TextView tv_dlg_right;


    public HsTwoButtonDialog(Activity context, String tipText, String leftText, String rightText, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        this.tipText = tipText;
        this.leftText = leftText;
        this.context = context;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button_layout);
        findView();
    }

    /**
     * Works only after onCreate has run, because the TextViews are assigned in findView. The same
     * holds for the two setters below.
     */
    public void setDialogText(String title) {
        tv_dlg_text.setText(title);
    }

    public void setLeftText(String left) {
        tv_dlg_left.setText(left);
    }

    public void setRightText(String text) {
        tv_dlg_right.setText(text);
    }

    private void findView() {
        tv_dlg_text = (TextView) findViewById(R.id.tv_dlg_text);
        tv_dlg_left = (TextView) findViewById(R.id.tv_dlg_left);
        tv_dlg_right = (TextView) findViewById(R.id.tv_dlg_right);
        setDialogText(tipText);
        setLeftText(leftText);
        setRightText(rightText);
        tv_dlg_left.setOnClickListener(viewOnClickListener);
        tv_dlg_right.setOnClickListener(viewOnClickListener);
        // This runs for any dismissal, whether from a button or from other ways of closing the
        // dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    //监听回调
    public interface EventListener {
        void onClickLeft();

        void onClickRight();
    }

    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The left button notifies the listener before dismissing. The right button asks the
            // dialog to dismiss first and then notifies.
            switch (v.getId()) {
                case R.id.tv_dlg_left:
                    if (null != eventListener) {
                        eventListener.onClickLeft();
                    }
                    dismiss();
                    break;
                case R.id.tv_dlg_right:
                    dismiss();
                    if (null != eventListener) {
                        eventListener.onClickRight();
                    }
                    break;
            }
        }
    };
}
