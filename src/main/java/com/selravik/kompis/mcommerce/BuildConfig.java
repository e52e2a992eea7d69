package com.selravik.kompis.mcommerce;

public final class BuildConfig {
  /**
   * Default Build Related Variables
   */
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String JOB_ID = "#88";
  public static final String LIBRARY_PACKAGE_NAME = "com.selravik.kompis.mcommerce";
}
