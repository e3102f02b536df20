/*
 * post copies the caller's params into a sorted body, adds the user, registers the request under
 * its tag, queues onStart on the main thread and hands the HTTP work to the pool. The worker runs
 * execute and updates or consults sCache. It then posts one main-thread runnable, which removes
 * the request from sPending and, unless cancelled, calls exactly one of onResponse and
 * onErrorResponse. sPending and sCache are static and shared by every caller, so a tag or cache
 * key used in two places affects both.
 */
package com.evvenix.support.component.volley;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.AppContext;
import com.evvenix.base.FileUtil;
import com.evvenix.base.InitHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the app's back end.
 * <p>
 * Wire format of every request:
 * <ul>
 * <li>HTTP POST to InitHelper.SERVER_URL exactly as set (read from assets/appConfig.json), no path
 * added.</li>
 * <li>Header Content-Type: application/x-www-form-urlencoded; charset=UTF-8.</li>
 * <li>Body: every entry of the params map as key=value, both URL-encoded in UTF-8, joined by '&'.
 * The method name is the param "api" (e.g. api=itemfav.list) and its arguments are params such as
 * "params[alias]" (sent encoded as params%5Balias%5D=...).</li>
 * <li>Every body also carries the signed-in user as "uid" and "token" (AppContext, set by
 * AppEngine.setUserHelper: "0" and "" when signed out), unless the caller's params name them.</li>
 * <li>Answer: a 2xx status with the server's JSON text, which is handed to
 * Response.Listener.onResponse as is (UTF-8 decoded). Any other status or a failed connection goes to
 * Response.ErrorListener.onErrorResponse.</li>
 * </ul>
 * Requests run on a background pool; onStart, onResponse and onErrorResponse run on the main thread.
 * Every request carries the caller's tag: after cancelPost(tag) no callback of a request with that
 * tag that is still in flight is delivered.
 * <p>
 * With shouldCache the answer is kept in memory, keyed by the params minus the names given in
 * ignoreKeys. When such a request later fails, the kept answer is delivered to onResponse instead of
 * the error.
 */
public class GameApiClient {

    /**
     * Ten seconds to connect and twenty to wait on each read; a timeout surfaces as an IOException
     * and is reported as a VolleyError with code -1.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    // Requests in flight by tag; guarded by itself.
    private static final Map<String, List<Request>> sPending = new HashMap<String, List<Request>>();
    // Last good answer per cache key; guarded by itself.
    private static final Map<String, String> sCache = new HashMap<String, String>();

    private static class Request {
        final String tag;
        /**
         * Set by cancelPost on the calling thread and read on the main thread, hence volatile.
         */
        volatile boolean cancelled;

