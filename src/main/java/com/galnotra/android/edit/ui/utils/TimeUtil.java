/*
 * Static helpers that format dates as text and parse text back, each making its own
 * SimpleDateFormat per call so that no formatter instance is shared between threads. Text that
 * fails to parse gives null from getDate and 0 from date2TimeStamp.
 */
package com.galnotra.android.edit.ui.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间、日期格式化工具类
 */
public class TimeUtil {


    public static final String TWO_CHINESE_BLANK = " ";

    /**
     * 根据指定时间格式获取当前时间
     *
     * @param timeFormat "yyyy-MM-dd HH:mm:ss"
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(String timeFormat) {
        return getTime(new Date(System.currentTimeMillis()), timeFormat);
    }


    /**
     * 根据指定时间格式获取时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date d, String timeFormat) {
        // The formatter uses the default locale and time zone; an invalid pattern makes the
        // constructor throw IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        return dateFormat.format(d);
    }

    /**
     * 字符串转日期格式，解析失败返回null
     *
     * @param strDate      日期
     * @param timeFormat "yyyy-MM-dd HH:mm:ss"
     */
    @SuppressLint("SimpleDateFormat")
    public static Date getDate(String strDate, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        Date date = null;
        // Only ParseException is caught, so a malformed pattern still throws from the constructor
        // above.
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 描述：将时间转换为时间戳.
     *
     * @param s 格式化后的时间字符串
     * @param format 时间格式化样式
     * @return 返回时间戳的long型数值，解析失败返回0
     */

    public static long date2TimeStamp(String s, String format) {
        long res = 0;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(s);
            if (date != null) {
                res = date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 描述：将时间戳转换为时间.
     *
     * @param time 时间戳，10位时按秒处理
     * @param format 时间格式化样式 默认yyyy-MM-dd HH:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    public static String timeStamp2Date(long time, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // Ten digits are read as seconds, so 1234567890 becomes 1234567890000 ms; the length
        // includes any minus sign, so negative values are judged by the same text length.
        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }


}
