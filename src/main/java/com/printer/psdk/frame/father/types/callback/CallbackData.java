package com.printer.psdk.frame.father.types.callback;

import lombok.Data;
import lombok.experimental.SuperBuilder;

/**
 * Holder for the write-progress payloads; DataWrote carries the same fields as DataWrite and only
 * marks that the block was written.
 */
public class CallbackData {
    /**
     * Data write to the device
     */
    @Data
    @SuperBuilder
    public static class DataWrite {
        /**
         * Ready write data block
         */
        private byte[] binary;

        /**
         * Current write count
         */
        private int currentTimes;

        /**
         * Total write count
         */
        private int totalTimes;
    }

    /**
     * Data write successful
     */
    @SuperBuilder
    public static class DataWrote extends DataWrite {}
}
