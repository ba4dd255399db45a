package com.printer.psdk.algorithm.common.thr;

/** 算法执行失败 */
public class AlgorithmException extends Exception {

    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
