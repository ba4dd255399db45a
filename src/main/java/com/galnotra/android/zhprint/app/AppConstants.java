/*
 * Declares a final, empty class that cannot be subclassed; it holds no constants.
 */
package com.galnotra.android.zhprint.app;

public final class AppConstants {
}
