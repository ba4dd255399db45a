/*
 * An empty class marked deprecated, with no fields or methods.
 */
package com.galnotra.android.edit.ui.utils;

@ Deprecated
public class GPUImageFilterUtil {
}
