package com.ixnerex.travelkit.api;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.ixnerex.travelkit.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final java.lang.String MODULE_NAME = "travelkit";
    public static final java.lang.String MODULE_PREFIX = "kit";
    public static final String BUILD_TIME = "2016-07-19T17:16:04";
    public static final java.lang.String PACKAGE_NAME = "com.ixnerex.travelkit";
    public static final java.lang.String VERSION = "1.0.0";

    public static final java.lang.String GIT_BRANCH = "origin/staging";
    public static final java.lang.String GIT_SHA = "a78dc99";
}
