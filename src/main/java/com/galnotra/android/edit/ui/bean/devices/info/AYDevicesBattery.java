/*
 * Holds a device's charging flag and battery level as a pair that the constructor sets once and
 * two getters read.
 */
package com.galnotra.android.edit.ui.bean.devices.info;

public class AYDevicesBattery {
    private boolean isCharge;
    private int battery;

    public AYDevicesBattery(boolean isCharge, int battery) {
        this.isCharge = isCharge;
        this.battery = battery;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public int getBattery() {
        return battery;
    }
}
