package com.galnotra.android.base_lib.print.callback;

/**
 * @Description 蓝牙数据接收接口
 */
public interface BluetoothDataListener {

    /**
     * 蓝牙 回调数据
     */
    void onCallback(byte[] data);
}
