/*
 * Receives broadcasts whose js_json_data_hide extra holds a JSON string. When dataGame is "lscs"
 * and dataType is is_show_cards_down, it answers right away through
 * JSCallHelper.notifyPageFetureListener. The reply has the same content as the delayed one
 * CardJsHelper sends, with dataIsShow fixed at "1". Anything else, including text that fails to
 * parse, is dropped.
 */
package com.evvenix.hs.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.ui.JSCallHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置页面js功能的接口
 */
public class SecondJsReceiver extends BroadcastReceiver {
    // 游戏标识
    private static final String THIS_GAME = "lscs";
    private static final String THIS_TITLE = "page_feature";
    private static final String DATA_GAME = "dataGame";
    private static final String DATA_TYPE = "dataType";
    private static final String DATA_TITLE = "dataTitle";
    private static final String THIS_TYPE = "is_show_cards_down";

    @Override
    public void onReceive(Context context, Intent intent) {
        String param = intent.getStringExtra("js_json_data_hide");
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
        // Both checks must pass; a message with the right type but another game gets no reply.
        if (checkIsThisGame(data) && checkIsThisType(data)){
            JSCallHelper.notifyPageFetureListener(JugeIsShow());
        }
    }

    private Boolean checkIsThisGame(JSONObject data) {
        String tag = data.getString(DATA_GAME);
        if (THIS_GAME.equals(tag)) {
            return true;
        }
        return false;
    }

    private Boolean checkIsThisType(JSONObject data) {
        String tag = data.getString(DATA_TYPE);
        if (THIS_TYPE.equals(tag)) {
            return true;
        }
        return false;
    }
    private Boolean checkIsThistitle(JSONObject data) {
        String tag = data.getString(DATA_TITLE);
        if (THIS_TITLE.equals(tag)) {
            return true;
        }
        return false;
    }
    /**
     * Serializes a two-entry map; str stays null only if serialization throws.
     */
    private String JugeIsShow() {
        String str = null;
        try {
            Map map = new HashMap();
            map.put("dataType", THIS_TYPE);
            map.put("dataIsShow", "1");
            str = JSON.toJSONString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
