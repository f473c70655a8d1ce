package com.dorrobex.A6995196504966;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrobex.A6995196504966";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "weilaigou";
  public static final int VERSION_CODE = 306;
  public static final String VERSION_NAME = "3.0.6";
}
