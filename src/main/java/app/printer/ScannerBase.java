package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.context.AppContextHolder;

/** 蓝牙扫描器：扫描前取得蓝牙适配器 */
public abstract class ScannerBase extends ScanListenerBase {

    public BluetoothAdapter bluetoothAdapter;

    public void prepareScan() {
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) AppContextHolder.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
    }
}
