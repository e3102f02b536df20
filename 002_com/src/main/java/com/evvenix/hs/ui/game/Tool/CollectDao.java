/*
 * Sends three favorite-card requests through GameApiClient.post: list, add and delete. Each
 * request writes its own "api" value into the caller's map and uses its own constant as the
 * request tag, which lets onDestroy cancel it. A response reaches onSuccess only if it parses to a
 * non-null bean whose code is "200". Any other response gives no callback after onStart, while
 * network errors go to onError. Add and delete attach a caller-supplied string to the result bean,
 * so the listener gets it back with the server's reply.
 */
package com.evvenix.hs.ui.game.Tool;

import com.evvenix.hs.bean.CollectHandleBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class CollectDao extends BaseDao {
    private String tag = "CollectDao";
    /**
     * These tags are passed both to post and to cancelPost, tying each kind of request to its
     * cancellation in onDestroy.
     */
    public static final String GETCARDCOLLECTLIST = "getcardcollectlist";
    public static final String GOADDCARDS = "goaddcards";
    public static final String GODELETECARDS = "godeletecards";

    public void getCollectList(HashMap<String, String> maps, final int requestCode,
            boolean forceRefresh) {
        // The caller's map is changed in place, so a map reused for another call carries over this
        // "api" entry until that call overwrites it.
        maps.put("api", "itemfav.list");
        GameApiClient.post(maps, GETCARDCOLLECTLIST, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null)
                    mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                ForCollectBean bean = parseJsonObject(response,
                        ForCollectBean.class);
                // Putting the literal first keeps a null code from throwing. A null bean or any
                // code other than "200" drops the response, and neither onSuccess nor onError is
                // called.
                if (bean != null && "200".equals(bean.getCode())) {
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if(mIRequestStatusListener != null)mIRequestStatusListener.onError(e, requestCode);
            }
        }, forceRefresh, new String[0]);
    }

    public void goadd(HashMap<String, String> maps, final int requestCode,
            boolean forceRefresh, String arg1) {
        maps.put("api", "itemfav.add");
        // Copied into a final local so the anonymous listener can capture it. It is set on the
        // bean before onSuccess, so the listener can match the reply to what the caller passed.
        final String extra = arg1;
        GameApiClient.post(maps, GOADDCARDS, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null)
                    mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CollectHandleBean bean = parseJsonObject(response,
                        CollectHandleBean.class);
                if (bean != null && "200".equals(bean.getCode())) {
                    // Set only after the code check, so a failed add never carries the extra
                    // string anywhere.
                    bean.setArg1(extra);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if(mIRequestStatusListener != null)mIRequestStatusListener.onError(e, requestCode);
            }
        }, forceRefresh, new String[0]);
    }

    public void godelete(HashMap<String, String> maps, final int requestCode,
            boolean forceRefresh, String arg1) {
        // Same flow as goadd, but the request is sent to "itemfav.delete" under its own tag.
        maps.put("api", "itemfav.delete");
        final String extra = arg1;
        GameApiClient.post(maps, GODELETECARDS, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null)
                    mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CollectHandleBean bean = parseJsonObject(response,
                        CollectHandleBean.class);
                if (bean != null && "200".equals(bean.getCode())) {
                    bean.setArg1(extra);
                      if (mIRequestStatusListener != null) {
                          mIRequestStatusListener.onSuccess(requestCode, bean);
                      }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if(mIRequestStatusListener != null)mIRequestStatusListener.onError(e, requestCode);
            }
        }, forceRefresh, new String[0]);
    }
    
    /**
     * Cancelling all three tags and then clearing the listener means any callback that still
     * arrives passes the null checks and does nothing.
     */
    public void onDestroy()
    {
        GameApiClient.cancelPost(GETCARDCOLLECTLIST);
        GameApiClient.cancelPost(GOADDCARDS);
        GameApiClient.cancelPost(GODELETECARDS);
        mIRequestStatusListener = null;
    }
}
