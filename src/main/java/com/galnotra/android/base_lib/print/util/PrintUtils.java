/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.galnotra.android.base_lib.print.util;

public final class PrintUtils {
}
