package com.selravik.kompis.auth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String JOB_ID = "#88";

  public static final String LIBRARY_PACKAGE_NAME = "com.selravik.kompis.auth";

  public static final String BUILD_TYPE = "release";
}
