/*
 * Answers every advert request at once with onAdError, on the calling thread. The splash request
 * first lets SDKAdvert drop a leftover splash container. It then answers the listener and reports
 * a failed splash to the analytics, using the activity given at construction. List and detail
 * requests only answer the listener and report nothing.
 */
package com.evvenix.advert.control;

import android.app.Activity;

import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.bean.AdvertDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the advert sources whose SDK is not part of this build (LeDou, Mob): the source never
 * loads an advert, every request answers onAdError and nothing is bound.
 */
public abstract class NoSDKAdvert extends SDKAdvert {

    private final Activity mActivity;

    protected NoSDKAdvert(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sets the SDK up; without the SDK this answers onAdError. A null listener is allowed.
     */
    public static void initAdvertConfig(AdvertLoadListener listener) {
        answerError(listener);
    }

    private static void answerError(AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }

    @Override
    public List<AdvertDetailBean> getAdvertResultData() {
        // A new empty list is made on every call, so a caller that adds to it changes nothing for
        // later calls.
        return new ArrayList<>();
    }

    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        super.getSplashAdvert(listener);
        answerError(listener);
        // The failure is reported even with a null listener, so every splash request counts as one
        // failure in the analytics.
        reportSplashFailed(mActivity);
    }

    @Override
    public void getNewsListAdvert(int count, int adType, AdvertLoadListener listener) {
        answerError(listener);
    }

    @Override
    public void getNewsDetailAdvert(int count, int adType, AdvertLoadListener listener) {
        answerError(listener);
    }
}
