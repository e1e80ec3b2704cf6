package com.ixnerex.account;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ixnerex.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "decolar";
  public static final String MODULE_NAME = "account";
  public static final String MODULE_PREFIX = "acc";
  public static final String PACKAGE_NAME = "com.ixnerex.account";
  public static final boolean DEBUG = false;
  public static final String VERSION = "1.0.0";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String GIT_BRANCH = "origin/staging";
  public static final String GIT_SHA = "7ee5e19";
  public static final String BUILD_TIME = "2016-07-19T18:19:07";
  public static final String SERVER_ACCOUNT_API_V1 = "PROD";
  public static final String SERVER_ACCOUNT_API_V3 = "PROD";
  public static final String SERVER_ACCOUNT_CROSS_MOBILE_API = "PROD";
  public static final String SERVER_ACCOUNT_MOBILE_API = "PROD";
  public static final String SERVER_FLIGHTS_AFTERSALE_MOBILE_API = "PROD";
}
