package com.galnotra.android.edit.ui.utils;

/**
 * Fails fast when a condition the code relies on does not hold.
 */
public class AssertUtils {

    public static void assertTrue(boolean condition) {
        if (!condition) throw new IllegalStateException("assertion failed");
    }
}
