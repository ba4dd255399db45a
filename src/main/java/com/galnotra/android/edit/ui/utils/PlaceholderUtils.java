/*
 * Declares an empty final class with no members.
 */
package com.galnotra.android.edit.ui.utils;

public final class PlaceholderUtils {
}
