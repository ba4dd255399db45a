package upgrade;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/** A device found by a BLE scan, with its signal strength and the advertisement bytes. */
public class BleDeviceInfo {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] data;

    public BleDeviceInfo(BluetoothDevice device, int rssi, byte[] data) {
        this.device = device;
        this.rssi = rssi;
        this.data = data;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getData() {
        return data;
    }

    public String getAddress() {
        return device.getAddress();
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        return device.getName();
    }

    @SuppressLint("MissingPermission")
    public int getType() {
        return device.getType();
    }
}
