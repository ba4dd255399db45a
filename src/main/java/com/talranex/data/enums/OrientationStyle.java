package com.talranex.data.enums;

/** How a text element runs: across, down, or along an arc; the value is kept in templates. */
public enum OrientationStyle {
    HORIZONTAL(0),
    VERTICAL(1),
    ARC(2);

    private final int value;

    OrientationStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The style with the kept value; any other value gives HORIZONTAL. */
    public static OrientationStyle parse(int value) {
        for (OrientationStyle style : values()) {
            if (style.value == value) {
                return style;
            }
        }
        return HORIZONTAL;
    }
}
