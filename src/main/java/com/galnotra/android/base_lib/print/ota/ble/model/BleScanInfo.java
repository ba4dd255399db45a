package com.galnotra.android.base_lib.print.ota.ble.model;

import java.util.Arrays;

/** One BLE advertisement as the scan reports it: its raw bytes and the signal strength. */
public class BleScanInfo {
    private final byte[] rawData;
    private final int rssi;

    public BleScanInfo(byte[] rawData, int rssi) {
        this.rawData = rawData;
        this.rssi = rssi;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "BleScanInfo{rssi=" + rssi + ", rawData=" + Arrays.toString(rawData) + '}';
    }
}
