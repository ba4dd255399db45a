/*
 * Lists four display states: loading, empty, error and content.
 */
package com.galnotra.android.base_lib.statelayout;

public enum Status {
    LOADING,
    EMPTY,
    ERROR,
    CONTENT;

    private Status() {
    }
}
