package com.alsarel.blelibrary.demo;

import com.alsarel.blelibrary.ble.model.BleDevice;

/** 带信号强度的 BLE 设备 */
public class BleRssiDevice extends BleDevice {

    private int rssi;
    private long rssiUpdateTime;

    public BleRssiDevice(String address, String name) {
        super(address, name);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getRssiUpdateTime() {
        return rssiUpdateTime;
    }

    public void setRssiUpdateTime(long rssiUpdateTime) {
        this.rssiUpdateTime = rssiUpdateTime;
    }
}
