/*
 * Receives a broadcast whose "js_json_data" string extra holds a JSON object, parses it with
 * fastjson, and acts only when its "dataGame" field is "lscs". dispatchEvent picks a handler from
 * "dataType". "card_detail" opens a card detail dialog through JsCardInfo, and "card_down" gathers
 * ids, role, title and tag values into a JsCardDown and runs it. Any other type is ignored. The
 * five tag values are kept in instance fields between the read of "tags" and the JsCardDown
 * constructor.
 */
package com.evvenix.hs.plug.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsBroadcastReceiver extends BroadcastReceiver {
    private static final String DATA_TYPE = "dataType";
    private static final String DATA_GAME = "dataGame";
    private static final String THIS_GAME = "lscs";
    private static final String DATA_ID = "dataId";
    private static final String DATA_ROLE_ID = "dataRoleId";
    private static final String DATA_ROLE_NAME = "dataRoleName";

    private static final String DATA_TITLE = "dataTitle";
    private static final String TAB_TAG = "tags";
    private static final String IMPORTANT_IDS = "core_ids";

    //下载、普通收藏（是否标准），稀有度（模式类型），产出途径，收藏类型，金币价格
    private String model_type; //模式类型
    /**
     * Filled from key "2" of the "tags" object; like the other tag fields, it is only assigned
     * when "tags" is present.
     */
    private String speed_info; //稀有度
    private String way_info;   //产出途径
    private String type_info;  //收藏类型
    private String price_info; //价格

    private static final String TYPE_CARD_DETAIL = "card_detail";
    private static final String TYPE_CARD_DOWN = "card_down";
    @Override
    public void onReceive(Context context, Intent intent) {
        String jsonStr = intent.getStringExtra("js_json_data");

        JSONObject json;
        try {
            // A parse exception prints its trace and drops the broadcast without any handler
            // running.
            json = JSON.parseObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Guards the case where parsing produced no object, so the field reads below never run on
        // null.
        if (json == null) {
            return;
        }

        if(checkIsThisGame(json)) {
            dispatchEvent(json);
        }
    }

    private void dispatchEvent(JSONObject json) {
        String dataType = json.getString(DATA_TYPE);
        // The constant goes on the left of equals, so a missing "dataType" (null) matches neither
        // branch and nothing happens.
        if (TYPE_CARD_DETAIL.equals(dataType)) {
            HandleCardInfo(json);
        } else if (TYPE_CARD_DOWN.equals(dataType)) {
            HandleCardDown(json);
        }
    }

    private Boolean checkIsThisGame(JSONObject json) {
        String dataGame = json.getString(DATA_GAME);
        // equals on the constant also turns a missing "dataGame" into false rather than an
        // exception.
        return THIS_GAME.equals(dataGame) ? true : false;
    }

    private void HandleCardInfo(JSONObject json) {
        String cards_id = json.getString(DATA_ID);
        String oc_id = json.getString(DATA_ROLE_ID);
        // JsCardInfo returns without showing anything if either id is empty.
        JsCardInfo.showCardsInfoDlg(cards_id, oc_id);
    }

    private void HandleCardDown(JSONObject json) {
        // A comma-separated id list; JsCardDown merges runs of equal adjacent ids into counts.
        String ids = json.getString(DATA_ID);

        String occpation_ID = json.getString(DATA_ROLE_ID);
        String occpation_name = json.getString(DATA_ROLE_NAME);
        String cards_name = json.getString(DATA_TITLE);
        String important_ids = json.getString(IMPORTANT_IDS);
        JSONObject jsonObject = json.getJSONObject(TAB_TAG);
        // Without a "tags" object these fields are not reassigned, so they pass on whatever they
        // already hold (null on a fresh receiver).
        if(jsonObject != null){
            model_type = jsonObject.getString("1");//模式类型
            speed_info = jsonObject.getString("2");
            way_info = jsonObject.getString("3");//产出途径
            type_info = jsonObject.getString("4");
            price_info = jsonObject.getString("5");
        }

        // Argument order matters: the eighth parameter becomes the production-way value and the
        // last two become type and price.
        JsCardDown jsCardDown = new JsCardDown(cards_name, ids,important_ids, occpation_ID, occpation_name,model_type,speed_info,way_info,type_info,price_info);
        jsCardDown.run();
    }
}