        Request(String tag) {
            this.tag = tag;
        }
    }

    public static void post(Map<String, String> params, String tag,
                            final Response.Listener<String> listener,
                            final Response.ErrorListener errorListener,
                            final boolean shouldCache, String... ignoreKeys) {
        final String url = InitHelper.SERVER_URL;
        // A TreeMap orders the body by key, so the same params always give the same encoded body
        // and cache key, whatever the caller's map order.
        final Map<String, String> body = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    // Null keys are dropped and null values are sent as empty values.
                    body.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        // A uid or token given by the caller wins; otherwise the current user is added, and so
        // becomes part of the cache key unless listed in ignoreKeys.
        if (!body.containsKey("uid")) {
            body.put("uid", AppContext.getInstance().getmUserId());
        }
        if (!body.containsKey("token")) {
            body.put("token", AppContext.getInstance().getmUserToken());
        }
        final String cacheKey = cacheKey(body, ignoreKeys);
        // A null tag is stored as the empty tag, so cancelPost(null) reaches it.
        final Request request = new Request(tag == null ? "" : tag);
        synchronized (sPending) {
            List<Request> list = sPending.get(request.tag);
            if (list == null) {
                list = new ArrayList<Request>();
                sPending.put(request.tag, list);
            }
            list.add(request);
        }

        // On the main thread onStart runs at once, before the request reaches the pool. From
        // another thread it is posted and may run after the answer is fetched, but still before
        // the result, since both go through the same handler in order.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!request.cancelled && listener != null) {
                    listener.onStart();
                }
            }
        });

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                VolleyError error = null;
                try {
                    response = execute(url, body);
                    if (shouldCache) {
                        synchronized (sCache) {
                            sCache.put(cacheKey, response);
                        }
                    }
                } catch (VolleyError e) {
                    error = e;
                    if (shouldCache) {
                        synchronized (sCache) {
                            // On failure the last good answer for the same key, if any, replaces
                            // the error, so the listener cannot tell a stale answer from a fresh
                            // one.
                            response = sCache.get(cacheKey);
                        }
                        if (response != null) {
                            error = null;
                        }
                    }
                }
                final String result = response;
                final VolleyError failure = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The request leaves sPending before the cancel check, so it is removed
                        // whether it is delivered or dropped.
                        finish(request);
                        if (request.cancelled) {
                            return;
                        }
                        if (failure == null) {
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        } else if (errorListener != null) {
                            errorListener.onErrorResponse(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Drops the callbacks of every request posted with tag that has not delivered yet.
     */
    public static void cancelPost(String tag) {
        List<Request> list;
        synchronized (sPending) {
            // Removing the list first means requests posted later with the same tag are
            // unaffected; a request already delivered is no longer in it.
            list = sPending.remove(tag == null ? "" : tag);
        }
        if (list != null) {
            for (Request r : list) {
                // The HTTP call itself keeps running; only callbacks are skipped, onStart included
                // if it has not run yet.
                r.cancelled = true;
            }
        }
    }

    /**
     * Parses json into className with fastjson. Returns null if json is empty or cannot be parsed.
     */
    public static <T> T parseJsonObject(String json, Class<T> className) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any exception from fastjson is printed and turned into null, the same result as
            // empty input.
            return JSON.parseObject(json, className);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void finish(Request request) {
        synchronized (sPending) {
            List<Request> list = sPending.get(request.tag);
            if (list != null) {
                list.remove(request);
                // Empty lists are removed, so sPending keeps no entry for a tag with nothing in
                // flight.
                if (list.isEmpty()) {
                    sPending.remove(request.tag);
                }
            }
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    private static String cacheKey(Map<String, String> body, String[] ignoreKeys) {
        Map<String, String> key = new TreeMap<String, String>(body);
        if (ignoreKeys != null) {
            key.keySet().removeAll(Arrays.asList(ignoreKeys));
        }
        // TreeMap.toString gives a key such as {api=itemfav.list, uid=7} for params api, token and
        // uid with token ignored; the body itself still sends token.
        return key.toString();
    }

    private static String encode(Map<String, String> body) throws IOException {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = body.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            // URLEncoder writes a space as + and brackets as %5B and %5D, e.g. params[alias]=a b
            // becomes params%5Balias%5D=a+b.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString();
    }

    private static String execute(String url, Map<String, String> body) throws VolleyError {
        if (TextUtils.isEmpty(url)) {
            throw new VolleyError("no server url set");
        }
        HttpURLConnection conn = null;
        try {
            // The body is encoded before connecting, so its exact length is known to
            // setFixedLengthStreamingMode, which streams it without buffering the whole body
            // first.
            byte[] data = encode(body).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                // The status code travels in the error; the body of an error answer is not read.
                throw new VolleyError("http status " + code, code, null);
            }
            InputStream in = conn.getInputStream();
            try {
                return new String(FileUtil.readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Connection, timeout and read failures all become one VolleyError with code -1, which
            // is given the original exception.
            throw new VolleyError(e.toString(), -1, e);
        } finally {
            if (conn != null) {
                // disconnect runs on success and failure alike and releases the connection.
                conn.disconnect();
            }
        }
    }
}
