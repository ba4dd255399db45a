package log;

import android.content.Intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;



/**
 * Static logging facade that prefixes every message with a tag and forwards it to the printer.
 * The FILE, JSON and XML flags are combined with a priority (V, D, I, W, E, A) by bitwise or.
 */
public class Logger {

    /** The constant TAG. */
    public static final String TAG = "Logger";

    /** Verbose priority. */
    public static final int V = 2;

    /** Debug priority. */
    public static final int D = 3;

    /** Info priority. */
    public static final int I = 4;

    /** Warn priority. */
    public static final int W = 5;

    /** Error priority. */
    public static final int E = 6;

    /** Assert priority. */
    public static final int A = 7;

    /** The constant LEVEL_FILE. */
    public static final int LEVEL_FILE = 0x0010;

    /** The constant LEVEL_JSON. */
    public static final int LEVEL_JSON = 0x0020;

    /** The constant LEVEL_XML. */
    public static final int LEVEL_XML = 0x0030;

    /** The constant LEVEL_CHARS. */
    public static final char[] LEVEL_CHARS = {'V', 'D', 'I', 'W', 'E', 'A'};

    /** The Constant NULL_TEXT. */
    public static final String NULL_TEXT = "null";
    /** Is log enabled. */
    public static boolean logEnabled = true;

    /**
     * Log on DEBUG level.
     *
     * @param message
     *            the message
     */
    public static void d(final Object... message) {
        log(D, TAG, message);
    }

    /**
     * Log with specified tag on DEBUG level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void dTag(final String tag, final Object... message) {
        log(D, tag, message);
    }

    /**
     * Log on WARNING level.
     *
     * @param message
     *            the message
     */
    public static void w(final Object... message) {
        log(W, TAG, message);
    }

    /**
     * Log with specified tag on WARNING level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void wTag(final String tag, final Object... message) {
        log(W, tag, message);
    }

    /**
     * Log on INFO level.
     *
     * @param message
     *            the message
     */
    public static void i(final Object... message) {
        log(I, TAG, message);
    }

    /**
     * Log with specified tag on INFO level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void iTag(final String tag, final Object... message) {
        log(I, tag, message);
    }

    /**
     * Log on VERBOSE level.
     *
     * @param message
     *            the message
     */
    public static void v(final Object... message) {
        log(V, TAG, message);
    }

    /**
     * Log with specified tag on VERBOSE level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void vTag(final String tag, final Object... message) {
        log(V, tag, message);
    }

    /**
     * Log on ERROR level.
     *
     * @param message
     *            the message
     */
    public static void e(final Object... message) {
        log(E, TAG, message);
    }

    /**
     * Log with specified tag on ERROR level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void eTag(final String tag, final Object... message) {
        log(E, tag, message);
    }

    /**
     * Log on ASSERT level.
     *
     * @param message
     *            the message
     */
    public static void a(final Object... message) {
        log(A, TAG, message);
    }

    /**
     * Log with specified tag on ASSERT level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void aTag(final String tag, final Object... message) {
        log(A, tag, message);
    }

    /**
     * Log with the FILE flag on DEBUG level.
     *
     * @param message
     *            the log output
     */
    public static void file(final Object message) {
        log(LEVEL_FILE | D, TAG, message);
    }

    /**
     * Log with the FILE flag on the specified level.
     *
     * @param level
     *            one of V, D, I, W, E, A
     * @param message
     *            the message
     */
    public static void file(final int level, final Object message) {
        log(level | LEVEL_FILE, TAG, message);
    }

    /**
     * Log with specified tag and the FILE flag on DEBUG level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void file(final String tag, final Object message) {
        log(LEVEL_FILE | D, tag, message);
    }

    /**
     * Log with specified tag and the FILE flag on the specified level.
     *
     * @param level
     *            one of V, D, I, W, E, A
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void file(final int level, final String tag, final Object message) {
        log(level | LEVEL_FILE, tag, message);
    }

    /**
     * Log with the JSON flag on DEBUG level.
     *
     * @param message
     *            the log output
     */
    public static void json(final Object message) {
        log(LEVEL_JSON | D, TAG, message);
    }

    /**
     * Log with the JSON flag on the specified level.
     *
     * @param level
     *            one of V, D, I, W, E, A
     * @param message
     *            the message
     */
    public static void json(final int level, final Object message) {
        log(level | LEVEL_JSON, TAG, message);
    }

    /**
     * Log with specified tag and the JSON flag on DEBUG level.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void json(final String tag, final Object message) {
        log(LEVEL_JSON | D, tag, message);
    }

    /**
     * Log with specified tag and the JSON flag on the specified level.
     *
     * @param level
     *            one of V, D, I, W, E, A
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void json(final int level, final String tag, final Object message) {
        log(level | LEVEL_JSON, tag, message);
    }

    /**
     * Log .xml text on DEBUG level.
     *
     * @param xml
     *            the xml text
     */
    public static void xml(final String xml) {
        log(LEVEL_XML | D, TAG, xml);
    }

