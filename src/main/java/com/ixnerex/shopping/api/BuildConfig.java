package com.ixnerex.shopping.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixnerex.shopping.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String PACKAGE_NAME = "com.ixnerex.shopping";
    public static final String MODULE_NAME = "shopping";
    public static final String MODULE_PREFIX = "shp";
    public static final String BUILD_TIME = "2016-07-22T12:24:04";
    public static final String GIT_SHA = "e0d3566";
    public static final String GIT_BRANCH = "origin/staging";
    public static final String VERSION = "1.0.0";
}
