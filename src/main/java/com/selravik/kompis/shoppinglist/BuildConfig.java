package com.selravik.kompis.shoppinglist;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.selravik.kompis.shoppinglist";
  public static final String BUILD_TYPE = "release";
  public static final String JOB_ID = "#88";
}
