package com.elrero.client.android.nfcprovisioner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elrero.client.android.nfcprovisioner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "elrero";
  public static final int VERSION_CODE = 94;
  public static final String VERSION_NAME = "1.12.0.6";
}
