package com.galnotra.android.base_lib.util;

import android.content.Context;

import com.talranex.uitils.DateUtils2;

import org.joda.time.ReadableInstant;

/** The date calls of {@link DateUtils2}, and a date shown in the device's own style. */
public class DateUtils extends DateUtils2 {

    /** The instant shown as the system shows dates, flags as in android.text.format.DateUtils. */
    public static String formatDateTime(Context context, ReadableInstant instant, int flags) {
        return android.text.format.DateUtils.formatDateTime(context, instant.getMillis(), flags);
    }
}
