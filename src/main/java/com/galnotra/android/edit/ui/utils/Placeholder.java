/*
 * Empty final class with no members and no behaviour.
 */
package com.galnotra.android.edit.ui.utils;

public final class Placeholder {
}
