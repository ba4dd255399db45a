/*
 * Declares an empty public final class with no declared fields or methods.
 */
package com.galnotra.android.edit.ui.excel;

public final class EmptyExcelMarkerF {

}
