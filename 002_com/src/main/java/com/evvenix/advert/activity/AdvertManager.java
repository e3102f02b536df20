/*
 * Each query reads the saved text from AdvertPerference and parses it again, so a newly saved
 * config takes effect on the next call with no reset. getConfig and getMode give null for no
 * config, bad JSON or a missing mode. Every public answer turns that null into its off value:
 * false, 0 or an empty list.
 */
package com.evvenix.advert.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.advert.bean.XinxiliuConfigBean;
import com.evvenix.advert.utils.AdvertPerference;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the saved advert config (AdvertPerference). The config is a JSON object with one
 * object per advert mode ("SPLASH_MODE", "NEWS_MODE", "NEWS_DETAIL_MODE", "COMMENT_MODE",
 * "FLASH_BOX_MODE", "BANNER_FAXIAN_MODE"): "enable" (1 = on), "multi_poses" (the advert places
 * of a feed), "sources" (the sources of the news detail adverts), "ad_type" (the source of the
 * discover banner), "refresh" (1 = news adverts reload on refresh); and "toutiao_closed" (1 turns
 * the Toutiao adverts off). Without a saved config every advert is off.
 */
public class AdvertManager {

    /**
     * Material type of feed adverts.
     */
    public static final String MATERIALS_FEEDS = "feeds";

    private static JSONObject getConfig() {
        String config = AdvertPerference.getAdvertConfig();
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            // Any parse error is caught and turned into null, which callers read as every advert
            // being off.
            return JSON.parseObject(config);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject getMode(String mode) {
        JSONObject config = getConfig();
        return config == null ? null : config.getJSONObject(mode);
    }

    public static boolean getAdvertEnabled(String mode) {
        JSONObject modeConfig = getMode(mode);
        // fastjson's getIntValue gives 0 for a missing key, so {"NEWS_MODE":{}} counts as off and
        // only "enable":1 turns the mode on.
        return modeConfig != null && modeConfig.getIntValue("enable") == 1;
    }

    public static boolean isTouTiaoAdvertClosed() {
        JSONObject config = getConfig();
        // The default here is the reverse of the others: with no config the Toutiao adverts count
        // as closed.
        return config == null || config.getIntValue("toutiao_closed") == 1;
    }

    /**
     * Advert places of the feed of that mode; empty when it has none.
     */
    public static List<XinxiliuConfigBean.IndexBean> getMultiPoses(String mode) {
        JSONObject modeConfig = getMode(mode);
        JSONArray poses = modeConfig == null ? null : modeConfig.getJSONArray("multi_poses");
        if (poses == null) {
            return new ArrayList<>();
        }
        // The array goes through text so that fastjson can map each entry onto
        // XinxiliuConfigBean.IndexBean.
        return JSON.parseArray(poses.toJSONString(), XinxiliuConfigBean.IndexBean.class);
    }

    public static int getFaXianAdType() {
        JSONObject modeConfig = getMode("BANNER_FAXIAN_MODE");
        return modeConfig == null ? 0 : modeConfig.getIntValue("ad_type");
    }

    public static boolean getNewsAdvertRefreshEnable() {
        JSONObject modeConfig = getMode("NEWS_MODE");
        return modeConfig != null && modeConfig.getIntValue("refresh") == 1;
    }

    /**
     * Sources of the news detail adverts, in order; empty when none are set.
     */
    public static JSONArray getNewsDetailSources() {
        JSONObject modeConfig = getMode("NEWS_DETAIL_MODE");
        JSONArray sources = modeConfig == null ? null : modeConfig.getJSONArray("sources");
        // The array is part of a freshly parsed config, so changes made to it are never saved
        // back.
        return sources == null ? new JSONArray() : sources;
    }
}
