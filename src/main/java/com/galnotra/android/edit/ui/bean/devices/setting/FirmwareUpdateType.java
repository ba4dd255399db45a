/*
 * Lists the firmware update methods, each tied to a fixed integer code from -1 for NONE up to 3.
 */
package com.galnotra.android.edit.ui.bean.devices.setting;

public enum  FirmwareUpdateType {
    NONE(-1),
    NORMAL(0),
    JIELI(1),
    SANZANG(2),
    AIYIN(3),
    ;

    private final int updateType;
    FirmwareUpdateType(int updateType){
        this.updateType = updateType;
    }

    public int getValue(){
        return this.updateType;
    }
}
