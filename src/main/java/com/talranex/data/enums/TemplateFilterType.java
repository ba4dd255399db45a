/*
 * Maps template filter modes to integer codes and back, and treats any unrecognised code as no
 * filter.
 */
package com.talranex.data.enums;

public enum TemplateFilterType {
    ALL(-1),
    SUIT(0),
    SPECIFY_SIZE(1);

    private final int filterType;

    TemplateFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Codes 0 and 1 select SUIT and SPECIFY_SIZE; -1 and anything else, e.g. 7, fall through to
     * ALL.
     */
    public static TemplateFilterType fromValue(int value) {
        switch (value) {
            case 0:
                return SUIT;
            case 1:
                return SPECIFY_SIZE;
            case -1:
            default:
                return ALL;
        }
    }

    public static TemplateFilterType[] allValues() {
        return new TemplateFilterType[]{ALL, SUIT, SPECIFY_SIZE};
    }

    public int getTemplateFilterType() {
        return filterType;
    }
}
