package com.ixnerex.android.core;

public final class BuildConfig {

	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.ixnerex.android.core";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "decolar";
	public static final int VERSION_CODE = -1;
	public static final String VERSION_NAME = "";

	public static final String GIT_BRANCH = "origin/staging";
	public static final String GIT_SHA = "45e6d50";
	public static final String BUILD_TIME = "2016-07-28T14:13:30";
	public static final String VERSION = "2.0.2";

	public static final String SERVER_API = "PROD";
	public static final String SERVER_DVAULT = "PROD";
	public static final String SERVER_MOBILE = "PROD";
	public static final String SERVER_MOBILE_TOOLS = "PROD";
	public static final String SERVER_MOBILE_CROSS = "PROD";
}
