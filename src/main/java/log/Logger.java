package log;

/**
 * The app's static logging calls ({@code Logger.d/e/w/json}); the formatting and the log switch
 * are those of {@link Logger2}.
 */
public class Logger {

    public static void d(Object... message) {
        Logger2.d(message);
    }

    public static void w(Object... message) {
        Logger2.w(message);
    }

    public static void e(Object... message) {
        Logger2.e(message);
    }

    public static void json(Object message) {
        Logger2.json(message);
    }
}
