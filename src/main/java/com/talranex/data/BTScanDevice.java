/*
 * Wraps one Bluetooth scan hit, pairing the device with its signal strength, a name cached from
 * the device and a status value that the caller sets. Sorting a list of these puts the strongest
 * signal first. equals and hashCode use device, rssi and name but leave out status.
 */
package com.talranex.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public class BTScanDevice implements Comparable<BTScanDevice> {
    private BluetoothDevice device;
    private int rssi;
    private String name;
    private int status;

    /**
     * The name is read once here, so later renames are not seen unless setName is called. The
     * device must be non-null. The lint suppression only hides the Bluetooth permission warning on
     * getName.
     */
    @SuppressLint("MissingPermission")
    public BTScanDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
        name = device.getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BTScanDevice that = (BTScanDevice) o;
        return rssi == that.rssi &&
                Objects.equals(device, that.device) &&
                Objects.equals(name, that.name);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(device, rssi, name);
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Orders by descending rssi, so -40 sorts before -70 because comparing -70 with -40 returns 1.
     * Equal rssi gives 0 even when equals is false.
     */
    @Override
    public int compareTo(BTScanDevice o) {
        // 从大到小排
        if (this.getRssi() < o.getRssi())
            return 1;
        else if (this.getRssi() == o.getRssi())
            return 0;
        else
            return -1;
    }
}