    /**
     * Log .xml text on the specified level.
     *
     * @param level
     *            one of V, D, I, W, E, A
     * @param xml
     *            the xml text
     */
    public static void xml(final int level, final String xml) {
        log(LEVEL_XML | level, TAG, xml);
    }

    /**
     * Log .xml text with specified tag on DEBUG level.
     *
     * @param tag
     *            the tag
     * @param xml
     *            the xml text
     */
    public static void xml(final String tag, final String xml) {
        log(LEVEL_XML | D, tag, xml);
    }

    /**
     * Log .xml text with specified level and tag.
     *
     * @param level
     *            one of V, D, I, W, E, A
     * @param tag
     *            the tag
     * @param xml
     *            the xml
     */
    public static void xml(final int level, final String tag, final String xml) {
        log(LEVEL_XML | level, tag, xml);
    }

    /**
     * Log with the given level, which may carry the FILE, JSON or XML flag.
     *
     * @param level
     *            one of V, D, I, W, E, A, optionally or-ed with a flag
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void log(final int level, final String tag, final Object... message) {
        // The priorities are 2 to 7, so the switch silences only V, D and I. Any level carrying a
        // FILE, JSON or XML flag is at least 0x10, so it is still printed when the switch is off.
        if (!logEnabled && level < W) {
            return;
        }

        // The body is built before the level is checked, so an unknown level still pays the cost
        // of formatting.
        final String msg = processBody(level, message);
        // LEVEL_XML (0x30) is the FILE bit (0x10) or-ed with the JSON bit (0x20), so this mask
        // isolates the flag. For example, 0x23 gives 0x20, which is JSON. Priorities stay below
        // 0x10, so they never leak into the mask.
        switch (level & LEVEL_XML) {
            case LEVEL_FILE:
                // FILE output always goes to the debug channel. The priority bits carried with the
                // flag are dropped here, as they are in the JSON and XML branches.
                Logger3.d(tag + "\n" + msg);
                break;
            case LEVEL_JSON:
                Logger3.json(tag + "\n" + msg);
                break;
            case LEVEL_XML:
                Logger3.xml(tag + "\n" + msg);
                break;
            default:
                // With no flag set, level is the bare priority. That is why it can be compared
                // directly against V to A.
                switch (level) {
                    case V:
                        Logger3.v(tag + "\n" + msg);
                        break;
                    case D:
                        Logger3.d(tag + "\n" + msg);
                        break;
                    case I:
                        Logger3.i(tag + "\n" + msg);
                        break;
                    case W:
                        Logger3.w(tag + "\n" + msg);
                        break;
                    case E:
                        Logger3.e(tag + "\n" + msg);
                        break;
                    case A:
                        // Assert has no dedicated printer call, so the raw level is passed through
                        // instead.
                        Logger3.log(level, tag + "\n" + msg);
                        break;
                    // Levels outside 2 to 7, such as 0 or 8, are dropped without output.
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Log the contents of the Intent.
     *
     * @param intent
     *            the intent
     */
    public static void printIntent(final Intent intent) {
        Logger3.d(intent);
    }

    /**
     * Convert the message to a string. If message is null, return NULL_TEXT; if the result is empty, return NOTHING.
     *
     * @param level
     *            the level
     * @param message
     *            the message
     * @return the string
     */
    public static String processBody(final int level, final Object... message) {
        String body;
        // A null array arrives when a caller passes a single null typed as an array. A single null
        // element instead goes through String.valueOf and also prints "null".
        if (message == null) {
            body = NULL_TEXT;
        } else {
            if (message.length == 1) {
                // A single argument is printed without a trailing newline.
                body = String.valueOf(message[0]);
            } else {
                // With several arguments, each one is followed by a newline, trailing one
                // included. For example, ("a", "b") gives "a\nb\n". An empty array gives "", which
                // becomes "NOTHING" below.
                final StringBuilder sb = new StringBuilder();
                for (final Object obj : message) {
                    sb.append(obj).append("\n");
                }
                body = sb.toString();
            }
        }
        // This substitution keeps the printer from receiving a blank body, e.g. for an empty
        // string or empty varargs.
        if (0 == body.length()) {
            body = "NOTHING";
        }
        return body;
    }

    /**
     * Sets log switch.
     *
     * @param enabled
     *            the enabled
     */
    public static void setLogSwitch(final boolean enabled) {
        // This affects only the priorities below W. Warnings, errors, asserts and flagged output
        // still print.
        logEnabled = enabled;
    }

    /**
     * Retained only in source, so this annotation is not visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoggerMarker { /* empty */ }

}
