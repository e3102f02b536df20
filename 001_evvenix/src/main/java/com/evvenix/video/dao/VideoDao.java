/*
 * Wraps the video endpoints of the game API. Each public method fills a form-parameter map whose
 * "api" entry selects the remote call, posts it through GameApiClient.post under the caller's tag
 * and cache flag, and relays the outcome to the inherited mIRequestStatusListener, tagged with the
 * caller's requestCode. A non-empty body is parsed by the inherited parseJsonObject into the bean
 * class that fits the endpoint. An empty or null body is reported as onSuccess with a null bean
 * rather than as an error, so callers must treat null as "no data". Every request of one instance
 * reports to the same listener, read only when a callback fires, so requestCode is how a caller
 * tells responses apart.
 */
package com.evvenix.video.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.video.bean.VideoHotSearchBean;
import com.evvenix.video.bean.VideoInfoDataBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.bean.VideoSubTagDataBean;
import com.evvenix.video.bean.VideoTagDataBean;

import java.util.HashMap;

public class VideoDao extends BaseDao {

    private Context mContext;

    public VideoDao(Context con) {
        mContext = con;
    }

    /**
     * Needs no caller parameters: the map is built here with the fixed alias subject_video for the
     * supersubject.getheaderbyalias call, and the result arrives as a VideoTagDataBean.
     */
    public void getVideoHeadertag(final int requestCode, String tag, boolean isUseCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[alias]", "subject_video");
        params.put("api", "supersubject.getheaderbyalias");
        GameApiClient.post(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VideoTagDataBean tagBean;
                // TextUtils.isEmpty covers both null and "", so neither reaches the parser; either
                // one yields onSuccess(requestCode, null).
                if (!TextUtils.isEmpty(response)) {
                    tagBean = parseJsonObject(response,
                            VideoTagDataBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, tagBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                // Forwarded with the same requestCode so the listener can choose its loading UI
                // per request.
                mIRequestStatusListener.onStart(requestCode);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server failures arrive here, kept apart from the null-bean success
                // path above.
                mIRequestStatusListener.onError(error, requestCode);
            }

        }, isUseCache);

    }

    /**
     * The caller's map is changed in place: its "api" entry is set, overwriting any value the
     * caller put there, and that same map is posted, so a map reused across calls keeps this key.
     * The caller supplies the filter keys, for example params[parentId] from the collection
     * fragment.
     */
    public void getVideoSubtag(final int requestCode, HashMap<String, String> params, String tag,
            boolean isUseCache) {
        params.put("api", "supersubject.getsub");
        GameApiClient.post(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VideoSubTagDataBean tagBean;
                if (!TextUtils.isEmpty(response)) {
                    tagBean = parseJsonObject(response,
                            VideoSubTagDataBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, tagBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }

        }, isUseCache);

    }

    /**
     * Same flow as getVideoSubtag with api supersubject.list. Paging keys such as params[subId]
     * and params[lastId] come from the caller, and each page arrives as a VideoListDataBean.
     */
    public void getVideoList(final int requestCode, HashMap<String, String> params, String tag,
            boolean isUseCache) {
        params.put("api", "supersubject.list");

        GameApiClient.post(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VideoListDataBean listBean;
                if (!TextUtils.isEmpty(response)) {
                    listBean = parseJsonObject(response,
                            VideoListDataBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, listBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }

        }, isUseCache);
    }

    /**
     * Posts supersubject.info with the caller's keys and parses a non-empty reply into a
     * VideoInfoDataBean.
     */
    public void getVideoInfo(final int requestCode, HashMap<String, String> params, String tag,
            boolean isUseCache) {
        params.put("api", "supersubject.info");

        GameApiClient.post(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VideoInfoDataBean listBean;
                if (!TextUtils.isEmpty(response)) {
                    listBean = parseJsonObject(response,
                            VideoInfoDataBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, listBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }

        }, isUseCache);

    }

    /**
     * Adds the fixed alias to the caller's map as well as the api key, both overwriting any caller
     * values. Results reuse VideoListDataBean, the same shape that getVideoList returns.
     */
    public void getVideoSearch(final int requestCode, HashMap<String, String> params, String tag,
            boolean isUseCache) {
        params.put("params[alias]", "subject_video");
        params.put("api", "supersubject.search");
        GameApiClient.post(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VideoListDataBean listBean;
                if (!TextUtils.isEmpty(response)) {
                    listBean = parseJsonObject(response,
                            VideoListDataBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, listBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }

        }, isUseCache);
    }

    /**
     * Like getVideoHeadertag it builds its own map, but sends only the api key video.hotsearch,
     * with no alias.
     */
    public void getVideoHotSearch(final int requestCode, String tag, boolean isUseCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "video.hotsearch");
        GameApiClient.post(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VideoHotSearchBean listBean;
                if (!TextUtils.isEmpty(response)) {
                    listBean = parseJsonObject(response,
                            VideoHotSearchBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, listBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }

        }, isUseCache);

    }

}
