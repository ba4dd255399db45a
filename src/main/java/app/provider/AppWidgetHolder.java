/*
 * Static slot holding the HomeMenuProvider; get throws IllegalStateException until init has stored
 * one.
 */
package app.provider;

public class AppWidgetHolder {
    public static HomeMenuProvider widgetFactory;

    public static void init(HomeMenuProvider provider) {
        widgetFactory = provider;
    }

    public static HomeMenuProvider get() {
        if (widgetFactory != null) {
            return widgetFactory;
        }
        throw new IllegalStateException("AppWidgetFactory 未初始化");
    }
}
