package com.selravik.kompis.survey;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selravik.kompis.survey";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String DEFAULT_BACKEND = "https://backend.survey.example";
  public static final String JOB_ID = "#82";
}
