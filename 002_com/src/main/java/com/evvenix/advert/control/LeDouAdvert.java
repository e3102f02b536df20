/*
 * LeDou advert source. NoSDKAdvert answers all its requests with onAdError, its reports carry
 * "Android-乐读", and bindBannerView only hides the banner it is given.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 乐读广告管理类. The LeDou advert SDK is not part of this build, so the source never loads an
 * advert: every request answers onAdError and nothing is bound (NoSDKAdvert).
 */
public class LeDouAdvert extends NoSDKAdvert {

    public LeDouAdvert(Activity activity) {
        super(activity);
    }

    @Override
    public String getAdvertPlatform() {
        return "Android-乐读";
    }

    /**
     * Puts the discover banner into bannerView; nothing is loaded, so the banner stays hidden.
     */
    public void bindBannerView(ViewGroup bannerView) {
        // A null banner is ignored. GONE rather than INVISIBLE means the empty banner takes no
        // room in the layout.
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }
}
