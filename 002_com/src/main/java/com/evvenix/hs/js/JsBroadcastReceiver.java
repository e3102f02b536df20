/*
 * Receives broadcasts whose js_json_data extra carries a JSON string, and handles them as
 * CardJsHelper's jsCall does for the "lscs" game. A card_detail message opens the card detail
 * screen through JsCardInfo, and a card_down message runs a JsCardDown built from the deck fields.
 * Other dataType values, including is_show_cards_down, are ignored here. The tag fields are
 * instance state written by HandleCardDown.
 */
package com.evvenix.hs.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsBroadcastReceiver extends BroadcastReceiver {
    // 游戏标识
    private static final String THIS_GAME = "lscs";
    private static final String DATA_GAME = "dataGame";
    private static final String DATA_TYPE = "dataType";
    private static final String TYPE_CARD_DETAIL = "card_detail";
    private static final String DATA_ID = "dataId";
    private static final String DATA_ROLE_ID = "dataRoleId";
    private static final String TYPE_CARD_DOWN = "card_down";
    private static final String DATA_TITLE = "dataTitle";
    private static final String DATA_ROLE_NAME = "dataRoleName";
    private static final String IMPORTANT_IDS = "core_ids";
    private static final String CARD_FORMAT = "format";
    private static final String TAB_TAG = "tags";
    /**
     * Set only when a card_down message carries tags; otherwise the values left on this instance
     * are passed on.
     */
    private String model_type;
    private String speed_info; // 节奏类型标签
    private String way_info; // 打法类型标签
    private String type_info; // 流派类型标签
    private String price_info;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra or unparseable text ends handling here, either through the caught
        // exception or the null check below.
        String param = intent.getStringExtra("js_json_data");
        JSONObject data = null;
        try {
            data = JSON.parseObject(param);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (data == null) {
            return;
        }
        // Messages for any other dataGame value, or with none, are dropped.
        if (checkIsThisGame(data)) {
            dispatchEvent(data);
        }
    }

    private void dispatchEvent(JSONObject data) {
        String dataType = data.getString(DATA_TYPE);
        if (TYPE_CARD_DETAIL.equals(dataType)) {
            HandleCardInfo(data);
        } else if (TYPE_CARD_DOWN.equals(dataType)) {
            HandleCardDown(data);
        }
    }

    private Boolean checkIsThisGame(JSONObject data) {
        String tag = data.getString(DATA_GAME);
        if (THIS_GAME.equals(tag)) {
            return true;
        }
        return false;
    }

    private void HandleCardInfo(JSONObject data) {
        String card_ids = data.getString(DATA_ID);
        String role = data.getString(DATA_ROLE_ID);
        JsCardInfo.showCardsInfoDlg(card_ids,role);
    }

    private void HandleCardDown(JSONObject data) {
        String card_ids = data.getString(DATA_ID); // 卡牌id串
        String role = data.getString(DATA_ROLE_ID); // 职业id
        String occupationName = data.getString(DATA_ROLE_NAME); // 职业名称
        String card_name = data.getString(DATA_TITLE); // 套牌名
        String important_card_ids = data.getString(IMPORTANT_IDS);// 核心卡id串
        String card_type_name;
        String card_type = data.getString(CARD_FORMAT);
        // Only "2" maps to 标准; everything else, missing included, maps to 狂野, which JsCardDown
        // records as wild.
        if ("2".equals(card_type)) {
            card_type_name = "标准";
        } else {
            card_type_name = "狂野";
        }
        JSONObject tag = data.getJSONObject(TAB_TAG);
        if (tag != null) {
            model_type = tag.getString("1");
            speed_info = tag.getString("2");
            way_info = tag.getString("3");
            type_info = tag.getString("4");
            price_info = tag.getString("5");
        }
        // Runs on the receiving thread up to showing the dialog; the file write starts only after
        // the user confirms.
        new JsCardDown(card_name, card_ids, important_card_ids, role, occupationName, card_type_name, speed_info, way_info,type_info, price_info).run();
    }
}
