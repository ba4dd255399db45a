package com.printer.psdk.algorithm.common.data;

import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/** 数据压缩 */
public interface SmartCompressAlgorithm {
    byte[] compress(byte[] in) throws AlgorithmException;
}
