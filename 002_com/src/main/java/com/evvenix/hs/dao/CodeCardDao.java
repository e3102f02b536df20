/*
 * Turns card ids into a deck code and a deck code back into cards by posting to the game API
 * through GameApiClient. Each method builds a parameter map with an api name and params[...] keys,
 * posts it under the caller's tag, and relays start, success and error to the inherited listener
 * keyed by requestCode. Replies are parsed into CreateCodeBean or ParserCodeBean and handed over
 * without checking the result code.
 */
package com.evvenix.hs.dao;

import com.evvenix.hs.bean.CreateCodeBean;
import com.evvenix.hs.bean.ParserCodeBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class CodeCardDao extends BaseDao {


    /**
     * 通过cardID生成卡组码
     */
    public void createCardCode(final int requestCode, String cardIds, int format, String role_id,
                               String tag, boolean isShowLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "mystery.createdeckstring");
        params.put("params[cards_ids]", cardIds);
        // format is sent as its decimal string, so 2 becomes "2"; cardIds and role_id go out
        // exactly as given.
        params.put("params[format]", String.valueOf(format));
        params.put("params[role_id]", role_id);
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CreateCodeBean codeBean = parseJsonObject(response,
                        CreateCodeBean.class);
                // mIRequestStatusListener must be non-null by the time callbacks fire, since it is
                // used without a check here and in onStart and onErrorResponse of both methods.
                mIRequestStatusListener.onSuccess(requestCode, codeBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mIRequestStatusListener.onError(volleyError, requestCode);
            }
        }, isShowLoading);
    }

    /**
     * 卡组码解析成cardID
     */
    public void parserCardCode(final int requestCode, String codeStr, String tag, boolean
            isShowLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "mystery.parsedeckstring");
        // Only the code string is sent; the reply's data brings back format, cards and roleId for
        // the caller to use.
        params.put("params[deck_string]", codeStr);
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ParserCodeBean codeBean = parseJsonObject(response,
                        ParserCodeBean.class);
                mIRequestStatusListener.onSuccess(requestCode, codeBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mIRequestStatusListener.onError(volleyError, requestCode);
            }
        }, isShowLoading);
    }

}
