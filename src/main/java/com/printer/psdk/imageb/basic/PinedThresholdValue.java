/*
 * Threshold source that returns a fixed integer; its builder uses 90 when no value was given.
 */
package com.printer.psdk.imageb.basic;

public class PinedThresholdValue extends ThresholdValue {

    /**
     * This field is public and mutable, so a later change alters what threshold() returns to every
     * holder of the object.
     */
    public int value;

    public static class PinedThresholdValueBuilder {
        private int value;
        /**
         * valueSet tells an explicit value apart from none, so value(0) builds a threshold of 0
         * instead of 90.
         */
        private boolean valueSet;

        public PinedThresholdValueBuilder() {
        }

        public PinedThresholdValueBuilder value(int value) {
            this.value = value;
            this.valueSet = true;
            return this;
        }

        public PinedThresholdValue build() {
            int value$value = this.value;
            if (!this.valueSet) {
                value$value = PinedThresholdValue.defaultValue();
            }
            return new PinedThresholdValue(value$value);
        }

        @Override
        public String toString() {
            return "PinedThresholdValue.PinedThresholdValueBuilder(value$value=" + this.value + ")";
        }
    }


    public PinedThresholdValue(int value) {
        this.value = value;
    }

    private static int defaultValue() {
        return 90;
    }

    public static PinedThresholdValueBuilder builder() {
        return new PinedThresholdValueBuilder();
    }

    @Override
    public int threshold() {
        return value;
    }

}
