/*
 * Compile-time constants marking a non-debug release build of this library package.
 */
package app.mlkit.config;

public final class MlkitBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.king.mlkit.vision.common";

  public static final String BUILD_TYPE = "release";
}
