/*
 * Gives subclasses a public listener slot and a static helper that parses JSON text with fastjson
 * into a BaseBean.
 */
package com.evvenix.hs.dao;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;

public class PostBaseDao {
    public IRequestStatusListener mIRequestStatusListener;


    public static BaseBean parseJsonObject(String sourseStr, Class<?> className) {
        BaseBean data = null;
        try {
            // Any exception, including a ClassCastException when className is not a BaseBean type,
            // is printed and null is returned.
            data = (BaseBean) JSON.parseObject(sourseStr, className);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
        return data;
    }

    public void setListener(IRequestStatusListener listener) {
        mIRequestStatusListener = listener;
    }
}
