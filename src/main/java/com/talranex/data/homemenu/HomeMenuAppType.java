/*
 * Pairs each home menu app type with an integer code, 0 or 1, read through getType; there is no
 * reverse lookup.
 */
package com.talranex.data.homemenu;

public enum HomeMenuAppType {

    TYPE_ALSAREL(0),

    TYPE_LABELNIZE(1);

    private final int style;

    HomeMenuAppType(int style) {
        this.style = style;
    }

    public static HomeMenuAppType[] allValues() {
        return new HomeMenuAppType[]{TYPE_ALSAREL, TYPE_LABELNIZE};
    }

    public int getType() {
        return style;
    }
}
