/*
 * Both requests go through one generic post. It sends a form of two fields, "api" and one named
 * parameter, through GameApiClient. It then parses the reply text into the bean class asked for
 * and hands the result to the IRequestStatusListener set on the dao. The caller's requestCode
 * comes back unchanged in every callback, so one listener can tell requests apart. The listener
 * must be set before the call, as OwnAdvert does.
 */
package com.evvenix.advert.dao;

import android.content.Context;

import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Asks the app's server for the advert config ("advert.config"), sending the version saved last,
 * and for its own adverts of one place ("advert.list").
 */
public class AdvertDao extends BaseDao {

    public AdvertDao(Context context) {
    }

    /**
     * onSuccess fires only for a parsed reply with code "200"; a request error goes to onError.
     */
    public void getAdvertConfig(int requestCode, String tag, String version) {
        post(requestCode, tag, "advert.config", "params[version]", version, AdvertConfigBean.class);
    }

    /**
     * The server's own adverts of the place mode (e.g. "SPLASH_MODE"); onSuccess fires only for a
     * parsed reply with code "200", with the AdvertListBean.
     */
    public void getAdvertList(int requestCode, String tag, String mode) {
        post(requestCode, tag, "advert.list", "params[mode]", mode, AdvertListBean.class);
    }

    private <T extends BaseBean> void post(final int requestCode, String tag, String api, String param,
                                           String value, final Class<T> beanClass) {
        // Example: getAdvertList(1002, "OwnAdvert", "SPLASH_MODE") sends api=advert.list and
        // params[mode]=SPLASH_MODE.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("api", api);
        maps.put(param, value);
        GameApiClient.post(maps, tag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                // mIRequestStatusListener comes from BaseDao; with none set, the event is dropped.
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String response) {
                // parseJsonObject comes from BaseDao. A null bean or a code other than "200"
                // reaches no callback.
                T bean = parseJsonObject(response, beanClass);
                if (bean != null && "200".equals(bean.getCode()) && mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(e, requestCode);
                }
            }
        }, false);
    }
}
