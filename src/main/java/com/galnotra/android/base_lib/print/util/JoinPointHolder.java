/*
 * Declares a final class in this package with no declared members.
 */
package com.galnotra.android.base_lib.print.util;

public final class JoinPointHolder {
}
