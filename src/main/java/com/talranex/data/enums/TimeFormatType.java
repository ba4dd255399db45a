/*
 * Lists clock display patterns with numeric codes and looks up a code by its exact pattern string.
 */
package com.talranex.data.enums;

import org.jetbrains.annotations.NotNull;

public enum TimeFormatType {

    type0(0, "None"),

    type1(1, "HH:mm:ss"),

    type2(2, "HH:mm"),

    type3(3, "mm:ss"),

    type4(4, "HH时mm分ss秒");

    int value;
    String name;

    TimeFormatType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Names are compared case-sensitively, so "HH:mm" gives 2, while null, empty or unmatched text
     * such as "hh:mm" falls back to type1's code 1.
     */
    public static int getValueByName(@NotNull final String formatName) {
        if (formatName != null && formatName.length() > 0) {
            for (TimeFormatType type : values()) {
                if (type.getName().equals(formatName)) {
                    return type.getValue();
                }
            }
        }
        return type1.getValue();
    }

    public static TimeFormatType[] allValues() {
        return new TimeFormatType[]{type0, type1, type2, type3, type4};
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
