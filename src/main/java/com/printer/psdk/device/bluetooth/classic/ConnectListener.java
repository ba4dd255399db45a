package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

/** 连接结果与连接状态变化 */
public interface ConnectListener {

    void onConnectSuccess(ConnectedDevice connectedDevice);

    void onConnectFail(String tips, Throwable cause);

    /** state 取值见 {@link Connection} */
    void onConnectionStateChanged(BluetoothDevice device, int state);
}
