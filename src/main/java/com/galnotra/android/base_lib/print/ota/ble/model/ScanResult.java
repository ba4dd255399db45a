package com.galnotra.android.base_lib.print.ota.ble.model;

import lombok.Data;
import upgrade.BleDeviceInfo;

/** A row of the OTA device list: the found device, its signal strength and the kind of link (2: BLE). */
@Data
public class ScanResult {
    private final int type;
    private BleDeviceInfo device;
    private int rssi;
}
