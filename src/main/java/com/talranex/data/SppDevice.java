/*
 * Wraps a scanned Bluetooth device with its signal strength (RSSI), plus a MAC and name that
 * callers set separately and a bond state read on demand. equals and hashCode use only name and
 * MAC, so hash-based collections treat two scans of the same named device as one entry whatever
 * their RSSI. compareTo orders by RSSI alone, strongest first, so sorting puts the best signal at
 * index 0.
 */
package com.talranex.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public class SppDevice implements Comparable<SppDevice>{
    private BluetoothDevice bluetoothDevice;
    private String bluetoothMac;
    private String bluetoothName;
    private int Rssi;
    private int bluetoothState;

    /**
     * MAC and name stay null until their setters run, and with both null any two instances are
     * equal.
     */
    public SppDevice(BluetoothDevice bluetoothDevice, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.Rssi = rssi;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null || getClass()!=obj.getClass()) {
            return false;
        }else{
            SppDevice sppDevice = (SppDevice)obj;
            return Objects.equals(bluetoothName, sppDevice.bluetoothName)&&
                    Objects.equals(bluetoothMac, sppDevice.bluetoothMac);
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * Recomputed and overwritten on every call, so a value given to setBluetoothState is lost at
     * the next read; with no device it falls back to BOND_NONE.
     */
    @SuppressLint("MissingPermission")
    public int getBluetoothState() {
        if(getBluetoothDevice()!=null)
        {
            this.bluetoothState = getBluetoothDevice().getBondState();
        }else{
            this.bluetoothState = BluetoothDevice.BOND_NONE;
        }
        return bluetoothState;
    }

    public int getRssi() {
        return Rssi;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bluetoothName, bluetoothMac);
    }


    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    @Override
    public String toString() {
        return "SppDevice{" +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                '}';
    }

    @Override
    public int compareTo(SppDevice o) {
        // Higher RSSI sorts first: for -40 against -70 neither test holds, so it returns -1. Equal
        // RSSI gives 0 even when equals is false.
        if(this.getRssi()<o.getRssi()){
            return 1;
        }else if(this.getRssi()==o.getRssi()){
            return 0;
        }else{
            return -1;
        }

    }
}
