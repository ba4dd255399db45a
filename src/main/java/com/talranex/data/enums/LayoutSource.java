package com.talranex.data.enums;

/** Which screen laid a label out. */
public enum LayoutSource {
    UNKNOWN,
    EDIT_MODE,
    COMPARE_VIEW
}
