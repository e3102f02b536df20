/*
 * Posts a user action to the topic.addUserCards API and reports only the request's start and
 * failure to the BaseDao listener.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class TaskDao extends BaseDao {
     public static final String SENDTASK = "sendtask";

    public TaskDao() {
    }

    public void Sendtask(String action,final int requestCode) {
        HashMap params = new HashMap();
        // The action string is sent unchanged as params[action].
        params.put("params[action]", action);
        params.put("api", "topic.addUserCards");
        GameApiClient.post(params, SENDTASK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is ignored.
            }

            // No success callback is forwarded, so for this requestCode a listener sees onStart
            // and, on failure, onError, but never onSuccess.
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
