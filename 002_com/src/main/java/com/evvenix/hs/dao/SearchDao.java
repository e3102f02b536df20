/*
 * Runs two searches by posting to the game API through GameApiClient: a card-group search by title
 * and a topic search by tag. Both post under the same SEARCHSTRATEGY tag with the loading flag
 * fixed to false, and relay start, success and error to the inherited listener under requestId.
 * Replies are parsed into CardLibraryAllBean or TopicListBean and delivered without a result-code
 * check, each listener call guarded by a null check.
 */
package com.evvenix.hs.dao;

import com.evvenix.hs.bean.CardLibraryAllBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class SearchDao extends BaseDao {
    public static final String SEARCHSTRATEGY = "searchstategy";
    public void getSearchList(int class_id, String title,String last_id,String page_number,final int requestId){
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("params[title]", title);
        parmas.put("params[lastId]", last_id);
        parmas.put("api", "cardgroup.search");
        GameApiClient.post(parmas, SEARCHSTRATEGY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CardLibraryAllBean listBean = parseJsonObject(response, CardLibraryAllBean.class);
                // Whatever parseJsonObject returns is passed on as is, so a reply carrying an
                // error code still arrives through onSuccess and the caller must check it.
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestId, listBean);
                }
            }
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(volleyError, requestId);
                }
            }
        }, false);
    }
    public void getSearchList1(int id,String keyword,String lastSort,String type,final int requestId){
        HashMap<String, String> params = new HashMap<>();
        // id is sent as its decimal string, so 12 becomes "12"; keyword, type and lastSort pass
        // through unchanged under their params[...] keys.
        params.put("params[id]", String.valueOf(id));
        params.put("params[keyword]", keyword);
        params.put("params[type]", type);
        params.put("params[lastSort]",lastSort);
        params.put("api", "topic.searchbytag");
        // Uses the same tag as getSearchList, so the two searches cannot be told apart by tag.
        GameApiClient.post(params, SEARCHSTRATEGY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TopicListBean listBean = parseJsonObject(response, TopicListBean.class);
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestId, listBean);
                }
            }
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(volleyError, requestId);
                }
            }
        }, false);
    }
}
