package com.galnotra.android.edit.ui.temp.conversion;

/**
 * The marker type of PaperInfo's two-argument constructors, which ignore it and delegate to their
 * one-argument forms. Nothing creates one.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }
}
