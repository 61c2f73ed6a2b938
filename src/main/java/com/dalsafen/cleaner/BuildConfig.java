package com.dalsafen.cleaner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalsafen.cleaner";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "8.1.6.39";
  public static final int VERSION_CODE = 53;
}
