package com.evvenix.advert.control;

import android.app.Activity;

import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.bean.AdvertDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Mob广告管理类. The Mob advert SDK is not part of this build, so the source never loads an
 * advert: every request answers onAdError and nothing is bound.
 */
public class MobAdvert extends SDKAdvert {

    /**
     * Makes AdvertControl take Mob for every advert, for testing the Mob SDK.
     */
    public static boolean mobAdTest = false;

    private final Activity mActivity;

    public MobAdvert(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sets the SDK up; without the SDK this answers onAdError. A null listener is allowed.
     */
    public static void initAdvertConfig(AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }

    @Override
    public List<AdvertDetailBean> getAdvertResultData() {
        return new ArrayList<>();
    }

    @Override
    public String getAdvertPlatform() {
        return "Android-mob";
    }

    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        super.getSplashAdvert(listener);
        if (listener != null) {
            listener.onAdError();
        }
        reportSplashFailed(mActivity);
    }

    @Override
    public void getNewsListAdvert(int count, int adType, AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }

    @Override
    public void getNewsDetailAdvert(int count, int adType, AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }
}
