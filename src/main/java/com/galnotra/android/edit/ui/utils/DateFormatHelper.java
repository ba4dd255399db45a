package com.galnotra.android.edit.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The time stamp format used in the names of dump files, such as "20240313_170903".
 */
public class DateFormatHelper {

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    }
}
