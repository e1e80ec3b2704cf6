package com.ixnerex.promotions;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixnerex.promotions";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from build type: release
    public static final String BUILD_TIME = "2016-07-22T11:38:10";
    public static final String VERSION = "1.0.0";
    public static final String GIT_SHA = "24f3486";
    public static final String GIT_BRANCH = "origin/staging";
    public static final boolean DEBUG = false;
    public static final String MOBILE_SERVER_LANDING_SALES_CAMPAIGN = "PROD";
    public static final String MOBILE_SERVER_PROMOTIONS = "PROD";
    public static final String MODULE_NAME = "promotions";
    public static final String MODULE_PREFIX = "prm";
    public static final String PACKAGE_NAME = "com.ixnerex.promotions";
    public static final Boolean PROMOTION_COUPON_VALIDATION_ENABLED = Boolean.parseBoolean("true");
}
