package com.evvenix.message;

/**
 * Codes of the events posted through EventBusPhiler.
 */
public class EventBusCodes {

	/** The push alias was bound; data is the alias. */
	public static final int MOBPUSHSETALIN = 1001;
	/** The push alias was unbound; data is null. */
	public static final int MOBPUSHUNSETALIN = 1002;
}
