/*
 * Opens CardDetailActivity for a card id string and a role id, started from BaseActivity's current
 * activity; calls with either value null or empty do nothing.
 */
package com.evvenix.hs.js;

import android.content.Intent;
import android.text.TextUtils;

import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.ui.BaseActivity;

/**
 * 展示卡牌详情的页面
 */
public class JsCardInfo {

    public static void showCardsInfoDlg(String id, String roleid) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(roleid)) {
            Intent intent = new Intent();
            // The extra keys id and roleid are what CardDetailActivity receives.
            intent.putExtra("id", id);
            intent.putExtra("roleid", roleid);
            intent.setClass(BaseActivity.getCurrentActivity(), CardDetailActivity.class);
            BaseActivity.getCurrentActivity().startActivity(intent);
        }
    }

}
