package com.galnotra.libnative;

/** Stand-in for the missing native image library's callback types (see NativeManage). */
public interface DFunction {

    /** Receives processed image data from the native library. */
    interface OnProcessedDataListener {
    }
}
