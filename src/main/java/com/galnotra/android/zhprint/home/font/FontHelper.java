/*
 * Declares an empty final class in the font package, with no fields or methods.
 */
package com.galnotra.android.zhprint.home.font;

public final class FontHelper {
}
