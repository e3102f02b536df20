/*
 * Builds the JSON text for a deck as a fastjson object whose "data" key holds the card list, the
 * important-card ids and the deck's text fields.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.hs.plug.bean.CardsInfoBean;

import java.util.ArrayList;

public class JsonTool {
	public String StrToJson(CardsInfoBean cardsIDBeanLeft, String cards_name,
			String cards_explain, ArrayList<CardsInfoBean.CardsInfo> importantlist,
			String infospeed, String infotype, String infoprice,
			String infoway, String modeltype) {
		JSONArray jsonarray = new JSONArray();
		JSONArray jsonarray1 = new JSONArray();
		// Adds one {id, count} object per card entry; for example, two entries give data1 with two
		// objects.
		for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
			JSONObject ob = new JSONObject();
			ob.put("id", cardsIDBeanLeft.getData().get(i).getId());
			ob.put("count", cardsIDBeanLeft.getData().get(i).getCount());
			jsonarray.add(ob);
		}
		// A null or empty importantlist leaves important_cards_data as an empty array rather than
		// omitting the key.
		if (importantlist != null && importantlist.size() != 0) {
			for (int j = 0; j < importantlist.size(); j++) {
				JSONObject ob = new JSONObject();
				ob.put("important_id", importantlist.get(j).getId());
				jsonarray1.add(ob);
			}
		}
		JSONObject ob1 = new JSONObject();
		ob1.put("data1", jsonarray);
		ob1.put("important_cards_data", jsonarray1);
		ob1.put("cards_name", cards_name);
		ob1.put("cards_explain", cards_explain);
		ob1.put("info_speed", infospeed);
		ob1.put("info_price", infoprice);
		ob1.put("info_type", infotype);
		ob1.put("info_way", infoway);
		ob1.put("modeltype", modeltype);

		JSONObject ob2 = new JSONObject();
		ob2.put("data", ob1);
		String s1 = ob2.toJSONString();
		Log.i("wtu_123", s1);
		return  ob2.toJSONString();
	}
}
