/*
 * Names the template sources with integer codes 0 to 3; only the enum-to-code direction is
 * provided.
 */
package com.talranex.data.enums;

public enum TemplateType {
    Local(0),
    Online(1),
    History(2),
    Share(3);

    private final int tempType;

    TemplateType(int tempType) {
        this.tempType = tempType;
    }

    public static TemplateType[] allValues() {
        return new TemplateType[]{Local, Online, History, Share};
    }

    public int getType() {
        return tempType;
    }
}
