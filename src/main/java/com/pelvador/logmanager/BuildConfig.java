package com.pelvador.logmanager;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.pelvador.logmanager";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "2.1";
}
