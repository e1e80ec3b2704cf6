package com.ixnerex.checkout;

public final class BuildConfig {

    public static final String GIT_SHA = "64f7875";
    public static final String BUILD_TIME = "2016-07-25T11:17:56";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final String MODULE_NAME = "checkout";
    public static final String MODULE_PREFIX = "chk";

    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.ixnerex.checkout";
    public static final String PACKAGE_NAME = "com.ixnerex.checkout";

    public static final String FULFILLMENT_SERVER = "PROD";
    public static final String MOBILE_SERVER_DISCOUNT = "PROD";
    public static final String SERVER_DVAULT = "PROD";
    public static final String GIT_BRANCH = "origin/staging";
    public static final String VERSION = "1.0.1";
}
