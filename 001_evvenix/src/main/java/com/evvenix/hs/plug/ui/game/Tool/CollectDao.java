/*
 * Sends three item-favourite API calls (list, add and delete) through GameApiClient.post. Each
 * call reports its start, success and error to the inherited mIRequestStatusListener, tagged with
 * the caller's requestCode. Each request is posted under its own constant tag, so onDestroy can
 * cancel all three. Success is reported only when the reply parses and its code is "200"; any
 * other reply produces no callback at all. Add and delete copy the caller's arg1 onto the result
 * bean, so the listener can tell which item changed.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import com.evvenix.hs.plug.bean.CollectHandleBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class CollectDao extends BaseDao {
    /**
     * Request tags used both by post and by cancelPost; onDestroy cancels by these same values.
     */
    public static final String GETCARDCOLLECTLIST = "getcardcollectlist";
    public static final String GOADDCARDS = "goaddcards";
    public static final String GODELETECARDS = "godeletecards";

    private String tag = "CollectDao";

    /**
     * Writes the api key into the caller's map, replacing any api value already there, so the map
     * is changed after the call; useCache goes straight to post.
     */
    public void getCollectList(HashMap<String, String> parmMap, final int requestCode, boolean useCache) {
        parmMap.put("api", "itemfav.list");
        GameApiClient.post(parmMap, GETCARDCOLLECTLIST, new Response.Listener<String>() {
            @Override
            public void onStart() {
                // Every callback checks for null because onDestroy clears the listener; replies
                // that arrive after that are dropped.
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String responseStr) {
                ForCollectBean forCollectBean = parseJsonObject(responseStr, ForCollectBean.class);
                // A reply that fails to parse or carries a code other than "200" is dropped:
                // neither onSuccess nor onError fires.
                if (forCollectBean != null && "200".equals(forCollectBean.getCode())) {
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, forCollectBean);
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, useCache);
    }

    public void goadd(HashMap<String, String> parmMap, final int requestCode, boolean useCache, final String arg1) {
        parmMap.put("api", "itemfav.add");
        GameApiClient.post(parmMap, GOADDCARDS, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String responseStr) {
                CollectHandleBean collectHandleBean = parseJsonObject(responseStr, CollectHandleBean.class);
                if (collectHandleBean != null && "200".equals(collectHandleBean.getCode())) {
                    // arg1 is attached only to a successful reply, after parsing, so an error
                    // callback never sees it.
                    collectHandleBean.setArg1(arg1);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, collectHandleBean);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, useCache);
    }

    public void godelete(HashMap<String, String> parmMap, final int requestCode, boolean useCache, final String arg1) {
        // Same flow as goadd but with the itemfav.delete api; the listener receives the same bean
        // type, so requestCode is what tells add and delete apart.
        parmMap.put("api", "itemfav.delete");
        GameApiClient.post(parmMap, GODELETECARDS, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String responseStr) {
                CollectHandleBean collectHandleBean = parseJsonObject(responseStr, CollectHandleBean.class);
                if (collectHandleBean != null && "200".equals(collectHandleBean.getCode())) {
                    collectHandleBean.setArg1(arg1);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, collectHandleBean);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, useCache);
    }

    /**
     * Cancels all three tags first, then clears the listener, so any callback still delivered
     * finds null and does nothing.
     */
    public void onDestroy() {
        GameApiClient.cancelPost(GETCARDCOLLECTLIST);
        GameApiClient.cancelPost(GOADDCARDS);
        GameApiClient.cancelPost(GODELETECARDS);
        mIRequestStatusListener = null;
    }
}
