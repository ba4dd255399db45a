/*
 * A final class with no members whose only content is a public no-argument constructor.
 */
package com.galnotra.android.edit.ui.print;

/**
 * Class: PrintEmptyHolder
 */
public final class PrintEmptyHolder {
    public PrintEmptyHolder() {
    }
}
