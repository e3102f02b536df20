/*
 * Holds a request-status listener set through setListener, plus a static helper that deserializes
 * a JSON response with fastjson into a given BaseBean subclass.
 */
package com.evvenix.hs.net;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;

public class PostBaseDao
{
    public IRequestStatusListener mIRequestStatusListener;

    /**
     * Returns null when parsing fails or the result is not a BaseBean, since the cast exception is
     * caught too.
     */
    public static BaseBean parseJsonObject(String response, Class<?> c)
    {
        BaseBean contentBean = null;
        try
        {
            contentBean = (BaseBean) JSON.parseObject(response, c);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return contentBean;
    }

    /**
     * 设置接口请求状态监听器
     * 
     * @param e
     */
    public void setListener(IRequestStatusListener e)
    {
        mIRequestStatusListener = e;
    }

}
