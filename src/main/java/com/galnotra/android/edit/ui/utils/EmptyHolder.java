/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.galnotra.android.edit.ui.utils;

public final class EmptyHolder {
}
