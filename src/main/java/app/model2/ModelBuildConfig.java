/*
 * Compile-time constants for a library: package name, a false debug flag and the release build
 * type.
 */
package app.model2;

public final class ModelBuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.example.encryption";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
