package com.ixnerex.ticketstours;

public final class BuildConfig {

	public static final String VERSION = "1.0.0";

	public static final String BUILD_TIME = "2016-07-22T12:49:32";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "decolar";
	public static final int VERSION_CODE = -1;
	public static final String VERSION_NAME = "";
	public static final String APPLICATION_ID = "com.ixnerex.ticketstours";
	public static final String MODULE_NAME = "ticketstours";
	public static final String MODULE_PREFIX = "tkt";
	public static final boolean DEBUG = false;
	public static final String GIT_SHA = "798d702";
	public static final String GIT_BRANCH = "origin/staging";
	public static final String PACKAGE_NAME = "com.ixnerex.ticketstours";
	public static final String SERVER_API = "PROD";
	public static final Boolean TKT_CHECKOUT_VALIDATIONS_ENABLED = true;

}
