/*
 * Declares an empty final class that holds no members or logic.
 */
package com.galnotra.android.edit.ui.pdf;

public final class PdfEmptyHolderD {
}
