package com.king.camera.scan;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.king.camera.scan";
    public static final String BUILD_TYPE = "release";
}
