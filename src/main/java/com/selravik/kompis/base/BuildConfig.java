package com.selravik.kompis.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.selravik.kompis.base";
  public static final String BUILD_TYPE = "release";
  public static final String DEFAULT_BACKEND = "https://backend.example";
  public static final String JOB_ID = "#88";
  public static final boolean JENKINS_BUILD = true;
}
