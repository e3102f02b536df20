/*
 * Joins speech recognition words into one string: for each entry of the "ws" array it appends the
 * "w" text of the first candidate in that entry's "cw" array. A parse error is printed and the
 * text built so far is returned.
 */
package com.evvenix.hs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音搜索Json格式解析
 */
public class SearchVoiceParser{

	 public static String parseIatResult(String json) {
			
			StringBuffer ret = new StringBuffer();
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);		
				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 期望格式解析：words中第一个JSONArray中第一保存语音识别的字段
					JSONArray items = words.getJSONObject(i).getJSONArray("cw");
					// Only the first candidate is taken; any other candidates in "cw" are ignored.
					JSONObject obj = items.getJSONObject(0);
					ret.append(obj.getString("w"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret.toString();
		}
}
