/*
 * Parses a JSON string passed in from page script and acts only when its dataGame is "lscs".
 * jsCall parses the string, checkIsThisGame filters it, and dispatchEvent branches on dataType. A
 * card_detail message opens the card detail screen through JsCardInfo, and a card_down message
 * hands the deck fields to a new JsCardDown and runs it. An is_show_cards_down message is answered
 * through JSCallHelper after a one second delay. The tag fields are shared instance state:
 * HandleCardDown writes them and reads them back when it builds the JsCardDown.
 */
package com.evvenix.hs.js;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.JsObserveHelper;
import com.evvenix.ui.JSCallHelper;

import java.util.HashMap;
import java.util.Map;

public class CardJsHelper extends JsObserveHelper {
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
     * Filled from the tags object of a card_down message. They persist on this instance, so a
     * later message without tags reuses the values from the last one that had them.
     */
    private String model_type;
    private String speed_info; // 节奏类型标签
    private String way_info; // 打法类型标签
    private String type_info; // 流派类型标签
    private String price_info;
    private static final String TYPE_SHOW_DOWN = "is_show_cards_down";

    @Override
    public void jsCall(Context context, String param) {
        // Malformed input makes parseObject throw; the error is logged and the call is dropped, as
        // is input that parses to null.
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
        } else if (TYPE_SHOW_DOWN.equals(dataType)) {
            // new Handler() binds to the calling thread's Looper, so this branch needs a thread
            // with one; the reply is posted 1000 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    JSCallHelper.notifyPageFetureListener(JugeIsShow());
                }
            }, 1000);
        }
    }

    private Boolean checkIsThisGame(JSONObject data) {
        String tag = data.getString(DATA_GAME);
        if (THIS_GAME.equals(tag)) {
            return true;
        }
        return false;
    }

    /**
     * Yields an object with dataType is_show_cards_down and dataIsShow "1"; resultStr stays null
     * only if serialization throws.
     */
    private String JugeIsShow() {
        String resultStr = null;
        try {
            Map map = new HashMap();
            map.put("dataType", TYPE_SHOW_DOWN);
            map.put("dataIsShow", "1");
            resultStr = JSON.toJSONString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Passes dataId and dataRoleId unchanged; JsCardInfo opens nothing when either is null or
     * empty.
     */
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
        // Only the string "2" selects 标准; any other value, including a missing format, gives 狂野.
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
        // card_type_name fills the modeltype slot of JsCardDown, which maps 标准 to normal in the
        // saved index.
        new JsCardDown(card_name, card_ids, important_card_ids, role, occupationName, card_type_name, speed_info, way_info,type_info, price_info).run();
    }
}
