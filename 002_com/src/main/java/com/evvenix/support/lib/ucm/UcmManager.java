/*
 * Holds string settings fetched from a remote config endpoint, kept both in memory and in
 * SharedPreferences so that a later run starts from the last known values. getConfig may read the
 * map on any thread while the background fetch writes it, so both sides lock on mConfig. init must
 * run before anything is stored, since store writes through mPrefs, which init sets.
 */
package com.evvenix.support.lib.ucm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvenix.base.FileUtil;
import com.evvenix.base.InitHelper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Remote switches and settings (UCM) of the app.
 * <p>
 * init() first takes the values kept from the last run (SharedPreferences "ucm_config"), then
 * fetches InitHelper.UCM_URL on a background thread: HTTP GET, answer a JSON object of key/value
 * pairs, either at top level or under "data" ({"data":{"f_switch_local_js":"1"}}). The fetched
 * values replace the kept ones and are saved. Whether the fetch works, fails or no URL is set, every
 * LoadUcmFinishListener is then called once on the main thread.
 */
public class UcmManager {
    private static final String PREFS = "ucm_config";
    /** Config key naming the domain the app's web pages live under. */
    private static final String KEY_SERVICE_DOMAIN = "f_service_domain";

    private static UcmManager sInstance;

    /**
     * Every setting is held as a string and guarded by the map's own lock.
     */
    private final Map<String, String> mConfig = new HashMap<String, String>();
    /**
     * Listeners are kept once each and never removed.
     */
    private final List<LoadUcmFinishListener> mListeners = new ArrayList<LoadUcmFinishListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences mPrefs;

    public interface LoadUcmFinishListener {
        void loadFinish();
    }

    /**
     * The synchronized method keeps two threads from creating two instances.
     */
    public static synchronized UcmManager getInstance() {
        if (sInstance == null) {
            sInstance = new UcmManager();
        }
        return sInstance;
    }

    public void addLoadUcmFinishListener(LoadUcmFinishListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void init(Context context) {
        // The application context is taken so the preferences do not hold on to the caller.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (mConfig) {
            for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
                // Values written by store are strings; String.valueOf keeps any other stored type
                // readable.
                mConfig.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        final String url = InitHelper.UCM_URL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no URL the fetch is skipped, but the listeners are still told.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // A failed request, a bad status or bad JSON throws before store runs, so
                        // the kept values stay untouched.
                        store(fetch(url));
                    } catch (Exception e) {
                        // keep the values of the last run
                        e.printStackTrace();
                    }
                }
                // Posted to the main looper so listeners can touch views. It runs once per init
                // call, and listeners added afterwards are not called back for that load.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the value of key, or "" when it is not set.
     */
    public String getConfig(String key) {
        // Before init, and for keys never received, this gives "".
        synchronized (mConfig) {
            String value = mConfig.get(key);
            return value == null ? "" : value;
        }
    }

    /**
     * True when the value of key is "1" or "true" (any case).
     */
    public boolean getBoolConfig(String key) {
        // For example, " TRUE " trims to TRUE and counts as true, while "0", "yes" and an unset
        // key count as false.
        String value = getConfig(key).trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Makes the domain set under f_service_domain the app's domain (InitHelper.DEFAULT_DOMAIN);
     * without it the domain stays as it is.
     */
    public void changeServiceDomain() {
        // Called before the fetch finishes, this sees only the values kept from the last run.
        String domain = getConfig(KEY_SERVICE_DOMAIN).trim();
        if (!TextUtils.isEmpty(domain)) {
            InitHelper.DEFAULT_DOMAIN = domain;
        }
    }

    private void notifyFinish() {
        // The loop runs over a copy, so a listener may add another without disturbing it, and the
        // lock is not held while listeners run.
        List<LoadUcmFinishListener> copy;
        synchronized (mListeners) {
            copy = new ArrayList<LoadUcmFinishListener>(mListeners);
        }
        for (LoadUcmFinishListener l : copy) {
            l.loadFinish();
        }
    }

    private void store(JSONObject json) {
        // A "data" member that is an object takes precedence; otherwise the top-level object holds
        // the values.
        JSONObject values = json.optJSONObject("data");
        if (values == null) {
            values = json;
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        synchronized (mConfig) {
            Iterator<String> keys = values.keys();
            // Only the keys sent are overwritten; keys missing from the answer keep their old
            // values.
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into text, so every value is stored as a
                // string.
                String value = values.optString(key);
                mConfig.put(key, value);
                editor.putString(key, value);
            }
        }
        // apply writes to disk in the background, while the map already holds the new values.
        editor.apply();
    }

    private static JSONObject fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each wait at most 10 seconds.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            int code = conn.getResponseCode();
            // Any status outside 2xx counts as a failure.
            if (code < 200 || code >= 300) {
                throw new Exception("ucm http status " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                // The body is read whole and decoded as UTF-8 before parsing.
                return new JSONObject(new String(FileUtil.readAll(in), "UTF-8"));
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
