/*
 * Single callback; what closing the advert at adIndex of that provider does is left to the
 * implementer.
 */
package com.evvenix.advert.control;

/**
 * Told when the user closes a list advert; provider is "TOUTIAO", "LEDOU" ..., adIndex the
 * index of the advert.
 */
public interface ICloseAdvert {

    void closeNewsListAdvert(String provider, int adIndex);
}
