/*
 * Holds fixed build constants: the package name, a release build type, an empty flavor, the
 * version code and name, and a false debug flag.
 */
package com.prinetix.BiaoQingShuoShuo;

/**
 * Build configuration constants.
 */
public final class AppConfig {
  public static final String PACKAGE_NAME = "com.prinetix.BiaoQingShuoShuo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "0.9.2";
  public static final boolean DEBUG = false;
}
