/*
 * Announces an OTA start with a total count and the chosen way code, always tagged with the start
 * state.
 */
package com.galnotra.android.base_lib.print.ota.model;

public class OtaWayInfo extends OtaStateMessage{

    public final int total;
    public final int otaWay;

    public OtaWayInfo(int total, int otaWay) {
        super(STATE_START);
        this.total = total;
        this.otaWay = otaWay;
    }
    public int getOtaWay() {
        return otaWay;
    }

    public int getTotal() {
        return total;
    }
}
