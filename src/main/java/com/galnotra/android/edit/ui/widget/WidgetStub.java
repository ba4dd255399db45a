/*
 * An empty final class with no fields, methods or behavior.
 */
package com.galnotra.android.edit.ui.widget;

public final class WidgetStub {
}
