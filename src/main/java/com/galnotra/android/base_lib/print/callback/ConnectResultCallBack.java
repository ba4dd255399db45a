/*
 * Callback that receives a BluetoothModel when a connection succeeds or fails, and when it closes
 * with a boolean flag.
 */
package com.galnotra.android.base_lib.print.callback;

import com.galnotra.android.base_lib.bean.BluetoothModel;

public interface ConnectResultCallBack {
    void success(BluetoothModel bluetoothModel);

    void fail(BluetoothModel bluetoothModel);

    void close(BluetoothModel bluetoothModel, boolean close);
}
