/*
 * The two requests every advert source serves. OwnAdvert and SDKAdvert implement them and answer
 * through the given listener.
 */
package com.evvenix.advert.control;

import com.evvenix.advert.activity.AdvertLoadListener;

/**
 * An advert source that can give a splash advert and the banner of the discover page.
 */
public interface IBaseAdvert {

    void getSplashAdvert(AdvertLoadListener listener);

    void getFindBannerAdvert(AdvertLoadListener listener);
}
