package com.galnotra.android.edit.ui.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil2 {
    public static final String TWO_CHINESE_BLANK =" ";
    /**
     *把毫秒转化成日期
     * @param timeStamp 毫秒数
     * @param format 日期格式
     * @return  日期字符串
     */
    public static String timeStamp2Date(long timeStamp, String format) {
        // Null or empty format falls back to the full date-time pattern.
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // A 10-digit value is taken as seconds and scaled to milliseconds, e.g. 1700000000 becomes
        // 1700000000000; any other length is used as milliseconds.
        if (String.valueOf(timeStamp).length()==10){
            timeStamp=timeStamp*1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }
    /**
     *把日期转化成毫秒
     * @param date 日期字符串
     * @param format 日期格式
     * @return  毫秒数
     */
    public static long date2TimeStamp(String date, String format) {
        // Returns 0 when parsing fails or the format is invalid, so 0 cannot be told apart from
        // the epoch.
        long timeStamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date2 = sdf.parse(date);
            if(date2 != null){
                timeStamp = date2.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    /**
     * 获取当前时间
     * @param format 时间格式
     * @return 按format格式化后的时间
     */
    public static String getTime(String format) {
        return getTime(new Date(System.currentTimeMillis()), format);
    }
    /**
     * 获取某一时间
     * @param takeDate Date类型
     * @param format 时间格式
     * @return 按format格式化后的时间
     */
    public static String getTime(Date takeDate,String format) {
        // A new SimpleDateFormat per call, since instances are not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(takeDate);
    }
    /**
     * 获取某一时间
     * @param dateString 日期字符串
     * @param format 时间格式
     * @return Date类型，解析失败时为null
     */
    public static Date getDate(String dateString,String format) {
        // Returns null on a parse failure; a null or invalid format still throws.
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
