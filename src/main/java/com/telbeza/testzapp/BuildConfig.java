package com.telbeza.testzapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telbeza.testzapp.mieanatphysio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mieanatphysio";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "4.13.0";
}
