package com.printer.psdk.device.bluetooth.classic;

/** 蓝牙适配器开关状态（BluetoothAdapter.STATE_*） */
public interface BluetoothStateListen {
    void onBluetoothAdapterStateChanged(int state);
}
