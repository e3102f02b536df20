/*
 * Shows a title, a description and an edit field prefilled with the constructor string, and
 * reports the user's choice through TEventListener. Title and description are read only when
 * onCreate runs, so setTitle and setDesc must be called before the dialog is first shown. The sure
 * button passes the trimmed text to the listener, but only when the field is not empty. The cancel
 * button notifies the listener after dismissing. Every dismissal hides the owning activity's
 * system UI again.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.support.component.util.AndroidApiUtils;

public class TextDialog extends Dialog {

    /**
     * onSureClick receives the trimmed field text, and only when the field was non-empty.
     * onCancleClick runs after the dialog is already dismissed.
     */
    public interface TEventListener
    {
        public void onSureClick(String string);

        public void onCancleClick();
    }

    private String mEdittext;
    private String title;
    private String desc;
    private TEventListener eventListener;
    private TextView titletv;
    private TextView desctv;
    private TextView sure;
    private TextView cancle;
    private EditText editText;
    private android.app.Activity context;

    /**
     * string is the initial content of the edit field. eventListener may be null, since both click
     * paths check it before calling.
     */
    public TextDialog(Activity context, String string, TEventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        this.context = context;
        this.mEdittext = string;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cardtextdialog);
        init();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the value, which init copies into the TextView during onCreate. A call after the
     * first show does not change what is on screen.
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
        // Runs on every dismissal, whether from either button or from outside the buttons.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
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
                case R.id.textdlg_sure:
                    // Dismiss happens whether or not the listener was called, so an empty field
                    // closes the dialog silently.
                    if (eventListener != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String trim = editText.getText().toString().trim();
                        eventListener.onSureClick(trim);
                    }
                    dismiss();
                    break;
                // Cancel dismisses before notifying, the reverse of the sure path.
                case R.id.textdlg_cancle:
                    dismiss();
                    if (eventListener != null) {
                        eventListener.onCancleClick();
                    }
                    break;
            }
        }
    };
}
