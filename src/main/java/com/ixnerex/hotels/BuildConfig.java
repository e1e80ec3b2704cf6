package com.ixnerex.hotels;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ixnerex.hotels";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "decolar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String BUILD_TIME = "2016-07-22T10:54:35";
  public static final String GIT_SHA = "4da943b";
  public static final String GIT_BRANCH = "origin/staging";
  public static final String PACKAGE_NAME = "com.ixnerex.hotels";
  public static final String VERSION = "1.0.0";
  public static final String MODULE_NAME = "hotels";
  public static final String MODULE_PREFIX = "htl";
  public static final String MOBILE_SERVER_HOTELS = "PROD";
  public static final boolean DEBUG = false;
  public static final String SERVER_HOTELS = "PROD";
  public static final Boolean HTL_CHECKOUT_VALIDATIONS_ENABLED = true;
  public static final Boolean HTL_TESTING_MODE = true;
}
