/*
 * Enumerates task marks for printer operations, with NONE as the empty mark.
 */
package com.talranex.data.print;

public enum AYTaskMark {
    NONE, OPERATE_STATUS, OPERATE_DENSITY, OPERATE_PAPER_TYPE, OPERATE_PRINT, OPERATE_BATTERY, OPERATE_INFO,
    OPERATE_TIME_SET, OPERATE_TIME_GET, OPERATE_FIRMWARE_VERSION;

    /**
     * Returns a new array of all ten constants in declaration order on each call, so callers may
     * change it freely.
     */
    public static AYTaskMark[] getAllMarks() {
        return new AYTaskMark[]{NONE, OPERATE_STATUS, OPERATE_DENSITY, OPERATE_PAPER_TYPE, OPERATE_PRINT,
                OPERATE_BATTERY, OPERATE_INFO, OPERATE_TIME_SET, OPERATE_TIME_GET, OPERATE_FIRMWARE_VERSION};
    }
}
