/*
 * Callback for a battery reading as a percent plus a completed flag, or a failure.
 */
package com.galnotra.android.base_lib.print.callback;

public interface BluetoothDevicesBatteryCallback {
    void onSuccess(int percent, boolean completed);
    void onFailed();
}
