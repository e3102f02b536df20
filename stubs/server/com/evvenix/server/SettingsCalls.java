package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evvenix.server.NewsCalls.ok;

/**
 * Calls of the settings page: the latest release of the app (ApiClient's /app/version) and the feedback service
 * (POST /feedback: content, contact).
 * <p>
 * The latest release, {version_code, version_name, url}, is the last of data/releases.json unless {@code state}
 * "app.version" holds one, which a test (as the server's operator) may put there. Feedback is kept in
 * {@code state} "feedback", oldest first.
 */
public class SettingsCalls {

    public static void register(final StandInServer s) {
        s.path("/app/version", r -> {
            JSONObject latest = (JSONObject) s.state.get("app.version");
            if (latest == null) {
                JSONArray releases = s.data("releases.json");
                latest = releases.getJSONObject(releases.size() - 1);
            }
            return ok(latest);
        });
        s.service("/feedback", r -> {
            JSONArray kept = (JSONArray) s.state.computeIfAbsent("feedback", k -> new JSONArray());
            kept.add(new JSONObject().fluentPut("content", r.get("content")).fluentPut("contact", r.get("contact")));
            return ok("感谢您的反馈");
        });
    }
}
