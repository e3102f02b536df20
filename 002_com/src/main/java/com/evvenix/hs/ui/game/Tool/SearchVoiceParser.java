/*
 * Joins speech-recognition text from JSON shaped as {"ws":[{"cw":[{"w":"..."}]}]}, taking the "w"
 * of the first candidate for each word, in order.
 */
package com.evvenix.hs.ui.game.Tool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchVoiceParser {


    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {//转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }



}
