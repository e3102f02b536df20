/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served. It hands out the platforms the app
 * names (one instance per name); there is no share or sign-in service behind them (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final LinkedHashMap<String, Platform> platforms = new LinkedHashMap<>();

    /**
     * The context is ignored and the same four platforms are built once. The real initSDK reads
     * the app's ShareSDK configuration to set up its platforms.
     */
    public static synchronized void initSDK(Context context) {
        if (!platforms.isEmpty()) {
            return;
        }
        add(new QZone());
        add(new SinaWeibo());
        add(new TencentWeibo());
        add(new WechatMoments());
    }

    private static void add(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    public static synchronized void stopSDK(Context context) {
        for (Platform platform : platforms.values()) {
            platform.setPlatformActionListener(null);
        }
    }

    /** The platform of that name, or null for a name this build does not know. */
    public static synchronized Platform getPlatform(Context context, String name) {
        initSDK(context);
        return platforms.get(name);
    }

    public static synchronized Platform[] getPlatformList(Context context) {
        initSDK(context);
        return platforms.values().toArray(new Platform[0]);
    }
}
