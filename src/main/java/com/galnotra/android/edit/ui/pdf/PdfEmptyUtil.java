/*
 * Final class with no fields, constructors or methods of its own.
 */
package com.galnotra.android.edit.ui.pdf;

public final class PdfEmptyUtil {}
