package com.galnotra.android.edit.ui.temp.conversion;

/**
 * The marker type of PaperInfo's two-argument constructors, which ignore it and delegate to their
 * one-argument forms. Nothing creates one. It also holds the empty-text check the document lists use.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
