/*
 * Base for OTA progress messages; each subclass shown fixes one of these state codes through its
 * constructor, so getState tells which kind arrived.
 */
package com.galnotra.android.base_lib.print.ota.model;

public abstract class OtaStateMessage {
    public final static int STATE_IDLE = 0;
    public final static int STATE_START = 1;
    public final static int STATE_WORKING = 2;
    public final static int STATE_OTA_RECONNECT = 3;
    public final static int STATE_OTA_STOP = 4;

    public final int state;

    public OtaStateMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
