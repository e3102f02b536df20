/*
 * Gives request classes a shared status listener and a static helper that turns a JSON string into
 * a BaseBean of the requested class.
 */
package com.evvenix.hs.plug.net;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;

public class PostBaseDao {
    public IRequestStatusListener mIRequestStatusListener;

    /**
     * Any failure, whether fastjson throws or the result is not a BaseBean, is caught and gives
     * null.
     */
    public static BaseBean parseJsonObject(String json, Class<?> Class) {
        BaseBean object = null;
        try {
            object = (BaseBean) JSON.parseObject(json, Class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public void setListener(IRequestStatusListener requestListener) {
        mIRequestStatusListener = requestListener;
    }

}
