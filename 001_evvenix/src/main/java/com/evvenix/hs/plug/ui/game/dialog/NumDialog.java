/*
 * Dialog that asks the user to edit a text value prefilled from the constructor, with a title and
 * a description that callers set beforehand. onCreate sets the layout, and init binds the views,
 * fills them, and connects both buttons to one click listener. Confirm passes non-empty text to
 * EventListener, and cancel reports a cancel. Every dismissal sets the activity window to keep the
 * soft keyboard hidden and calls hideSystemUI on it.
 */
package com.evvenix.hs.plug.ui.game.dialog;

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

import com.evvenix.hs.plug.R;
import com.evvenix.support.component.util.AndroidApiUtils;

public class NumDialog extends Dialog {
    private TextView sure;
    private TextView cancle;
    private EventListener eventListener;
    private String title;
    private String desc;
    private TextView titletv;
    private TextView desctv;
    private String meditstr;
    private Activity context;
    private EditText editText;

    public NumDialog(Activity context, String editext, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        this.meditstr = editext;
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
     * This overloads Dialog.setTitle(CharSequence) for String arguments and only stores the value.
     * It takes effect only if called before onCreate, because init copies the title into its
     * TextView once.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Same rule as setTitle: the description must be set before onCreate to appear.
     */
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
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
                    // Empty text is not passed on, but the dialog still dismisses, so a blank
                    // confirm closes with no callback.
                    if (null != eventListener && !TextUtils.isEmpty(editText.getText().toString())) {
                        eventListener.onSureClick(editText.getText().toString());
                    }
                    dismiss();
                    break;
                case R.id.numdlg_cancle:
                    // Cancel dismisses first and then notifies, the reverse of the confirm order.
                    dismiss();
                    if (null != eventListener) {
                        eventListener.onCancleClick();
                    }
                    break;
            }
        }
    };

    //监听回调
    public interface EventListener {
        void onCancleClick();

        void onSureClick(String num);
    }
}
