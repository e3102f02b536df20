/*
 * Shows a dialog with a single text field prefilled from the constructor. Title and description
 * come through setters. onCreate binds the views and fills them. Sure passes the entered text to
 * the listener only if it is non-empty, and Cancel dismisses and then notifies. Every dismissal
 * sets the activity's soft input to always hidden and hides the system UI.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.support.component.util.AndroidApiUtils;

public class NumDialog extends Dialog {
	public interface EventListener {
		void onSureClick(String name);

		void onCancleClick();
	}

	private TextView titletv;
	private TextView desctv;
	private TextView sure;
	private TextView cancle;
	private String title;
	private String desc;
    private Activity context;

	private String meditstr;
	private EditText editText;
	private EventListener eventListener;

	public NumDialog(Activity context, String meditstr, EventListener eventListener) {
		super(context);
		this.eventListener = eventListener;
		this.meditstr = meditstr;
        this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.numdialog);
		init();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * This String overload takes precedence over Dialog.setTitle(CharSequence) for String
	 * arguments and only stores the value. init applies it during onCreate, so a call after the
	 * first creation does not change the text on screen. The same holds for setDesc.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	private void init() {
		titletv = (TextView) findViewById(R.id.numdlg_title);
		desctv = (TextView) findViewById(R.id.numdlg_desc);
		titletv.setText(title);
		desctv.setText(desc);
		editText = (EditText) findViewById(R.id.num_dlg_name);
		editText.setText(meditstr);
		sure = (TextView) findViewById(R.id.numdlg_sure);
		cancle = (TextView) findViewById(R.id.numdlg_cancle);
        // Covers every way the dialog closes, so the activity's keyboard and system bars are
        // restored whichever button or cancel was used.
        setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface arg0) {
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                AndroidApiUtils.hideSystemUI(context);
            }
        });
		sure.setOnClickListener(viewOnClickListener);
		cancle.setOnClickListener(viewOnClickListener);
	}

	private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.numdlg_sure:
				// An empty field dismisses without calling onSureClick, so the caller gets neither
				// callback in that case. The text is passed as typed, with no trimming.
				if (eventListener != null && !TextUtils.isEmpty(editText.getText().toString())) {
					eventListener.onSureClick(editText.getText().toString());
				}
				dismiss();
				break;
			// Cancel dismisses before notifying, the reverse order from Sure.
			case R.id.numdlg_cancle:
				dismiss();
				if (eventListener != null) {
					eventListener.onCancleClick();
				}
				break;
			}
		}
	};
}
