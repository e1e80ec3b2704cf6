package com.ixnerex.flights.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static String APPLICATION_ID = "com.ixnerex.flights.api";
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "decolar";
	public final static int VERSION_CODE = -1;
	public final static String VERSION_NAME = "";
	public final static String GIT_SHA = "9c2a512";
	public final static String GIT_BRANCH = "origin/staging";
	public final static String BUILD_TIME = "2016-07-21T18:17:12";
	public final static String VERSION = "1.0.0";
	public final static String MODULE_PREFIX = "flg";
	public final static String MODULE_NAME = "flights";
	public final static String PACKAGE_NAME = "com.ixnerex.flights";
}
