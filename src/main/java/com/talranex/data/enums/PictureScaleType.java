package com.talranex.data.enums;

/** How a picture fills its frame. */
public enum PictureScaleType {
    fit_xy,
    center_crop,
    full_ratio
}
