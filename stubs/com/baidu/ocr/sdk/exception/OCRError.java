package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu OCR's OCRError (vendor SDK, never in a registry): why an OCR service call
 * failed.
 */
public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
