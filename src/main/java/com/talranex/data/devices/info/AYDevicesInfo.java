/*
 * Holds a device's identity strings, version strings, shutdown time, speed, density, dpi and
 * charging state in one mutable object. A caller gets an empty instance from create(), fills it
 * through setters, and reads the values back through the getters. Most setters return the same
 * object, so calls can be chained.
 */
package com.talranex.data.devices.info;

/**
 * 设备信息
 */
public class AYDevicesInfo {

	/**
	 * Until a setter runs, every field keeps its Java default: null for the strings, 0 for the
	 * numbers and false for the charge flag.
	 */
	private String hardwareVersion;
	private String firmwareVersion;
	private String sn;
	private String macAddress;
	private String deviceName;
	private int shutdownTime;

	private int speed;
	private int density;
	private int dpi;

	/**
	 * These are the same pair of values that AYDevicesBattery carries, but here they are set
	 * separately through setIsCharge and setBattery.
	 */
	private boolean isCharge;
	private int battery;

	/**
	 * Each call returns a new instance with all fields unset; no instance is shared between calls.
	 */
	public static AYDevicesInfo create() {
		return new AYDevicesInfo();
	}

	public int getBattery() {
		return battery;
	}

	public int getDensity() {
		return density;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDpi() {
		return dpi;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getShutdownTime() {
		return shutdownTime;
	}

	public String getSn() {
		return sn;
	}

	public int getSpeed() {
		return speed;
	}

	public boolean isCharge() {
		return isCharge;
	}

	public AYDevicesInfo setBattery(int battery) {
		this.battery = battery;
		return this;
	}

	public AYDevicesInfo setDensity(int density) {
		this.density = density;
		return this;
	}

	public AYDevicesInfo setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		return this;
	}

	/**
	 * Returns nothing, unlike the neighbouring setters, so it cannot sit inside a chain and must
	 * be called as its own statement.
	 */
	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public AYDevicesInfo setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
		return this;
	}

	public AYDevicesInfo setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
		return this;
	}

	public AYDevicesInfo setIsCharge(boolean charge) {
		this.isCharge = charge;
		return this;
	}

	public AYDevicesInfo setMacAddress(String macAddress) {
		this.macAddress = macAddress;
		return this;
	}

	public AYDevicesInfo setShutdownTime(int shutdownTime) {
		this.shutdownTime = shutdownTime;
		return this;
	}

	public AYDevicesInfo setSn(String sn) {
		this.sn = sn;
		return this;
	}

	public AYDevicesInfo setSpeed(int speed) {
		this.speed = speed;
		return this;
	}
}
