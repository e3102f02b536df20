package com.evvenix;

/**
 * Base of the game data parsers, which keep what they read from the bundled data files in static
 * caches.
 */
public abstract class BaseGameParser {

	/**
	 * Drops the cached data, so the next read loads the files again.
	 */
	public abstract void resetAll();
}
