/*
 * Lists three battery modes; getModes builds a new array of them, in declaration order, on each
 * call.
 */
package com.galnotra.android.base_lib.print.bluetooth;

public enum BatteryMode {
    /**
     * 常规电池
     * */
    BATTERY_MODE_EZ_NORMAL,

    BATTERY_MODE_AY,

    BATTERY_MODE_YX,
    ;

    public static BatteryMode[] getModes() {
        return new BatteryMode[]{
                BATTERY_MODE_EZ_NORMAL,
                BATTERY_MODE_AY,
                BATTERY_MODE_YX
        };
    }
}
