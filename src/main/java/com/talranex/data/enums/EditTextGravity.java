package com.talranex.data.enums;

/** How a text element's lines are aligned; the value is kept in templates. */
public enum EditTextGravity {
    START(0),
    CENTER(1),
    END(2);

    private final int value;

    EditTextGravity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The alignment with the kept value; any other value gives CENTER, the elements' default. */
    public static EditTextGravity parse(int value) {
        for (EditTextGravity gravity : values()) {
            if (gravity.value == value) {
                return gravity;
            }
        }
        return CENTER;
    }
}
