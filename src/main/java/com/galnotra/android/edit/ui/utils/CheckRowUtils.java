package com.galnotra.android.edit.ui.utils;

/**
 * Counts the spreadsheet rows ticked for printing.
 */
public class CheckRowUtils {

    public static int getCheckRowCount(boolean[] checkData) {
        int count = 0;
        if (checkData == null) return 0;
        for (boolean checked : checkData) {
            if (checked) count++;
        }
        return count;
    }
}
