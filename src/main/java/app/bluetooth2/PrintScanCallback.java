/*
 * Receives scanned BluetoothModel results and integer scan status updates.
 */
package app.bluetooth2;

import com.galnotra.android.base_lib.bean.BluetoothModel;

public interface PrintScanCallback {
    void onScanResult(BluetoothModel model);

    void onScanStatus(int status);
}
