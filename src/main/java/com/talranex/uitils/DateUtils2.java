package com.talranex.uitils;

import com.galnotra.android.base_lib.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app shows and sends them, beside the formats of {@link DateFormatUtils}.
 */
public class DateUtils2 extends DateFormatUtils {

    /** A time in milliseconds as "yyyy-MM-dd". */
    public static String formatYMD(long millis) {
        return getDateFormat().format(new Date(millis));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatYMDHMS(long millis) {
        return formatMills(millis);
    }

    /** The format of dates the server sends and takes, "yyyy-MM-dd HH:mm:ss". */
    public static SimpleDateFormat getDateTimeFormatByServer() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /** Shows a length of time in milliseconds as "HH:mm:ss.SSS". */
    public static SimpleDateFormat getTimeShowFormat() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The batch number of a cartridge made at the given time in seconds: its date, "yyyyMMdd". */
    public static String dateStampToBatchNo(long dateStamp) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(dateStamp * 1000));
    }
}
