/*
 * A final class with no fields or methods and no behavior.
 */
package com.galnotra.android.edit.ui.utils;

public final class ReservedUtils {
}
