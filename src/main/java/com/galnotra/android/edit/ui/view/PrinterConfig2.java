/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnotra.android.edit.ui.view;

public final class PrinterConfig2 {
}
