package app.util;

import com.galnotra.android.edit.ui.utils.DateUtil2;

/** Dates given as "yyyy-MM-dd HH:mm:ss" text. */
public class DateUtil {

    /** The date in milliseconds since 1970, in the device's time zone; 0 where it cannot be read. */
    public static long getTimeStampMill(String date) {
        return DateUtil2.date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss");
    }
}
