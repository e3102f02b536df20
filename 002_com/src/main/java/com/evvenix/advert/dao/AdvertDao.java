package com.evvenix.advert.dao;

import android.content.Context;

import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertListBean;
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

    private final Context mContext;

    public AdvertDao(Context context) {
        mContext = context;
    }

    /**
     * onSuccess fires only for a parsed reply with code "200"; a request error goes to onError.
     */
    public void getAdvertConfig(final int requestCode, String tag, String version) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("api", "advert.config");
        maps.put("params[version]", version);
        GameApiClient.post(maps, tag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String response) {
                AdvertConfigBean bean = parseJsonObject(response, AdvertConfigBean.class);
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

    /**
     * The server's own adverts of the place mode (e.g. "SPLASH_MODE"); onSuccess fires only for a
     * parsed reply with code "200", with the AdvertListBean.
     */
    public void getAdvertList(final int requestCode, String tag, String mode) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("api", "advert.list");
        maps.put("params[mode]", mode);
        GameApiClient.post(maps, tag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String response) {
                AdvertListBean bean = parseJsonObject(response, AdvertListBean.class);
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
