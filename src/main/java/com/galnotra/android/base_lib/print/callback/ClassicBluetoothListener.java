/*
 * Listener for discovered Bluetooth devices with their signal strength, and for their int status
 * changes.
 */
package com.galnotra.android.base_lib.print.callback;

import android.bluetooth.BluetoothDevice;

public interface ClassicBluetoothListener {
    void onFound(BluetoothDevice device, int rssi);

    void onStatusChanged(BluetoothDevice device, int status);
}
