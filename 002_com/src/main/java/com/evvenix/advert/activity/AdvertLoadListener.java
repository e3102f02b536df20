/*
 * Two callbacks, one for each outcome of an advert request.
 */
package com.evvenix.advert.activity;

/**
 * Told whether an advert request brought adverts.
 */
public interface AdvertLoadListener {

    void onAdSuccess();

    void onAdError();
}
