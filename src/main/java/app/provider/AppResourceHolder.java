/*
 * Static slot for the AppResourceFactory: init stores or replaces it, and get throws
 * IllegalStateException while it is unset.
 */
package app.provider;

public class AppResourceHolder {
    public static AppResourceFactory resourceFactory;

    public static void init(AppResourceFactory provider) {
        resourceFactory = provider;
    }

    public static AppResourceFactory get() {
        if (resourceFactory != null) {
            return resourceFactory;
        }
        throw new IllegalStateException("AppResourceFactory 未初始化");
    }
}
