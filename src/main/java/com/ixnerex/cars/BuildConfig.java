package com.ixnerex.cars;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.ixnerex.cars";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public static final String MODULE_PREFIX = "car";
    public static final String MODULE_NAME = "cars";
    public static final String PACKAGE_NAME = "com.ixnerex.cars";

    public static final String GIT_SHA = "2c15847";
    public static final String BUILD_TIME = "2016-07-21T17:37:18";
    public static final String VERSION = "1.0.0";
    public static final String GIT_BRANCH = "origin/staging";

    public static final Boolean CAR_CHECKOUT_VALIDATIONS_ENABLED = true;

    public static final String SERVER_MOBILE_CARS = "PROD";
}
