/*
 * Shows one dialog with several modes chosen by type: prompt and show display a message, edit
 * shows a name field, and zero shows a different message line. What the sure button does depends
 * on type. Prompt notifies and dismisses. Edit checks that the name is non-empty and not already
 * among the names in the "cards_name" value of a JSON file read in onCreate, then notifies. Show
 * switches in place to edit mode without closing. Cancel always notifies and dismisses.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.Tool.JsonUtils;
import com.evvenix.support.component.util.ToastUtil;

import org.json.JSONObject;

public class PromptDlg extends Dialog implements View.OnClickListener {
    public interface EventListener {
        void onClickSure(int type, String name);

        void onClickCancel();
    }
    /**
     * There is no constant for 3. Any value not listed here takes the default branch in onCreate,
     * which shows the edit field.
     */
    public static final int type_Prompt = 0;// 提示
    public static final int type_edit = 1;// 编辑
    public static final int type_show = 2;// Show
    public static final int type_zero = 4;// 为0

    private int type = 0;
    private TextView prompt_dlg_Cancel;
    private TextView prompt_dlg_sure;
    private TextView prt_dlg_text;
    private TextView prt_dlg_NOtext;
    private LinearLayout prompt_dlg_text,prompt_dlg_edit;
    private Context mContext;

    private String cards_name = "";
    private String Title = "";
    private EventListener eventListener;
    private EditText prompt_dlg_name;
    /**
     * Comma-separated existing names, loaded from the JSON file during onCreate and used for the
     * duplicate check.
     */
    private String cards_name1 = "";
    /**
     * The starting name, kept apart from the field so that keeping the current name is not
     * reported as a duplicate.
     */
    private String cards_name_old = "";
    private TextView cart_name ;


    public PromptDlg(Context context, int type, String name, String title, EventListener eventListener) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.cards_name = name;
        this.cards_name_old = name;
        this.Title = title;
        this.eventListener = eventListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prompt_dlg);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        prompt_dlg_sure = (TextView) findViewById(R.id.prompt_dlg_sure);
        prompt_dlg_sure.setOnClickListener(this);
        prt_dlg_NOtext = (TextView) findViewById(R.id.prt_dlg_NOtext);
        prt_dlg_text = (TextView) findViewById(R.id.prt_dlg_text);
        cart_name = (TextView) findViewById(R.id.cart_name);

        prompt_dlg_Cancel = (TextView) findViewById(R.id.prompt_dlg_Cancel);
        prompt_dlg_Cancel.setOnClickListener(this);

        prompt_dlg_text = (LinearLayout) findViewById(R.id.prompt_dlg_text);
        prompt_dlg_edit = (LinearLayout) findViewById(R.id.prompt_dlg_edit);
        switch (type) {
            case type_Prompt:
            case type_show:
                prompt_dlg_text.setVisibility(View.VISIBLE);
                prompt_dlg_edit.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(Title)) {
                    prt_dlg_text.setText(Title);
                }
                break;
            // type_edit has no break and falls into default, so edit and any unlisted type both
            // hide the text area and show the edit area. Only edit puts the title into cart_name.
            case type_edit:
                if (!TextUtils.isEmpty(Title)) {
                    cart_name.setText(Title);
                }
                default:
                    prompt_dlg_text.setVisibility(View.GONE);
                    prompt_dlg_edit.setVisibility(View.VISIBLE);
                    break;
            // Hides prt_dlg_text and the edit area but leaves the prompt_dlg_text container as the
            // layout set it, so the alternate line shows inside it.
            case type_zero:
                prt_dlg_NOtext.setText(Title);
                prt_dlg_NOtext.setVisibility(View.VISIBLE);
                prt_dlg_text.setVisibility(View.GONE);
                prompt_dlg_edit.setVisibility(View.GONE);
                break;
        }
        // Read on every onCreate, so the duplicate list reflects the file at creation time, not at
        // click time.
        JSONObject jsonObject = JsonUtils.getJsonObjFormJsonFile(mContext,
                "jsonFile");
        cards_name1 = jsonObject.optString("cards_name", "");
        prompt_dlg_name = (EditText) findViewById(R.id.prompt_dlg_name);
        prompt_dlg_name.setText(cards_name);
    }

    /**
     * Switches to edit mode after creation. Setting type makes the next sure click run the edit
     * validation, and the field is reset to the constructor's name.
     */
    public void show_sure() {
        type = type_edit;
        prompt_dlg_text.setVisibility(View.GONE);
        prompt_dlg_name.setText(cards_name);
        prompt_dlg_edit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_dlg_sure:
                switch (type) {
                    case type_Prompt:
                        if (eventListener != null) {
                            eventListener.onClickSure(type_Prompt, null);
                        }
                        break;
                    case type_edit:
                        // An empty name shows a toast and returns, so the dialog stays open.
                        if (TextUtils.isEmpty(prompt_dlg_name.getText().toString())) {
                            ToastUtil.showToast(getContext(), "请输入名称");
                            return;
                        }
                        boolean find = false;
                        String name1 =prompt_dlg_name.getText().toString();
                        // For example, with names "Deck A,Deck B" and old name "Deck A", entering
                        // "Deck A" passes and "Deck B" shows the duplicate toast. When the loaded
                        // value is empty, split gives one empty string, which never equals a
                        // non-empty name.
                        String[] split = cards_name1.split(",");
                        for (int i = 0; i < split.length; i++) {
                            if (!TextUtils.isEmpty(name1)&&name1.equals(split[i])&&!cards_name_old.equals(split[i])) {
                                ToastUtil.showToast(getContext(), "命名重复，请重新输入");
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            if (eventListener != null) {
                                eventListener.onClickSure(type, prompt_dlg_name.getText().toString());
                            }
                        } else {
                            // Returning here skips dismiss, so the user can correct a duplicate
                            // name.
                            return;
                        }
                        break;
                    case type_show:
                        // Returns before dismiss so the dialog stays open, now in edit mode.
                        show_sure();
                        return;
                    // type_zero and any other value just dismiss without calling the listener.
                    default:
                        break;
                }
                dismiss();
                break;
            case R.id.prompt_dlg_Cancel:
                // Cancel notifies before dismissing, whatever the mode.
                if (eventListener != null) {
                    eventListener.onClickCancel();
                }
                dismiss();
                break;
        }
    }
}
