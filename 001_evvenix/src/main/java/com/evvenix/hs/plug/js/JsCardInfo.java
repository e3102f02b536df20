/*
 * Shows the card detail dialog for a card id and role id over the current activity, cancelable by
 * back or an outside touch, and stretched to the screen's width.
 */
package com.evvenix.hs.plug.js;

import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.ui.BaseActivity;

public class JsCardInfo {
    public static void showCardsInfoDlg(String cards_id, String oc_id) {
        // Both ids are required; if either is null or empty, no dialog is shown.
        if(TextUtils.isEmpty(cards_id) || TextUtils.isEmpty(oc_id)) {
            return;
        }

        Cards_info_Dlg dlg = new Cards_info_Dlg(BaseActivity.getCurrentActivity(), cards_id , oc_id, "0");
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

        WindowManager m = BaseActivity.getCurrentActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        // The window's attributes are read after show() and then changed, so only the width is
        // altered and the height keeps the dialog's own value.
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        dlg.getWindow().setAttributes(p);     //设置生效
    }
}
