/*
 * Holds a static onSensorChanged hook that ignores its listener argument.
 */
package com.king.camera.scan;

public final class CameraScanUtils {

    /*
       空实现。
     */
    public static void onSensorChanged(SensorCallbacks.SensorListener sensorListener) {
    }
}
