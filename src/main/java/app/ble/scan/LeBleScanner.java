/*
 * Runs an LE scan through the adapter and passes each device, signal strength and scan record to
 * the callback kept by the base class.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.ble.callback.ConstructorMarker;

public class LeBleScanner extends BleScanner {

    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            callback.onLeScan(device, rssi, scanRecord);
        }
    };

    @Override
    public void startScan(ConstructorMarker callback) {
        // The callback is stored first so that it is set before the adapter can deliver results to
        // onLeScan.
        super.startScan(callback);
        adapter.startLeScan(leScanCallback);
    }

    @Override
    public void stopScan() {
        super.stopScan();
        adapter.stopLeScan(leScanCallback);
    }
}
