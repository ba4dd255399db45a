/*
 * Reports a printer connection's outcome for a BluetoothModel: a result, a closure, or a failure.
 */
package app.bluetooth2;

import com.galnotra.android.base_lib.bean.BluetoothModel;

public interface PrintConnectCallback {
    void onConnectResult(BluetoothModel bluetoothModel);

    /**
     * The flag separates a disconnect the app started from one that happened on its own.
     */
    void close(BluetoothModel bluetoothModel, boolean isActiveDisConnected);

    void fail(BluetoothModel bluetoothModel);
}
