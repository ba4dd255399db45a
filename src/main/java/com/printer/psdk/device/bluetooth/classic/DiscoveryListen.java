package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

/** 经典蓝牙扫描 */
public interface DiscoveryListen {

    void onDiscoveryStart();

    void onDiscoveryStop();

    void onDiscoveryError(int errorCode, String errorMsg);

    void onDeviceFound(BluetoothDevice device, int rssi);
}
