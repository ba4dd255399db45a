/*
 * Single-method listener that reports a Bluetooth device's status as an int code.
 */
package com.galnotra.android.base_lib.print.callback;

import android.bluetooth.BluetoothDevice;

public interface ClassicBluetoothConnectedListener {
    void onStatusChanged(BluetoothDevice device, int status);
}
