package com.ixnerex.auth;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.ixnerex.auth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.23.0";
  public static final String ATH_ENDPOINT = "https://mobile.auth-service.example/login-wapi/android/";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixnerex.auth";
}
