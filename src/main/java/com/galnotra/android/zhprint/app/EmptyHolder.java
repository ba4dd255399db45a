/*
 * Declares a final class with no members.
 */
package com.galnotra.android.zhprint.app;

public final class EmptyHolder {
}
