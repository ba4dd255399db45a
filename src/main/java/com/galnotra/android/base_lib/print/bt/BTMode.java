/*
 * Enumerates the two Bluetooth transport modes, each tagged with an integer code.
 */
package com.galnotra.android.base_lib.print.bt;

/**
 * @description 蓝牙模式 枚举
 */
public enum BTMode {

    // 蓝牙经典蓝牙
    SPP(362100),
    // ble
    BLE(362101);

    public int code;

    BTMode(int code) {
        this.code = code;
    }

    public int getMode() {
        return code;
    }

    /**
     * Any code other than BLE's, unknown ones included, maps to SPP.
     */
    public static BTMode valueOf(int mode) {
        if (mode == BLE.getMode()) {
            return BLE;
        } else {
            return SPP;
        }
    }
}
