package com.jieli.jl_bt_ota.model;

import java.util.Arrays;

/**
 * Stand-in for JieLi OTA's BleScanMessage (vendor SDK, never in a registry): what a device's
 * advertisement tells about its upgrade state, as read by
 * com.jieli.jl_bt_ota.util.ParseDataUtil.
 */
public class BleScanMessage {
    private final byte[] rawData;
    private final boolean ota;
    private final int vid;
    private final int uid;
    private final int pid;
    private final int deviceType;
    private final int deviceVersion;
    private final int battery;

    public BleScanMessage(byte[] rawData, boolean ota, int vid, int uid, int pid, int deviceType, int deviceVersion, int battery) {
        this.rawData = rawData;
        this.ota = ota;
        this.vid = vid;
        this.uid = uid;
        this.pid = pid;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
        this.battery = battery;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public boolean isOTA() {
        return ota;
    }

    public int getVid() {
        return vid;
    }

    public int getUid() {
        return uid;
    }

    public int getPid() {
        return pid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public int getBattery() {
        return battery;
    }

    @Override
    public String toString() {
        return "BleScanMessage{ota=" + ota + ", vid=" + vid + ", uid=" + uid + ", pid=" + pid + ", deviceType=" + deviceType
                + ", deviceVersion=" + deviceVersion + ", battery=" + battery + ", rawData=" + Arrays.toString(rawData) + '}';
    }
}
