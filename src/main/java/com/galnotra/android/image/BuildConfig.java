package com.galnotra.android.image;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galnotra.android.image";
  public static final String BUILD_TYPE = "release";
}
