package com.galnotra.base.utils;

/**
 * Stand-in for the missing native library behind NativeUtil: it holds the key that hides the
 * app's strings and the native device-name checks. Without that library the key stays unknown,
 * so hidden strings stay hidden, and the checks refuse.
 */
public class NativeUtil {

    /** The string key lives only in the native library: none here. */
    public static String getEncryp() {
        return null;
    }

    /** Unlocks stored keys natively: none without the library. */
    public static String[] init(String stored) {
        return new String[0];
    }

    /** Native device-name check: refuses. */
    public static boolean test3(int type, String name) {
        return false;
    }

    /** Native connection check: refuses, so the name check runs. */
    public static boolean test31() {
        return false;
    }
}
