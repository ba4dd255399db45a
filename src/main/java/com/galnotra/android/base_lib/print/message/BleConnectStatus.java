/*
 * Lists Bluetooth connection states in a fixed order; BleMessage parcels a status by its ordinal,
 * so reordering these constants changes decoding.
 */
package com.galnotra.android.base_lib.print.message;

public enum BleConnectStatus {

    FAIL(-3), DISCONNECT(-2), INIT(-1), CONNECTING(0), CONNECTED(1);

    BleConnectStatus(int value) {

    }

    public static BleConnectStatus[] allStatuses() {
        return new BleConnectStatus[]{FAIL, DISCONNECT, INIT, CONNECTING, CONNECTED};
    }

}
