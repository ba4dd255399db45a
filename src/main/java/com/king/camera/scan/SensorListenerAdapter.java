/*
 * Implements AppContext.ScanTuning by passing each onSensorChanged flag and value, unchanged, to
 * CameraScan.handleLightSensorChanged with the stored scanner.
 */
package com.king.camera.scan;

import sensor.AppContext;

/*
    適應器
 */
public final class SensorListenerAdapter implements AppContext.ScanTuning {

    public final CameraScan scanner;

    public SensorListenerAdapter(CameraScan scan) {
        this.scanner = scan;
    }

    @Override
    public final void onSensorChanged(boolean z, float f) {
        CameraScan.handleLightSensorChanged(this.scanner, z, f);
    }
}
