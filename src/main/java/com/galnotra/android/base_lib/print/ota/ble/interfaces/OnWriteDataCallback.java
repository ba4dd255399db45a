/*
 * Reports a BLE result for a device, service UUID and characteristic UUID, with a success flag and
 * response bytes.
 */
package com.galnotra.android.base_lib.print.ota.ble.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface OnWriteDataCallback {

    void onBleResult(BluetoothDevice dev, UUID serviceUuid, UUID characteristicUuid, boolean success, byte[] response);
}
