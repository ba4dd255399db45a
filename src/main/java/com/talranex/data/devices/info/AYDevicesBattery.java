/*
 * Pairs a charging flag with a battery number, both fixed once the constructor has set them.
 */
package com.talranex.data.devices.info;

public class AYDevicesBattery {
	private boolean isCharge;
	private int battery;

	public AYDevicesBattery(boolean isCharge, int battery) {
		this.isCharge = isCharge;
		this.battery = battery;
	}

	public int getBattery() {
		return battery;
	}

	public boolean isCharge() {
		return isCharge;
	}
}
