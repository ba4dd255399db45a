/*
 * Provides a static scan-rate method whose body ignores both arguments.
 */
package app.ble.stub;

import app.ble.tuning.TuningTarget;

public final class ScanTuning {

    public static void applyScanRate(TuningTarget target, float rate) {
        // Intentionally empty.
    }
}
