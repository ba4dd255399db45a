package app.printer;

import android.annotation.SuppressLint;
import android.bluetooth.le.BluetoothLeScanner;

/** BLE 扫描，结果经 BleScanCallback 交给监听者 */
public final class BleScanner extends ScannerBase {

    private BleScanCallback callback;

    @Override
    @SuppressLint("MissingPermission")
    public final void scan() {
        prepareScan();
        BluetoothLeScanner scanner = bluetoothAdapter == null || !bluetoothAdapter.isEnabled() ? null
                : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            onFailed("Bluetooth not available!");
            return;
        }
        stopScan();
        callback = new BleScanCallback(this);
        onStart();
        scanner.startScan(callback);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void stopScan() {
        if (callback != null && bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(callback);
            onFinished();
        }
        callback = null;
    }
}
