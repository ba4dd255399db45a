/*
 * Declares a final class with no fields or methods.
 */
package com.galnotra.android.edit.ui.pdf;

public final class PdfUtils {
}
