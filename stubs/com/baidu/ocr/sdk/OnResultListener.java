package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for Baidu OCR's OnResultListener (vendor SDK, never in a registry): the answer of an OCR
 * service call.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
