package com.printer.psdk.algorithm.common.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/** 把图片转为打印用的 1 位点阵（每字节 8 个点，高位在左，1 为黑） */
public interface BinaryImageAlgorithm<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {
    byte[] convert(OriginImageInput<T> input) throws AlgorithmException;
}
