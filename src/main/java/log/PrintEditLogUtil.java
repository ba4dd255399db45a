package log;

/** The calls of {@link Logger}, under the name some callers use. */
public class PrintEditLogUtil extends Logger {
}
