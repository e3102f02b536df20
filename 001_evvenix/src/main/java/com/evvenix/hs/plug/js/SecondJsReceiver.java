/*
 * Handles a broadcast whose "js_json_data_hide" extra holds JSON. When the message names game
 * "lscs" and type "is_show_cards_down", it passes JSCallHelper a reply string. The reply always
 * carries "dataIsShow" "1", so any matching request is answered with show.
 */
package com.evvenix.hs.plug.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.ui.JSCallHelper;

import java.util.HashMap;

public class SecondJsReceiver extends BroadcastReceiver{
    private static final String DATA_GAME = "dataGame";
    private static final String THIS_GAME = "lscs";
    private static final String DATA_TYPE = "dataType";
    private static final String DATA_TITLE = "dataTitle";
    private static final String THIS_TYPE = "is_show_cards_down";
    private static final String THIS_TITLE = "page_feature";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Parse failures print their trace and return; a null result is dropped by the check
        // below.
        String jsonStr = intent.getStringExtra("js_json_data_hide");

        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if(jsonObject == null) {
            return;
        }

        // Both the game and the type must match; every other message gets no reply.
        if(checkIsThisGame(jsonObject) && checkIsThisType(jsonObject)){
            JSCallHelper.notifyPageFetureListener(JugeIsShow());
        }
    }

    private Boolean checkIsThisGame(JSONObject json) {
        String dataGame = json.getString(DATA_GAME);
        return THIS_GAME.equals(dataGame) ? true : false;
    }

    private Boolean checkIsThisType(JSONObject json) {
        String dataType = json.getString(DATA_TYPE);
        return THIS_TYPE.equals(dataType) ? true : false;
    }

    private Boolean checkIsThistitle(JSONObject json){
        String dataTitle = json.getString(DATA_TITLE);
        return THIS_TITLE.equals(dataTitle)?true:false;
    }

    /**
     * Builds {"dataType":"is_show_cards_down","dataIsShow":"1"} through fastjson; if serialization
     * throws, null is returned and passed on.
     */
    private String JugeIsShow(){
        String json = null;
        try {
            HashMap<String,String> obj = new HashMap<>();
            obj.put("dataType",THIS_TYPE);
            obj.put("dataIsShow","1");
            json =  JSON.toJSONString(obj);
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }
}
