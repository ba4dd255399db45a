package com.talranex.data.enums;

/** How a picture fills its frame; value identifies the choice in the picture menu. */
public enum PictureScaleType {
    fit_xy(1),
    center_crop(3),
    full_ratio(2);

    private final int value;

    PictureScaleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
