/*
 * Result of an ink cartridge read: fixed c, m and y values and a cartridge id, plus an ink status
 * that, unlike them, can be replaced after construction.
 */
package com.galnotra.android.edit.ui.bean;

import com.galnotra.android.base_lib.bean.PrinterInfo;

public class InkCartridgeResult {
    public final int c;
    public final int m;
    public final int y;
    public final int cartridgeId;
    public PrinterInfo.InkStatus inkStatus;


    public InkCartridgeResult(PrinterInfo.InkStatus inkStatus, int cartridgeId, int c, int m, int y) {
        this.inkStatus = inkStatus;
        this.c = c;
        this.m = m;
        this.y = y;
        this.cartridgeId = cartridgeId;
    }
}
