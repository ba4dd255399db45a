package com.printer.psdk.algorithm.android.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class AndroidImageAlgorithmTypes{
    /**
     * The GrayBinaryImageConfig class inherits from the GenericSpecialTypes.GrayBinaryImageConfig class and is used to hold image information
     * including width and height.
     */
    @Data
    @SuperBuilder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class GrayBinaryImageConfig extends GenericSpecialTypes.GrayBinaryImageConfig {
        /**
         * Width and height here are separate from the grayThreshold inherited from the parent
         * config.
         */
        private int width;
        private int height;
    }
}
