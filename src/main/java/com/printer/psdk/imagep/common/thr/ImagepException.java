package com.printer.psdk.imagep.common.thr;

/** 图像处理失败 */
public class ImagepException extends Exception {

    public ImagepException(String message) {
        super(message);
    }

    public ImagepException(String message, Throwable cause) {
        super(message, cause);
    }
}
