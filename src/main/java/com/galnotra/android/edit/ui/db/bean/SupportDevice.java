package com.galnotra.android.edit.ui.db.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One printer model the server lists as supported, kept in SupportDeviceDB's `supportDevices`
 * table: the model's name and the address of its picture.
 */
@Entity(tableName = "supportDevices")
public class SupportDevice implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String deviceName;

    private String deviceImg;

    public SupportDevice() {
    }

    @Ignore
    public SupportDevice(String deviceName, String deviceImg) {
        this.deviceName = deviceName;
        this.deviceImg = deviceImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }
}
