/*
 * Lists two RFID modes; no behaviour is attached to them.
 */
package com.galnotra.android.base_lib.print.bluetooth;

public enum RFIDMode {
    RFID_MODE_EZ_NORMAL,
    RFID_MODE_YX_HALF_INCH
}
