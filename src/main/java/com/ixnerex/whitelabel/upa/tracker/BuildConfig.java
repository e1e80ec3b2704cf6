/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.ixnerex.whitelabel.upa.tracker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixnerex.whitelabel.upa.tracker";
  public static final String BUILD_TYPE = "release";
}
