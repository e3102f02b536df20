package com.evvenix.hs.dao;

import com.evvenix.hs.bean.CollectHandleBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Lists, adds and removes collected cards by posting to the itemfav API through GameApiClient.
 * Each method writes its api name into the caller's map, posts under a fixed tag constant, and
 * relays start, success and error to the inherited listener under requestId. Success is forwarded
 * only for a parsed bean whose code is "200"; any other reply produces no callback at all.
 * onDestroy cancels all three tags and drops the listener, so any callback that still runs finds
 * it null and does nothing.
 */
public class CollectDao extends BaseDao {
    private String tag= "CollectDao";
    /**
     * Tags double as cancel keys: onDestroy cancels by exactly these three values, so a new
     * request type needs its own tag here and a matching cancelPost call to be stopped.
     */
    public static final String GETCARDCOLLECTLIST = "getcardcollectlist";
    public static final String GOADDCARDS = "goaddcards";
    public static final String GODELETECARDS = "godeletecards";

    public void getCollectList(HashMap<String,String> params, final int requestId, boolean isShowLoading){
        // Writes into the caller's map, so a reused map keeps this api value afterwards; every
        // other key comes entirely from the caller.
        params.put("api","itemfav.list");
        GameApiClient.post(params, GETCARDCOLLECTLIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ForCollectBean cacheModel = parseJsonObject(response, ForCollectBean.class);
                // The null check guards a failed parse, and "200".equals stays false when
                // getCode() returns null, so neither case reaches onSuccess.
                if (cacheModel != null && "200".equals(cacheModel.getCode())) {
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestId, cacheModel);
                    }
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
        }, isShowLoading);
    }
    public void goadd(HashMap<String,String> params, final int requestId, boolean isShowLoading, final String arg1){//添加收藏（卡牌）
        params.put("api","itemfav.add");
        GameApiClient.post(params, GOADDCARDS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CollectHandleBean cacheModel = parseJsonObject(response, CollectHandleBean.class);
                if (cacheModel != null && "200".equals(cacheModel.getCode())) {
                    // arg1 is stored on the reply bean before delivery, so the listener receives
                    // the caller's own value together with the server's answer.
                    cacheModel.setArg1(arg1);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestId, cacheModel);
                    }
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
        }, isShowLoading);
    }

    /**
     * Mirrors goadd with api itemfav.delete and tag GODELETECARDS; arg1 is handed back the same
     * way on a "200" reply.
     */
    public void godelete(HashMap<String,String> params, final int requestId, boolean isShowLoading, final String arg1){//删除收藏（卡牌）
        params.put("api","itemfav.delete");
        GameApiClient.post(params, GODELETECARDS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CollectHandleBean cacheModel = parseJsonObject(response, CollectHandleBean.class);
                if (cacheModel != null && "200".equals(cacheModel.getCode())) {
                    cacheModel.setArg1(arg1);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestId, cacheModel);
                    }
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
        }, isShowLoading);
    }


    /**
     * 取消对应的请求
     */
    public void onDestroy() {
        GameApiClient.cancelPost(GETCARDCOLLECTLIST);
        GameApiClient.cancelPost(GOADDCARDS);
        GameApiClient.cancelPost(GODELETECARDS);
        // Clearing the listener after cancelling means a callback already under way skips delivery
        // through its null checks instead of reaching a caller that has been torn down.
        mIRequestStatusListener = null;
    }
}
