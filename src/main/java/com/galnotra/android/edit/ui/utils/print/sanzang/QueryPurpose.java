/*
 * Names four purposes a printer query can serve, each carrying a fixed integer code in value.
 */
package com.galnotra.android.edit.ui.utils.print.sanzang;

public enum QueryPurpose {
    QUERY_PURPOSE_INIT(0),
    QUERY_PURPOSE_CURRENT(1),
    QUERY_PURPOSE_NEXT(2),
    QUERY_PURPOSE_CONTINUE_PRINTING(3);

    public final int value;

    QueryPurpose(int value) {
        this.value = value;
    }
}
