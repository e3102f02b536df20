/*
 * Sends two kinds of search request through GameApiClient and hands each parsed reply to the
 * listener registered on BaseDao. Each method posts form parameters plus an "api" name. It then
 * forwards start, success and error to mIRequestStatusListener tagged with the caller's
 * requestCode, so one listener can tell concurrent searches apart. When no listener is registered,
 * the results are dropped.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import com.evvenix.hs.plug.bean.CardLibraryAllBean;
import com.evvenix.plug.base.bean.TopicListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class SearchDao extends BaseDao {

    /**
     * Both methods pass this as the request tag.
     */
    public static final String SEARCHSTRATEGY = "searchstategy";

    /**
     * Sends only keyword and lastSort, as title and lastId, to cardgroup.search; id and type are
     * not used. The reply is parsed as CardLibraryAllBean.
     */
    public void getSearchList(int id, String keyword, String lastSort, String type, final int requestCode) {
        HashMap params = new HashMap();
        params.put("params[title]", keyword);
        params.put("params[lastId]", lastSort);
        params.put("api", "cardgroup.search");
        GameApiClient.post(params, SEARCHSTRATEGY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CardLibraryAllBean cardLibraryAllBean = (CardLibraryAllBean) parseJsonObject(response, CardLibraryAllBean.class);
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestCode, cardLibraryAllBean);
                }

            }

            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, false);

    }

    /**
     * Sends all four inputs to topic.searchbytag, with id converted to a string, and parses the
     * reply as TopicListBean.
     */
    public void getSearchList1(int id, String keyword, String lastSort, String type, final int requestCode) {
        HashMap params = new HashMap();
        params.put("params[id]", String.valueOf(id));
        params.put("params[keyword]", keyword);
        params.put("params[type]", type);
        params.put("params[lastSort]", lastSort);
        params.put("api", "topic.searchbytag");
        GameApiClient.post(params, SEARCHSTRATEGY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TopicListBean TopicBean = (TopicListBean) parseJsonObject(response, TopicListBean.class);
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestCode, TopicBean);
                }

            }

            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, false);

    }
}
