package log;

/** The same logging calls as {@link Logger}, under the name some callers use. */
public class AppLog extends Logger {
}
