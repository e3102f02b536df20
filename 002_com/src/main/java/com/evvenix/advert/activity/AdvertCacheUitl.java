/*
 * Three static maps, each from a string key to the AdvertListBean loaded for it. Nothing here
 * clears them, so an entry lasts until it is replaced or the process ends.
 */
package com.evvenix.advert.activity;

import com.evvenix.advert.bean.AdvertListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Adverts loaded for the news list (by advert position), the news detail page (by mode name) and
 * the comment list (by advert position), kept for the life of the process.
 */
public class AdvertCacheUitl {

    public static final Map<String, AdvertListBean> newsAdData = new HashMap<>();

    public static final Map<String, AdvertListBean> newsDetailAdData = new HashMap<>();

    public static final Map<String, AdvertListBean> newsCommentAdData = new HashMap<>();
}
