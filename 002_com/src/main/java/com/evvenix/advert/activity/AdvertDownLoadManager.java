package com.evvenix.advert.activity;

import android.content.Context;

import com.evvenix.base.NotificationDownloadHelper;

/**
 * The download helper that AppEngine hands out for advert apps. It keeps the application context
 * for the downloads; no advert offers a download here, so none is ever started.
 */
public class AdvertDownLoadManager extends NotificationDownloadHelper {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
