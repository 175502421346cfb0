package com.dravero;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravero";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodUS";
  public static final int VERSION_CODE = 1030283;
  public static final String VERSION_NAME = "1.0.3.6";
  public static final boolean LOGS = false;
  public static final String HOST = "${backend.host}";
  public static final boolean IS_MEXICO = false;
  public static final boolean INVITE = false;
}
