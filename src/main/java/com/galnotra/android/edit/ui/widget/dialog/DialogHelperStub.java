/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnotra.android.edit.ui.widget.dialog;

public final class DialogHelperStub {
}
