/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.galnotra.android.edit.ui.widget.keybord;

public final class KeyboardPlaceholder {
}
