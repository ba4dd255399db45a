/*
 * Highlight shapes cut out by GuideBuildView; allValues builds a new array each call.
 */
package com.galnotra.android.base_lib.highlight;

public enum HighlightShape {
    RECTANGLE,
    CIRCLE,
    OVAL;

    public static HighlightShape[] allValues() {
        return new HighlightShape[]{
                RECTANGLE,
                CIRCLE,
                OVAL
        };
    }
}
