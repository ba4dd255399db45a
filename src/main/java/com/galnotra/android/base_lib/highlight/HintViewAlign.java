/*
 * Horizontal alignment of a hint to its target's edges; allValues builds a new array.
 */
package com.galnotra.android.base_lib.highlight;

public enum HintViewAlign {
    LEFT,
    CENTER,
    RIGHT;

    public static HintViewAlign[] allValues() {
        return new HintViewAlign[]{
                LEFT,
                CENTER,
                RIGHT
        };
    }
}
