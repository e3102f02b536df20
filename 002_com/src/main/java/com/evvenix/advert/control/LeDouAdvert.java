package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.bean.AdvertDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐读广告管理类. The LeDou advert SDK is not part of this build, so the source never loads an
 * advert: every request answers onAdError and nothing is bound.
 */
public class LeDouAdvert extends SDKAdvert {

    private final Activity mActivity;

    public LeDouAdvert(Activity activity) {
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
        return "Android-乐读";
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

    /**
     * Puts the discover banner into bannerView; nothing is loaded, so the banner stays hidden.
     */
    public void bindBannerView(ViewGroup bannerView) {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }
}
