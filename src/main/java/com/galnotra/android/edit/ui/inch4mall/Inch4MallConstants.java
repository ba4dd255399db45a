/*
 * A final class that declares no members at all.
 */
package com.galnotra.android.edit.ui.inch4mall;

public final class Inch4MallConstants {
}
