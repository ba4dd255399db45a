/*
 * Holds one scanned Bluetooth printer with its signal strength, name and an int connection status.
 * The name is read from the device once, at construction. equals and hashCode use the device, rssi
 * and name but not status. compareTo orders by rssi from strongest to weakest.
 */
package com.talranex.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.util.Objects;

/**
 * 蓝牙打印机实体
 */
public class Bluetooth4InchDevice implements Comparable<Bluetooth4InchDevice> {

    private int rssi;//信号
    private String name;//名字
    private BluetoothDevice device;
    // 蓝牙连接状态
    private int status;

    /**
     * getName may return null, and name then stays null. Objects.equals and Objects.hash both
     * accept that.
     */
    @SuppressLint("MissingPermission")
    public Bluetooth4InchDevice(BluetoothDevice devices, int rssi) {
        this.device = devices;
        this.rssi = rssi;
        this.name = devices.getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Bluetooth4InchDevice that = (Bluetooth4InchDevice) o;
        // Because rssi is part of equality, the same device seen with two different signal
        // readings counts as two different objects.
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
        // This hash changes when setRssi, setName or setDevice is called, so don't mutate an
        // instance while it sits in a hash-based collection.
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

    @Override
    public int compareTo(Bluetooth4InchDevice o) {
        // The order is reversed so stronger signals sort first. For example, -50 against -70 fails
        // this test, is not equal, and returns -1, so -50 comes first.
        if (this.getRssi() < o.getRssi()) {
            return 1;
        } else {
            if (this.getRssi() == o.getRssi()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
