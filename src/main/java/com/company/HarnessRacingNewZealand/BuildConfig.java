package com.company.HarnessRacingNewZealand;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.company.HarnessRacingNewZealand";
  public static final String BUILD_TYPE = "unsignedRelease";
  public static final int VERSION_CODE = 514;
  public static final String VERSION_NAME = "12072024-514-gma-5.00.01-gst-5.00.02";
}
