/*
 * Dialog with several modes. type_Prompt shows a message, type_show shows a message that turns
 * into a name editor on confirm, type_edit shows a name editor checked against existing names, and
 * type_zero shows a plain text line. onCreate picks the visible sections by type, loads the list
 * of names already in use from a JSON file, and prefills the editor. onClick reads the current
 * type, so after show_sure switches it to type_edit, the next confirm behaves differently.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.plug.base.utils.JsonUtils;
import com.evvenix.support.component.util.ToastUtil;

/**
 * 包含各种模式的顾名思义弹窗
 */
public class PromptDlg extends Dialog implements View.OnClickListener {

    private TextView prompt_dlg_sure;
    private TextView prompt_dlg_Cancel;
    private TextView cart_name, prt_dlg_text, prt_dlg_NOtext;
    private LinearLayout prompt_dlg_text, prompt_dlg_edit;
    private EditText prompt_dlg_name;

    public static final int type_Prompt = 0;//提示式
    public static final int type_edit = 1;//命名
    public static final int type_show = 2;//展示
    public static final int type_zero = 4;//空
    private int type = type_Prompt;
    private EventListener eventListener;
    /**
     * Name placed into the editor. cards_name_old keeps the same starting value, so the duplicate
     * check lets an unchanged name pass.
     */
    private String cards_name = "";
    private String Title = "";
    private Context mContext;
    /**
     * Comma-separated names already in use, read from the "cards_name" key of the JSON file, or
     * empty when that key is absent.
     */
    private String cards_name1 = "";
    private String cards_name_old = "";

    public PromptDlg(Context context, int type, String cards_name, String Title, EventListener eventListener) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.cards_name = cards_name;
        this.cards_name_old = cards_name;
        this.Title = Title;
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

        // type_edit writes its title into cart_name and then falls through to default to show the
        // editor; any unknown type also shows the editor. type_zero sets prt_dlg_NOtext even when
        // Title is empty, hides prt_dlg_text and the editor, and leaves prompt_dlg_text as it is.
        switch (type) {
            case type_Prompt:
            case type_show:
                prompt_dlg_text.setVisibility(View.VISIBLE);
                prompt_dlg_edit.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(Title)) {
                    prt_dlg_text.setText(Title);
                }
                break;
            case type_edit:
                if (!TextUtils.isEmpty(Title)) {
                    cart_name.setText(Title);
                }
            default:
                prompt_dlg_text.setVisibility(View.GONE);
                prompt_dlg_edit.setVisibility(View.VISIBLE);
                break;
            case type_zero:
                prt_dlg_NOtext.setText(Title);
                prt_dlg_NOtext.setVisibility(View.VISIBLE);
                prt_dlg_text.setVisibility(View.GONE);
                prompt_dlg_edit.setVisibility(View.GONE);
                break;
        }

        cards_name1 = JsonUtils.getJsonObjFormJsonFile(mContext, "jsonFile").optString("cards_name", "");
        prompt_dlg_name = (EditText) findViewById(R.id.prompt_dlg_name);
        prompt_dlg_name.setText(cards_name);
    }

    /**
     * Switches a dialog into edit mode in place: it hides the message, refills the editor with
     * cards_name and shows the editor. It uses views bound in onCreate, so it must run after
     * onCreate.
     */
    public void show_sure() {
        this.type = type_edit;
        prompt_dlg_text.setVisibility(View.GONE);
        prompt_dlg_name.setText(cards_name);
        prompt_dlg_edit.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Cancel notifies the listener before dismissing, in every mode.
            case R.id.prompt_dlg_Cancel:
                if (eventListener != null) {
                    eventListener.onClickCancel();
                }
                dismiss();
                break;
            case R.id.prompt_dlg_sure:
                // type_Prompt and a valid type_edit reach the dismiss below. type_show and failed
                // edit checks return early and keep the dialog open. type_zero has no case here,
                // so it dismisses without a callback.
                switch (type) {
                    case type_Prompt:
                        if (eventListener != null) {
                            eventListener.onClickSure(type_Prompt, null);
                        }
                        break;
                    case type_edit://自定义名字
                        if (TextUtils.isEmpty(prompt_dlg_name.getText().toString())) {
                            ToastUtil.showToast(getContext(), "请输入名称");
                            return;
                        }

                        String CardsName = prompt_dlg_name.getText().toString();
                        // Example: with names in use "A,B" and an old name "A", entering "B" is
                        // rejected, entering "A" passes because it equals the old name, and
                        // entering "C" passes.
                        String[] NameArry = cards_name1.split(",");
                        boolean is_Named = false;
                        for (int i = 0; i < NameArry.length; i++) {
                            if (!TextUtils.isEmpty(CardsName) && CardsName.equals(NameArry[i]) && !cards_name_old.equals(NameArry[i])) {
                                ToastUtil.showToast(getContext(), "命名重复，请重新输入");
                                is_Named = true;
                                break;
                            }
                        }
                        if (is_Named) {
                            return;
                        }
                        if (eventListener != null) {
                            eventListener.onClickSure(type_edit, prompt_dlg_name.getText().toString());
                        }
                        break;
                    case type_show://展示卡组
                        show_sure();
                        return;
                }
                dismiss();
                break;
        }
    }

    //监听回调
    public interface EventListener {
        void onClickSure(int type, String cards_name);

        void onClickCancel();

    }
}
