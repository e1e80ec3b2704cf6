package com.ixnerex.shopping;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.ixnerex.shopping";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from default config.
    public static final String MODULE_NAME = "shopping";
    public static final String MODULE_PREFIX = "shp";
    public static final String PACKAGE_NAME = "com.ixnerex.shopping";
    public static final String VERSION = "1.0.0";
    public static final String MOBILE_SERVER_SHOPPING = "PROD";
    public static final String BUILD_TIME = "2016-07-22T12:24:03";
    public static final String GIT_SHA = "e0d3566";
    public static final String GIT_BRANCH = "origin/staging";
}
