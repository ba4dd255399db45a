/*
 * Declares a final class with no declared members.
 */
package com.galnotra.android.edit.ui.edit.coding.barcode;

public final class BarcodeConstants {
}
