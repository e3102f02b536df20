/*
 * Reports a user action to the server by posting params[action] with api topic.addUserCards under
 * the SENDTASK tag, without a loading indicator. The listener hears onStart and onError under
 * requestId, each behind a null check.
 */
package com.evvenix.hs.dao;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class TaskDao extends BaseDao {

    public static final String SENDTASK = "sendtask";

    public void Sendtask(String action,final int requestId){
        HashMap<String, String> params = new HashMap<>();
        params.put("params[action]", action);
        params.put("api","topic.addUserCards");
        GameApiClient.post(params,SENDTASK,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }

            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestId);
                }
            }
        }, false);
    }
}
