/*
 * Shows a title-less dialog with a title, a description and a text field prefilled with a starting
 * value, and reports confirm or cancel to a listener. Title and description are read from fields
 * only when onCreate runs init, so they must be set before the dialog is first shown; any
 * dismissal then hides the activity's system UI.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.support.component.util.AndroidApiUtils;

public class TextDialog extends Dialog {

    private Activity context;
    private TEventListener eventListener;
    private String title, desc;
    private EditText editText;
    private TextView desctv, sure, titletv, cancle;
    /**
     * Shared by both buttons: confirm passes the field's text to the listener only when it is
     * non-empty, so an empty field closes the dialog without onSureClick; cancel closes the dialog
     * first and then notifies.
     */
    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textdlg_sure:
                    if (eventListener != null) {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            editText.getText().toString().trim();
                            eventListener.onSureClick(editText.getText().toString());
                        }
                    }
                    dismiss();
                    break;
                case R.id.textdlg_cancle:
                    dismiss();
                    if (eventListener != null) {
                        eventListener.onCancleClick();
                    }
                    break;
            }
        }
    };
    private String mEdittext;

    public TextDialog(Activity context, String editext, TEventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        this.context = context;
        this.mEdittext = editext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cardtextdialog);
        init();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes a String, so a String argument picks this overload over Dialog.setTitle(CharSequence)
     * and only updates the field; after onCreate it no longer changes the shown title.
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
        titletv = (TextView) findViewById(R.id.textdlg_title);
        desctv = (TextView) findViewById(R.id.textdlg_desc);
        titletv.setText(title);
        desctv.setText(desc);
        editText = (EditText) findViewById(R.id.text_dlg_name);
        editText.setText(mEdittext);
        sure = (TextView) findViewById(R.id.textdlg_sure);
        cancle = (TextView) findViewById(R.id.textdlg_cancle);

        // Runs for any dismissal, including back press or a touch outside, not just the two
        // buttons.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                AndroidApiUtils.hideSystemUI(context);
            }
        });

        sure.setOnClickListener(viewOnClickListener);
        cancle.setOnClickListener(viewOnClickListener);
    }

    public interface TEventListener {
        void onSureClick(String string);

        void onCancleClick();
    }
}
