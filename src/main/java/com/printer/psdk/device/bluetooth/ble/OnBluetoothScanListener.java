package com.printer.psdk.device.bluetooth.ble;

import android.bluetooth.le.ScanResult;

import java.util.List;

/** BLE 扫描结果 */
public interface OnBluetoothScanListener {

    void onBluetoothLeScanResult(int callbackType, ScanResult result);

    void onBluetoothLeBatchScanResults(List<ScanResult> results);

    void onDiscoveryError(int errorCode, String errorMsg);
}
