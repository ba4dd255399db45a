/*
 * Declares an empty final class that has no declared members or behavior.
 */
package com.galnotra.android.base_lib.widget;

public final class ConstructorMarker {


}
