package app.listener;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

import app.model.AppContext;
import app.model.DeviceCommand;

/**
 * Receives the Bluetooth events of the OTA device layer: adapter, discovery, connections (BLE,
 * classic, A2DP, HFP), data blocks, commands from the device, forced upgrades and errors.
 */
public interface BluetoothEventListener {

    void onA2dpStatus(BluetoothDevice device, int status);

    void onAdapterStatus(boolean enable, boolean discovering);

    void onBleDataBlockChanged(BluetoothDevice device, int block, int status);

    void onBtDeviceConnection(BluetoothDevice device, int status);

    void onConnection(BluetoothDevice device, int status);

    void onDiscovery(BluetoothDevice device, BleScanMessage scanMessage);

    void onDiscoveryStatus(boolean bleScan, boolean start);

    void onError(AppContext error);

    void onHfpStatus(BluetoothDevice device, int status);

    void onMandatoryUpgrade(BluetoothDevice device);

    void onReceiveCommand(BluetoothDevice device, DeviceCommand command);
}
