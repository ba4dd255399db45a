/*
 * Base for Bluetooth scanners. It keeps the default adapter and the callback passed to startScan,
 * and getScanner creates one shared DefaultBleScanner on first call.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;

import app.ble.callback.ConstructorMarker;

public abstract class BleScanner {
    public BluetoothAdapter adapter;
    public ConstructorMarker callback;

    public static BleScanner sInstance;

    public static BleScanner getScanner() {
        if (sInstance != null) return sInstance;
        sInstance = new DefaultBleScanner();
        return sInstance;
    }

    public BleScanner() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void startScan(ConstructorMarker callback) {
        this.callback = callback;
        callback.onStart();
    }

    public void stopScan() {
        // Before any startScan the callback is null, so nothing is reported.
        if (callback != null) callback.onStop();
    }
}
