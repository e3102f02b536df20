/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: the stored account of a platform. Since
 * nobody can sign in here, it is always empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String get(String key) {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
