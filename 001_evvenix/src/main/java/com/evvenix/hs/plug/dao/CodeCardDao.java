/*
 * Converts between a card list and a deck code through two remote API calls. Each method builds a
 * form map naming the API and its params[...] fields, then posts it through GameApiClient under
 * the caller's tag and cache flag. Start, success and error are relayed to the inherited
 * mIRequestStatusListener. Success responses are parsed into CreateCodeBean or ParserCodeBean
 * before they are handed on.
 */
package com.evvenix.hs.plug.dao;

import com.evvenix.hs.plug.bean.CreateCodeBean;
import com.evvenix.hs.plug.bean.ParserCodeBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡牌和code转换 Dao
 */
public class CodeCardDao extends BaseDao {

    /**
     * card code
     *
     * @param requestCode 请求码
     * @param cards_id    卡片集合
     * @param format      模式
     * @param role_id     职业id
     */
    public void createCardCode(final int requestCode, String cards_id, int format, String role_id, String tag, boolean isUseCache) {
        Map<String, String> map = new HashMap();
        map.put("api", "mystery.createdeckstring");
        map.put("params[cards_ids]", cards_id);
        // format is sent as its decimal string, so 2 becomes "2"; cards_id and role_id go in
        // unchanged.
        map.put("params[format]", String.valueOf(format));
        map.put("params[role_id]", role_id);

        GameApiClient.post(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CreateCodeBean result = (CreateCodeBean) parseJsonObject(response, CreateCodeBean.class);
                // requestCode is echoed in every callback so one listener can tell which request
                // finished.
                mIRequestStatusListener.onSuccess(requestCode, result);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isUseCache);
    }


    /**
     * 解析卡组code
     */
    public void parserCardCode(final int requestCode, String code, String tag, boolean isUseCache) {
        Map<String, String> map = new HashMap();
        map.put("api", "mystery.parsedeckstring");
        // Only the code itself is sent; the parsed response carries the cards, format and role id.
        map.put("params[deck_string]", code);
        GameApiClient.post(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The inherited parseJsonObject is given the bean class, and the cast matches that
                // class.
                ParserCodeBean result = (ParserCodeBean) parseJsonObject(response, ParserCodeBean.class);
                mIRequestStatusListener.onSuccess(requestCode, result);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isUseCache);
    }


}
