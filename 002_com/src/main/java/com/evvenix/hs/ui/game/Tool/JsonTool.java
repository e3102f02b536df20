/*
 * Serialises a deck into one fastjson string of the form {"data": {...}}. "data1" lists each
 * card's id and count, and "important_cards_data" lists the ids of the highlighted cards. The
 * name, explanation, info fields and modeltype sit beside them as plain strings. The string is
 * logged and then returned.
 */
package com.evvenix.hs.ui.game.Tool;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.hs.bean.CardsInfoBean;

import java.util.ArrayList;

public class JsonTool {


    public String StrToJson(CardsInfoBean cardlist, String cardsname, String cardsexplain, final ArrayList<CardsInfoBean.CardsInfo> importantlist, String
            info_speed, String info_type, String info_price, String info_way, String modeltype) {

        JSONArray data_1 = new JSONArray();
        JSONArray important_cards_data = new JSONArray();

        for (int i = 0; i < cardlist.getData().size(); i++) {
            JSONObject d2 = new JSONObject();
            d2.put("id", cardlist.getData().get(i).getId());
            d2.put("count", cardlist.getData().get(i).getCount());
            data_1.add(d2);
        }
        // A null or empty important list still produces an empty "important_cards_data" array, so
        // that key is always present in the output.
        if (importantlist != null && importantlist.size() != 0) {
            for (int i = 0; i < importantlist.size(); i++) {
                JSONObject d3 = new JSONObject();
                d3.put("important_id", importantlist.get(i).getId());
                important_cards_data.add(d3);
            }
        }
        JSONObject d1 = new JSONObject();
        d1.put("data1", data_1);
        d1.put("important_cards_data", important_cards_data);


        d1.put("cards_name", cardsname);
        d1.put("cards_explain", cardsexplain);
        d1.put("info_speed", info_speed);
        d1.put("info_price", info_price);
        d1.put("info_type", info_type);
        d1.put("info_way", info_way);
        d1.put("modeltype", modeltype);


        JSONObject d0 = new JSONObject();
        d0.put("data", d1);

        Log.i("wtu_123", d0.toJSONString());

        return d0.toJSONString();

    }

}
