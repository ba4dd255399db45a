/*
 * Holds one process-wide AppBuildConfig; init must run before get, which otherwise throws
 * IllegalStateException.
 */
package app.build3;

public class AppBuildProvider {

    public static AppBuildConfig provider;

    public static AppBuildConfig get() {
        if (provider == null) {
            throw new IllegalStateException("AppBuildProvider 未初始化");
        }
        return provider;
    }

    public static void init(AppBuildConfig p) {
        provider = p;
    }
}
