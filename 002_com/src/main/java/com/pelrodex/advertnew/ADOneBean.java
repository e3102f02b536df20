/*
 * Plain value object posted to subscribers; both fields are public and mutable, and the
 * constructor accepts either one as null without checking.
 */
package com.pelrodex.advertnew;

import android.view.View;

/**
 * EventBus event of the advert loader: an advert is ready. tag names the place it is meant for
 * (e.g. "TAG_ITEM_DETAIL"), adView is the rendered advert.
 */
public class ADOneBean {

    public String tag;
    public View adView;

    public ADOneBean(String tag, View adView) {
        this.tag = tag;
        this.adView = adView;
    }
}
