/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: the stored account of a platform. Since
 * nobody can sign in here, it stays empty unless a caller puts values in it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getToken() {
        return values.get("token");
    }

    void clear() {
        values.clear();
    }
}
