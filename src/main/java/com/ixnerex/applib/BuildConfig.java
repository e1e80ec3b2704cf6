package com.ixnerex.applib;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.ixnerex.applib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "decolar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public static final String GIT_SHA = "45e6d50";
    public static final String BUILD_TIME = "2016-07-28T14:14:54";
    public static final String VERSION = "2.0.2";
    public static final String GIT_BRANCH = "origin/staging";
}
