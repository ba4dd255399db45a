package com.galnotra.libnative;

/**
 * Stand-in for the missing native library that transforms printer data. No served package does
 * its work, so data passes through unchanged and native image processing reports nothing.
 */
public class NativeManage {

    /** Post-processes decrypted data: unchanged. */
    public static byte[] a(byte[] input) {
        return input;
    }

    /** Prepares a command for the printer: unchanged. */
    public static byte[] b(byte[] command) {
        return command;
    }

    /** Encodes image data with the given method: sent unencoded. */
    public static byte[] code(int index, byte[] data) {
        return data;
    }

    /** Native image processing: not available, so the listener is not called. */
    public static void dataprocesser(byte[] data, int width, int height, DFunction.OnProcessedDataListener listener) {
    }
}
