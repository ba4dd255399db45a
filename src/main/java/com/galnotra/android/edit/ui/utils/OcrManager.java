package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Entry to the cloud OCR service, and the short time stamps shown beside chat messages.
 * The OCR token comes from Baidu's licence service, which can't be reached here (README,
 * "Stand-ins"): init always reports that it is not available.
 */
public class OcrManager {

    private static final OcrManager INSTANCE = new OcrManager();

    public static OcrManager getInstance() {
        return INSTANCE;
    }

    public void init(OnResultListener<AccessToken> listener) {
        listener.onError(new OCRError("OCR licence service not available"));
    }

    /**
     * "HH:mm" for today, "MM-dd HH:mm" for this year, else "yyyy-MM-dd HH:mm"; withTime false
     * leaves the time off dates before today.
     */
    public static String getTimeStringAutoShort(Context context, Date date, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = withTime ? "MM-dd HH:mm" : "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
