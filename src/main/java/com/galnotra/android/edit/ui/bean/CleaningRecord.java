package com.galnotra.android.edit.ui.bean;

import android.content.Context;

import com.talranex.data.devices.Devices;

import java.util.HashMap;
import java.util.Map;

import deviceinfo.AppInfo;

import app.bluetooth.impl.BTPrinterManager;

import printer.DeviceManager;

import util.StringUtils2;

/**
 * @className: CleaningRecord
 * @description: 清洗记录
 */
public class CleaningRecord {
    private int cleaningNum;
    private int printNum;
    private long timestamp;
    private String imei;
    private String mac;
    private String modelName;

    public CleaningRecord(Context context,int cleaningNum, int printNum, long timestamp) {
        this.cleaningNum = cleaningNum;
        this.printNum = printNum;
        this.timestamp = timestamp;
        this.imei = AppInfo.getDeviceUUId();
        this.mac = BTPrinterManager.getInstance().getDeviceAddress();
        Devices devices = DeviceManager.getInstance(context).getDevices();

        // modelName stays null when no device is known, and toMap then leaves the key out.
        if (devices != null) {
            this.modelName = devices.getDevicesName();
        }


    }

    public int getCleaningNum() {
        return cleaningNum;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getModelName() {
        return modelName;
    }

    public int getPrintNum() {
        return printNum;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCleaningNum(int cleaningNum) {
        this.cleaningNum = cleaningNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    /**
     * Builds the upload map; imei and mac are always present as keys, even when null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("cleaningNum", cleaningNum);
        result.put("printNum", printNum);
        result.put("timestamp", timestamp);
        // An empty imei is filled with the current device id; a captured one is sent as it is.
        if (StringUtils2.isEmpty(imei)) {
            imei = AppInfo.getDeviceUUId();
        }
        result.put("imei", imei);
        // The mac takes the connected printer's address (the one just cleaned, as the manager's
        // record outlives a printer), and keeps the captured one when a disconnect has cleared it.
        String address = BTPrinterManager.getInstance().getDeviceAddress();
        if (!StringUtils2.isEmpty(address)) {
            mac = address;
        }
        result.put("mac", mac);
        if (modelName != null){
            result.put("modelName", modelName);
        }
        return result;
    }

    /**
     * Updates counts and time but keeps the device fields captured at construction.
     */
    public void update(int cleaningNum, int printNum, long timestamp) {
        this.cleaningNum = cleaningNum;
        this.printNum = printNum;
        this.timestamp = timestamp;

    }
}
