package com.ixnerex.packages;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String MODULE_PREFIX = "pkg";
  public static final String MODULE_NAME = "packages";
  public static final String PACKAGE_NAME = "com.ixnerex.packages";
  public static final String APPLICATION_ID = "com.ixnerex.packages";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "decolar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String GIT_SHA = "791062e";
  public static final String GIT_BRANCH = "origin/staging";
  public static final String BUILD_TIME = "2016-07-22T11:16:54";

  public static final Boolean PKG_CHECKOUT_VALIDATIONS_ENABLED = true;
  public static final String SERVER_MOBILE_PACKAGES = "PROD";
  public static final Boolean PKG_TESTING_MODE = true;
  public static final String VERSION = "1.0.0";
}
