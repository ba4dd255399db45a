/*
 * Declares a final class with an empty body, so it has no fields or methods.
 */
package com.galnotra.android.edit.ui.splitPrinting;

public final class SplitPrintingConstants {
}
