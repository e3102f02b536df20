/*
 * Mob advert source with no requests of its own. NoSDKAdvert answers each with onAdError, and the
 * analytics reports carry "Android-mob".
 */
package com.evvenix.advert.control;

import android.app.Activity;

/**
 * Mob广告管理类. The Mob advert SDK is not part of this build, so the source never loads an
 * advert: every request answers onAdError and nothing is bound (NoSDKAdvert).
 */
public class MobAdvert extends NoSDKAdvert {

    /**
     * Makes AdvertControl take Mob for every advert, for testing the Mob SDK.
     */
    public static boolean mobAdTest = false;

    public MobAdvert(Activity activity) {
        super(activity);
    }

    @Override
    public String getAdvertPlatform() {
        return "Android-mob";
    }
}
