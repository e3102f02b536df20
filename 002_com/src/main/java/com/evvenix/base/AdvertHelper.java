package com.evvenix.base;

/**
 * Source of the advert settings (splash source, jump time ...). Registered on AppEngine by the
 * host that serves adverts; AppEngine holds none by default, so adverts fall back to the app's own
 * splash.
 */
public abstract class AdvertHelper {

	/**
	 * The integer setting named key, such as "source_type" or "f_config_flash_jump_time".
	 */
	public abstract int getSplashConfig(String key);
}
