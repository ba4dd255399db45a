package com.alsarel.tiny.common;

/** 图片压缩库的异常 */
public class TinyException extends RuntimeException {

    public TinyException(String message) {
        super(message);
    }

    /** 网络读取失败 */
    public static class NetworkIOException extends TinyException {
        public NetworkIOException(String message) {
            super(message);
        }
    }
}
