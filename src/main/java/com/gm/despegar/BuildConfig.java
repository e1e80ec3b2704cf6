package com.gm.despegar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gm.decolar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "decolarGooglePlay";
  public static final int VERSION_CODE = 190050200;
  public static final String VERSION_NAME = "5.2.0";
  public static final String BUILD_TIME = "2016-07-29T18:08:45";
  public static final Boolean DEBUG_SETTINGS = false;
  public static final Boolean ADJUST_ENABLED = true;
  public static final Boolean CHECK_BUNDLE_SIZE_ENABLED = false;
  public static final String CRITTERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";
  public static final Boolean CRITTERCISM_ENABLED = true;
  public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String GOOGLE_ANALYTICS_TRACKING_ID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";
  public static final Boolean GOOGLE_ANALYTICS_ENABLED = true;
  public static final Boolean GOOGLE_ANALYTICS_DEBUG_ENABLED = false;
  public static final String GIT_BRANCH = "origin/staging";
  public static final String GIT_SHA = "20d0827";
  public static final Boolean LEAK_CANARY_ENABLED = false;
  public static final String LOCAL_IP = null;
  public static final Boolean STRICT_MODE_ENABLED = false;
  public static final Boolean UPA_ENABLED = true;
  public static final String FLAVOR_brand = "decolar";
  public static final String FLAVOR_installationSource = "googlePlay";
  public static final String INSTALLATION_SOURCE = "GooglePlay";
}
