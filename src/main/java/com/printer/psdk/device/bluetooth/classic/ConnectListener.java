package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

import java.util.UUID;

/** 连接结果与连接状态变化 */
public interface ConnectListener {

    void onConnectSuccess(ConnectedDevice connectedDevice);

    void onConnectFail(String tips, Throwable cause);

    /** 经典蓝牙连接失败，带上可用于重连的连接 */
    default void onConnectFail(BluetoothDevice device, SocketConnection socket, UUID uuid, ConnectedDevice connectedDevice) {
    }

    /** state 取值见 {@link Connection} */
    void onConnectionStateChanged(BluetoothDevice device, int state);
}
