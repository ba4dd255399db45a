package com.talranex.uitils;

import java.util.Locale;

public class TimeUtils {

    /** A length of time in nanoseconds as milliseconds, e.g. 1500000 gives "1.500 ms". */
    public static String formatNano(long nanos) {
        return String.format(Locale.ENGLISH, "%.3f ms", nanos / 1_000_000.0);
    }
}
