package com.selravik.kompis.storepicker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selravik.kompis.storepicker";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String JOB_ID = "#88";
}
