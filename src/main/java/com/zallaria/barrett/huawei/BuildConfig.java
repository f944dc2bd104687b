package com.zallaria.barrett.huawei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zallaria.barrett.huawei";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1200005884;
  public static final String VERSION_NAME = "12.0.0";
}
