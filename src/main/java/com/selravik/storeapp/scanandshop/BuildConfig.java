package com.selravik.storeapp.scanandshop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.selravik.storeapp.scanandshop";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "global";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from build type: release
    public static final String DEFAULT_BACKEND = "https://backend.example";
    public static final String JOB_ID = "#82";
}
