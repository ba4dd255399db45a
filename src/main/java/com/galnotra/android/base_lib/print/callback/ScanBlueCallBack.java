/*
 * Receives each Bluetooth device found during a scan as a BluetoothModel.
 */
package com.galnotra.android.base_lib.print.callback;

import com.galnotra.android.base_lib.bean.BluetoothModel;

public interface ScanBlueCallBack {
    void scanDevice(BluetoothModel b);
}
