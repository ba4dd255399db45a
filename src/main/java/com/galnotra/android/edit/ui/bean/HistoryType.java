/*
 * Integer codes that tell print history (1) from template history (2).
 */
package com.galnotra.android.edit.ui.bean;

public class HistoryType {
    public static final int HISTORY_TYPE_PRINT = 1;
    public static final int HISTORY_TYPE_TEMPLATE = 2;
}
