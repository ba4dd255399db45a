/*
 * An empty final class with no fields or methods and no behavior.
 */
package com.galnotra.android.edit.ui.widget.dialog;

public final class DialogMarkerEpsilon {
}
