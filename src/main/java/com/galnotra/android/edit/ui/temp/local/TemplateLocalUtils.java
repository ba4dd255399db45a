/*
 * Declares a final class with no declared fields or methods.
 */
package com.galnotra.android.edit.ui.temp.local;

public final class TemplateLocalUtils {
}
