/*
 * Holds what is known about one Bluetooth device (name, address, signal strength, state, type
 * codes, battery, charging flag and last scan record) for a multi-type list, where getItemType
 * tells a row item from a detail item. compareTo orders devices so that those in one particular
 * state come first and the rest follow from strongest to weakest RSSI. getBluetoothTypeStr turns
 * the stored numeric type into a short text label.
 */
package com.galnotra.android.base_lib.print.model;

import android.bluetooth.le.ScanRecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnotra.android.base_lib.R;

public class BluetoothModel implements Comparable<BluetoothModel> ,MultiItemEntity {

    public static final int ITEM_TYPE_ITEM = 1;
    /**
     * Starts at 0, which matches neither ITEM_TYPE_ITEM nor ITEM_TYPE_DETAIL until setItemType is
     * called.
     */
    private int mItemType;
    @Override
    public int getItemType() {
        return mItemType;
    }

    public static final int ITEM_TYPE_DETAIL = 2;

    public static final int BLUETOOTH_TYPE_UNKNOWN = 0;
    public static final int BLUETOOTH_TYPE_BLE = 1;
    public static final int BLUETOOTH_TYPE_SPP = 2;
    public static final int DEVICE_TYPE_UNKNOWN = 0;
    public static final int DEVICE_TYPE_CLASSIC = 1;
    public static final int DEVICE_TYPE_LE = 2;
    public static final int DEVICE_TYPE_DUAL = 3;

    private String bluetoothName;
    private String bluetoothMac;
    private int bluetoothState;
    private int Rssi;
    private int bluetoothType = 0 ;
    private int bluetoothTransportType = 0;
    /**
     * Default icon resource used until setDeviceTypeResId replaces it.
     */
    private int deviceTypeResId = R.drawable.ic_settings_bluetooth;
    private int battery = 0 ;
    private boolean isCharge = false;

    /**
     * Stays null until setScanRecord is called, so readers of getScanRecord must allow for null.
     */
    private ScanRecord scanRecord;
    public BluetoothModel(String bluetoothName, String bluetoothMac) {
        this.bluetoothName = bluetoothName;
        this.bluetoothMac = bluetoothMac;

    }
    public String getBluetoothTypeStr(){
        // Default label, kept for any stored type that matches no case below.
        String result = "未知类型";
        // The cases use the DEVICE_TYPE values, so a stored 1 gives "BR/EDR", 2 gives "LE-only"
        // and 3 gives "BR/EDR/LE". Any value outside 0..3 keeps the default label.
        switch (getBluetoothType()){
            case BLUETOOTH_TYPE_UNKNOWN:{
                result = "未知类型";
            }break;
            case DEVICE_TYPE_CLASSIC:{
                result = "BR/EDR";
            }break;
            case DEVICE_TYPE_DUAL:{
                result = "BR/EDR/LE";
            }break;
            case DEVICE_TYPE_LE:{
                result = "LE-only";
            }break;
        }
        return result;
    }

    public int getBluetoothTransportType() {
        return bluetoothTransportType;
    }

    public void setBluetoothTransportType(int bluetoothTransportType) {
        this.bluetoothTransportType = bluetoothTransportType;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public int getDeviceTypeResId() {
        return deviceTypeResId;
    }

    public void setDeviceTypeResId(int deviceTypeResId) {
        this.deviceTypeResId = deviceTypeResId;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public int getRssi() {
        return Rssi;
    }

    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }
    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }
    public void setItemType(int itemType) {
        mItemType = itemType;
    }
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    /**
     * Leaves out scanRecord and bluetoothTransportType, so two logged devices can look the same
     * while differing in those fields.
     */
    @Override
    public String toString() {
        return "BluetoothModel{" +
                "bluetoothName='" + bluetoothName + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", bluetoothState=" + bluetoothState +
                ", Rssi=" + Rssi +
                ", bluetoothType=" + bluetoothType +
                ", deviceTypeResId=" + deviceTypeResId +
                ", battery=" + battery +
                ", isCharge=" + isCharge +
                ", item_type=" + mItemType +
                '}';
    }

    @Override
    public int compareTo(BluetoothModel o) {
        // A device in state 2505 sorts ahead of one that is not; two such devices compare by RSSI.
        if (getBluetoothState() == 2505 && o.getBluetoothState() != 2505){
            return -1;
        }
        if (o.getBluetoothState() == 2505 && getBluetoothState() != 2505){
            return 1;
        }
        // A higher RSSI sorts first. For example, -40 against -70 returns -1, putting the -40
        // device ahead. Equal RSSI returns 0, so a stable sort keeps such devices in their input
        // order.
        if (getRssi() < o.getRssi()) {
            return 1;
        }
        if (getRssi() == o.getRssi()) {
            return 0;
        }
        return -1;
    }
}
