package com.galnotra.android.base_lib.print.callback;

/**
 * @description 更新扫描到的设备信号强度
 */
public interface ScanBlueRssiCallBack {

    /**
     * 更新数据
     */
    void scanUpdateDeviceRssi(String address, int rssi);
}
