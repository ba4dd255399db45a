package com.talranex.data.enums;

/** Where the size of a new label comes from when it is chosen. */
public enum SelectSizeMode {
    NONE,
    CURRENT_PAPER,
    ALL_DIMENSIONS,
    CUSTOM_INPUT,
    DATA_SELECTED
}
