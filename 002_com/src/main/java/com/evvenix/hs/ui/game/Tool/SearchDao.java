/*
 * Posts a tag-based topic search to "topic.searchbytag" with an id, keyword, type and lastSort
 * value, using SEARCHSTRATEGY as the request tag and never forcing a refresh. The parsed
 * TopicListBean goes to onSuccess without any code check, unlike the favorite requests, so the
 * listener may receive null when parsing fails. Network errors go to onError.
 */
package com.evvenix.hs.ui.game.Tool;

import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 搜索界面请求数据类
 */
public class SearchDao extends BaseDao
{
    public static final String SEARCHSTRATEGY = "searchstategy";

    /**
     * id is converted to a decimal string, while keyword, type and lastSort are sent exactly as
     * given. The HashMap accepts null, so a null argument is put into the parameters as a null
     * value.
     */
    public void getSearchList(int id, String keyword, String lastSort, String type,
            final int requestCode)
    {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("params[id]", String.valueOf(id));
        param.put("params[keyword]", keyword);
        param.put("params[type]", type);
        param.put("params[lastSort]", lastSort);
        param.put("api", "topic.searchbytag");
        GameApiClient.post(param, SEARCHSTRATEGY, new Response.Listener<String>()
        {
            @Override
            public void onStart()
            {
                if (mIRequestStatusListener != null)
                    mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response)
            {
                // Uses BaseDao's static parser, which yields null on malformed JSON. That null is
                // passed on to onSuccess unchanged.
                TopicListBean likelist = BaseDao.parseJsonObject(response,
                        TopicListBean.class);
                if(mIRequestStatusListener!= null)mIRequestStatusListener.onSuccess(requestCode, likelist);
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
