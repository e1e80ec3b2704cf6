/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.ixnerex.whitelabel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.whitelabel";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: release (the app's Adjust secret: id and four info values; not in the sources)
  public static final int[] ADJUST_CONFIG_SECRET = {0, 0, 0, 0, 0};
}
