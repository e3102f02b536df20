/*
 * Overrides init with an empty body, so calling it prepares nothing; all other behaviour is
 * NotificationDownloadHelper's.
 */
package com.evvenix.advert.activity;

import android.content.Context;

import com.evvenix.base.NotificationDownloadHelper;

/**
 * The download helper that AppEngine hands out for advert apps. No advert offers a download here,
 * so it has nothing to set up and never starts one.
 */
public class AdvertDownLoadManager extends NotificationDownloadHelper {

    @Override
    public void init(Context context) {
    }
}
