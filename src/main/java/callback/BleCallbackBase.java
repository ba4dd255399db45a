package callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import com.galnotra.android.base_lib.print.ota.ble.model.BleScanInfo;

import java.util.List;
import java.util.UUID;

/**
 * Receives the BLE events of the OTA helper: adapter state, scans, connection, services,
 * notifications and writes. Every event does nothing here; a screen overrides those it follows.
 */
public abstract class BleCallbackBase {

    public void onAdapterChange(boolean enabled) {
    }

    public void onDiscoveryBleChange(boolean isStart) {
    }

    public void onDiscoveryBle(BluetoothDevice device, BleScanInfo scanInfo) {
    }

    public void onBleConnection(BluetoothDevice device, int status) {
    }

    public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> gattServices) {
    }

    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, int status) {
    }

    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
    }

    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) {
    }

    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
    }

    public void onConnectionUpdated(BluetoothDevice device, int interval, int latency, int timeout, int status) {
    }
}
