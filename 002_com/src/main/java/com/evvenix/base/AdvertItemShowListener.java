/*
 * A list reports here each advert item shown, by mode and position.
 */
package com.evvenix.base;

/**
 * Told when an advert item of a list comes into view, so its display can be reported.
 */
public interface AdvertItemShowListener {

	void reportItem(String mode, int position);
}
