/*
 * Holds two static switches whose defaults apply until the config is read: API_TYPE starts at "2"
 * and DATA_UPDATE_MODE at false.
 */
package com.evvenix;

/**
 * Run-time switches read from assets/appConfig.json by ApplicationInitHelper.
 */
public class ConfigDefine {

	/**
	 * Server environment: "0" test, "1" pre-publish, "2" publish.
	 */
	private static String API_TYPE = "2";

	/**
	 * True when the data is updated dynamically from the server ("data_update" = "1").
	 */
	public static boolean DATA_UPDATE_MODE = false;

	public static String getAPI_TYPE() {
		return API_TYPE;
	}

	public static void setAPI_TYPE(String apiType) {
		API_TYPE = apiType;
	}

	/**
	 * DATA_UPDATE_MODE is public, so it can also be written directly, not only through this
	 * setter.
	 */
	public static void setDataUpdateMode(boolean dataUpdateMode) {
		DATA_UPDATE_MODE = dataUpdateMode;
	}
}
