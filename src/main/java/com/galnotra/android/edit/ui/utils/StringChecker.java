package com.galnotra.android.edit.ui.utils;

/**
 * Null-or-empty test for text; also reachable as StringChecker.Companion, the way Kotlin callers
 * write it.
 */
public final class StringChecker {

    public static final Companion Companion = new Companion();

    private StringChecker() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public boolean isEmpty(CharSequence text) {
            return StringChecker.isEmpty(text);
        }
    }
}
