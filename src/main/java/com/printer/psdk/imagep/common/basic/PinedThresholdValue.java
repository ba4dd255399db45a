/*
 * Supplies a fixed threshold, which is 90 unless the builder or constructor sets another value.
 */
package com.printer.psdk.imagep.common.basic;

@lombok.Builder
@lombok.AllArgsConstructor
public class PinedThresholdValue implements AbstractThreshold.ThresholdValue{
    @lombok.Builder.Default
    int value = 90;

    @Override
    public int threshold() {
        return value;
    }
}
