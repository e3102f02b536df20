package com.evvenix.hs.plug;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.evvenix.hs.plug";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "Evvenix";
  public static final int VERSION_CODE = 203001;
  public static final String VERSION_NAME = "2.3.1";
  public static final boolean LOG_DEBUG = true;
}
