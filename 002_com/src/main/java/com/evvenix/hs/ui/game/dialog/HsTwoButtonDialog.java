/*
 * Shows a two-button confirm dialog. The message and both button labels are given to the
 * constructor and applied when onCreate binds the views. Left and right clicks go to the
 * EventListener and each one dismisses the dialog. On any dismissal the owning activity's
 * soft-input mode is set to always hidden.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvenix.hs.R;

public class HsTwoButtonDialog extends Dialog {
	public interface EventListener {
		void onClickLeft();

		void onClickRight();
	}

	private TextView tv_dlg_text;
	private TextView tv_dlg_left;
	private TextView tv_dlg_right;
	private EventListener eventListener;
	private String tipText;
	private String leftText;
    private String rightText;
    /**
     * The owning activity, kept so the dismiss listener can change the activity window's
     * soft-input mode.
     */
    private Activity context;

	public HsTwoButtonDialog(Activity context, String text, String left, String right, EventListener eventListener) {
		super(context);
		this.eventListener = eventListener;
		this.tipText = text;
		this.leftText = left;
        this.context = context;
        this.rightText = right;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_two_button_layout);
		findView();
	}

	/**
	 * The text setters work only after onCreate has bound the TextViews; before that the view
	 * fields are still null.
	 */
	public void setDialogText(String text) {
		tv_dlg_text.setText(text);
	}

	public void setLeftText(String text) {
		tv_dlg_left.setText(text);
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
        // Registered on the dialog itself, so it runs for button dismissals and for back or
        // outside cancels alike.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
	}

	private View.OnClickListener viewOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The left button notifies the listener before dismissing.
			case R.id.tv_dlg_left:
				if (eventListener != null) {
					eventListener.onClickLeft();
				}
				dismiss();
				break;
			// The right button dismisses first and then notifies, the reverse order from the left
			// button.
			case R.id.tv_dlg_right:
				dismiss();
				if (eventListener != null) {
					eventListener.onClickRight();
				}
				break;
			}

		}
	};
}
