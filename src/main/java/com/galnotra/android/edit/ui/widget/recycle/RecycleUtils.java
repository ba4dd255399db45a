/*
 * Declares an empty final utility class with no members.
 */
package com.galnotra.android.edit.ui.widget.recycle;

public final class RecycleUtils {
}
