/*
 * Reports an OTA failure for one address, carrying a numeric code and text; construction always
 * tags it with the stop state.
 */
package com.galnotra.android.base_lib.print.ota.model;

public class OtaErrorInfo extends OtaStateMessage {

    public final String address;
    public final int code;
    public final String message;

    public OtaErrorInfo(String address, int code, String message) {
        // Fixing the state here lets code that checks getState treat every error as an OTA stop.
        super(STATE_OTA_STOP);
        this.address = address;
        this.code = code;
        this.message = message;
    }

    public String getAddress() {
        return address;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
