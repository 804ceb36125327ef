package com.ralsaza.umbrella;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsaza.umbrella";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ppzhushou";
  public static final int VERSION_CODE = 1020001;
  public static final String VERSION_NAME = "1.2.0.1";
}
