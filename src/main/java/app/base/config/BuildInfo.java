/*
 * Compile-time constants for the library's package name, build type and debug state.
 */
package app.base.config;

public final class BuildInfo
{
    public static final String LIBRARY_PACKAGE_NAME = "com.galnotra.android.base_lib";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
