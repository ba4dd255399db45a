/*
 * Holds the gray threshold read by the binarizing converter and the 8-pixels-per-byte packing
 * constant.
 */
package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class GenericSpecialTypes {

    public interface BasicGrayBinaryImageSupport {
        int getGrayThreshold();
    }


    /**
     * GrayBinaryImageConfig 类实现了 BasicGrayBinaryImageSupport 基础图片二值化算法配置接口
     * 当实现了具体平台的图像处理接口 CommGrayBinaryImageTrait 后,
     * 就可以使用 AbstractGenericGrayBinaryImageAlgorithm 实现类进行转换操作了。
     * 这个类表示了一个通用的灰度二值图像算法配置类。
     */
    @Data
    @SuperBuilder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class GrayBinaryImageConfig implements BasicGrayBinaryImageSupport {
        @Builder.Default
        private int grayThreshold = 190;
    }


    public static final int MAGIC_IMAGE_BIT_WIDTH = 8;
}
