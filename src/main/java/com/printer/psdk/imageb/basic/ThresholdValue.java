/*
 * Supplies the integer cutoff that AbstractThreshold.isWhite compares pixel measures against.
 */
package com.printer.psdk.imageb.basic;

public abstract class ThresholdValue {
    public abstract int threshold();
}
