/*
 * Adapts Android BLE scan callbacks to a BleScanner. Each scan result's device is wrapped with
 * PrinterDevice.build and passed to onFound, and a scan failure is passed to onFailed as text.
 */
package app.printer;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.print.PrinterDevice;

public final class BleScanCallback extends ScanCallback {
    public final BleScanner listener;

    public BleScanCallback(BleScanner bleScanner) {
        this.listener = bleScanner;
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // For error code 2 the message reads "errorCode = 2".
        listener.onFailed("errorCode = " + errorCode);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        listener.onFound(PrinterDevice.build(result.getDevice()));
    }

}
