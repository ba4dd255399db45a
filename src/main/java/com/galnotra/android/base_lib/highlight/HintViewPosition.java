/*
 * Whether a hint sits above or below its target before any flip; allValues builds a new array.
 */
package com.galnotra.android.base_lib.highlight;

public enum HintViewPosition {
    TOP,
    BOTTOM;

    public static HintViewPosition[] allValues() {
        return new HintViewPosition[]{
                TOP,
                BOTTOM
        };
    }
}
