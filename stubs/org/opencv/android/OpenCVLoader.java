package org.opencv.android;

/**
 * Stand-in for OpenCV's Android OpenCVLoader: loads the native library of the served
 * org.openpnp:opencv (Linux on x86-64 and Arm) instead of the AAR's Android build.
 */
public final class OpenCVLoader {
    private static Boolean loaded;

    private OpenCVLoader() {
    }

    /** True once the native library is loaded; a failure is not retried. */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
