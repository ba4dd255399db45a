/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.galnotra.android.edit.ui.web;

public final class WebHelper {
}
