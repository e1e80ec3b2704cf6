package com.ixnerex.flights;

public final class BuildConfig {

    public static final String GIT_SHA = "9c2a512";
    public static final String GIT_BRANCH = "origin/staging";
    
    public static final String APPLICATION_ID = "com.ixnerex.flights";
    public static final String MODULE_NAME = "flights";
    public static final String MODULE_PREFIX = "flg";
    
    public static final String PACKAGE_NAME = "com.ixnerex.flights";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";

    public static final String VERSION = "1.0.0";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = -1;
	public static final String BUILD_TIME = "2016-07-21T18:17:11";
	public static final String SERVER_FLIGHTS = "PROD";

    public static final Boolean FLG_CHECKOUT_VALIDATIONS_ENABLED = true;
    public static final Boolean FLG_TESTING_MODE = true;
    public static final Boolean FLIGHT_CC_ERROR_MODE = false;

}
