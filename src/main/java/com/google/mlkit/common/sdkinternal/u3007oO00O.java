/*
 * An empty final class with no fields or methods.
 */
package com.google.mlkit.common.sdkinternal;

public final class u3007oO00O {
}
