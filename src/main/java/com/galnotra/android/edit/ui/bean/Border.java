/*
 * Declares an empty class with no fields or methods.
 */
package com.galnotra.android.edit.ui.bean;

public class Border {
}
