package com.telnotix.b2b2c.shopkeeper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telnotix.b2b2c.shopkeeper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20210429;
  public static final String VERSION_NAME = "2.32.0";
}
