/*
 * Declares an empty final class with no members and no behavior.
 */
package com.galnotra.android.edit.ui.edit.editmain;

public final class EditorUtils {
}
