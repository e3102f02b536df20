/*
 * Reports a user action to "topic.addUserCards", sending the action string under "params[action]"
 * with SENDTASK as the request tag. The listener hears onStart, and hears onError on a network
 * failure.
 */
package com.evvenix.hs.ui.game.Tool;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 任务请求数据类
 */
public class TaskDao extends BaseDao
{
    public static final String SENDTASK = "sendtask";

    /**
     * The request never forces a refresh. Nothing here cancels the SENDTASK tag, so cancelling
     * must be done through GameApiClient.cancelPost by whoever owns this object.
     */
    public void Sendtask(String action, final int requestCode)
    {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("params[action]", action);
        param.put("api", "topic.addUserCards");
        GameApiClient.post(param, SENDTASK, new Response.Listener<String>()
        {
            @Override
            public void onStart()
            {
                if (mIRequestStatusListener != null)
                    mIRequestStatusListener.onStart(requestCode);
            }

            // The response body is not read, and onSuccess is not called for this request.
            @Override
            public void onResponse(String response)
            {

            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError e)
            {
                if(mIRequestStatusListener != null)mIRequestStatusListener.onError(e, requestCode);
            }
        }, false, new String[] {});
    }
}
