/*
 * Reports the result of reading the device battery: whether the read succeeded, the level and the
 * charging state. It also holds shared constants for a low level threshold and for warning dialog
 * states.
 */
package com.talranex.data.event;

/**
 * 获取设备电量事件
 */
public class GetBatteryEvent {

    public static final int LOW_POWER_WARINING = 20;//低电量警告

    /**
     * The three dialog states are distinct codes 0, 1 and 2, so they can be compared with a plain
     * int check.
     */
    public static final int BATTERY_DIALOG_HAS_NOT_SHOW = 0;//设备连接后，还未显示电量提示框
    public static final int BATTERY_DIALOG_SHOWING = 1;//电量较低的弹框已经弹出
    public static final int BATTERY_DIALOG_SHOW_CLOSE = 2;//电量较低的弹框关闭了

    private boolean obtainedSuccess;
    private int battery;
    private boolean isCharge;

    /**
     * All three fields are plain mutable values, and battery is stored as given with no range
     * check, so callers decide how it compares with LOW_POWER_WARINING.
     */
    public GetBatteryEvent(boolean obtainedSuccess, int battery, boolean isCharge) {
        this.obtainedSuccess = obtainedSuccess;
        this.battery = battery;
        this.isCharge = isCharge;
    }

    public int getBattery() {
        return battery;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public boolean isObtainedSuccess() {
        return obtainedSuccess;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public void setObtainedSuccess(boolean obtainedSuccess) {
        this.obtainedSuccess = obtainedSuccess;
    }

    @Override
    public String toString() {
        return "GetBatteryEvent{" +
                "obtainedSuccess=" + obtainedSuccess +
                ", battery=" + battery +
                ", isCharge=" + isCharge +
                '}';
    }
}
