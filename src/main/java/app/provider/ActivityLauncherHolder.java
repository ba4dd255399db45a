/*
 * Static slot for the app's ActivityLauncher: register stores or replaces it, and get returns it
 * or fails when none is registered.
 */
package app.provider;

/**
 * 提供 Activity 接口以进行启动
 */
public class ActivityLauncherHolder {
    /**
     * Public, so reading it directly skips get's null check and can yield null.
     */
    public static ActivityLauncher launcher;

    public static void register(ActivityLauncher provider) {
        launcher = provider;
    }

    public static ActivityLauncher get() {
        if (launcher != null) {
            return launcher;
        }
        throw new IllegalStateException("未注册 activityLauncher");
    }
}
