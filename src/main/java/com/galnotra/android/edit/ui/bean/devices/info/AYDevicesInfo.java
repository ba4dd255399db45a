/*
 * Collects a device's address, battery, version and auto-shutdown values in one mutable object. It
 * is filled by chaining setters onto the instance that create() returns, since each setter returns
 * that same object.
 */
package com.galnotra.android.edit.ui.bean.devices.info;

public class AYDevicesInfo {

    private String macAddress;
    private int battery;
    private boolean isCharge;
    private String hardwareVersion;
    private String firmwareVersion;
    private int shutdownTime;
    private String deviceName;

    /**
     * The private constructor leaves create() as the only way to get an instance from outside, and
     * its fields stay null, 0 or false until a setter runs.
     */
    private AYDevicesInfo(){}
    public static AYDevicesInfo create(){
        return new AYDevicesInfo();
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Setters store values as given with no null or range check, and return this so calls can be
     * chained, e.g. create().setMacAddress(mac).setBattery(80).
     */
    public AYDevicesInfo setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public int getBattery() {
        return battery;
    }

    public AYDevicesInfo setBattery(int battery) {
        this.battery = battery;
        return this;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public AYDevicesInfo setIsCharge(boolean isCharge) {
        this.isCharge = isCharge;
        return this;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public AYDevicesInfo setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public AYDevicesInfo setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public int getShutdownTime() {
        return shutdownTime;
    }

    public AYDevicesInfo setShutdownTime(int shutdownTime) {
        this.shutdownTime = shutdownTime;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }


    public AYDevicesInfo setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }
}
