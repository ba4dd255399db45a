/*
 * Declares an empty final class with no members.
 */
package com.galnotra.android.edit.ui.view;

public final class ViewConstants {
}
