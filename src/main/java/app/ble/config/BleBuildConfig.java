/*
 * Compile-time constants marking a non-debug release build of this library package.
 */
package app.ble.config;

public final class BleBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.example.blelibrary";

  public static final String BUILD_TYPE = "release";
}
