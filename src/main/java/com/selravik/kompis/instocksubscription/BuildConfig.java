package com.selravik.kompis.instocksubscription;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selravik.kompis.instocksubscription";
  public static final String BUILD_TYPE = "release";
  public static final String JOB_ID = "#88";
}
