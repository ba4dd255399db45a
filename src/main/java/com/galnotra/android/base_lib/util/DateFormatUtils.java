/*
 * Formats epoch timestamps as text and builds calendars for them. Each fixed pattern is kept in a
 * per-thread SimpleDateFormat. It is created on that thread's first request and reused afterwards,
 * so threads never share one mutable formatter. format(long, String) instead builds a new
 * formatter on every call.
 */
package com.galnotra.android.base_lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
	/**
	 * 一天的毫秒数
	 */
	public final static long DAY_IN_MILLIS = 24L * 60L * 60L * 1000L;

	/**
	 * This fits in an int: 24 × 3600 × 1000 = 86,400,000, which is below Integer.MAX_VALUE.
	 */
	public static final int DAY = 24 * 3600 * 1000;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Each ThreadLocal starts empty in every thread, and its getter fills it on first use.
	 */
	private static ThreadLocal<SimpleDateFormat> localPatchIdFormat = new ThreadLocal<>();
	private static ThreadLocal<SimpleDateFormat> localDateFormat = new ThreadLocal<>();
	private static ThreadLocal<SimpleDateFormat> localDateTimeFormat = new ThreadLocal<>();

	/**
	 * 根据格式化方式，输出时间
	 * @param millis 毫秒时间戳
	 * @param pattern 格式化模式
	 * @return 格式化时间 SimpleDateFormat输出
	 */
	public static String format(long millis, String pattern) {
		// A new instance per call lets any pattern be used without shared state, at the cost of
		// parsing the pattern each time.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(millis);
	}

	/**
	 * 获取日历对象
	 * @param millis 毫秒时间戳
	 * @return 日历对象
	 */
	public static Calendar getCalendar(long millis) {
		// The calendar uses the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	/**
	 * 获取一个线程安全的格式化时间对象 格式为yyyy-MM-dd HH:mm:ss
	 */
	public static SimpleDateFormat getDateTimeFormat() {
		// No lock is needed, because each thread only ever sees its own slot.
		if (localDateTimeFormat.get() == null) {
			localDateTimeFormat.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault()));

		}
		return localDateTimeFormat.get();
	}

	public static SimpleDateFormat getPatchIdDateFormat() {
		if (localPatchIdFormat.get() == null) {
			// The pattern is digits only, apart from one underscore between date and time, so the
			// output has no spaces or colons.
			localPatchIdFormat.set(new SimpleDateFormat(
					"yyyyMMdd_HHmmss", Locale.getDefault()));
		}
		return localPatchIdFormat.get();
	}

	/**
	 * 格式化毫秒时间为yyyy-MM-dd HH:mm:ss
	 */
	public static String formatMills(long millis) {
		return getDateTimeFormat().format(new Date(millis));
	}

	/**
	 * 格式化秒为yyyy-MM-dd HH:mm:ss
	 */
	public static String formatSecond(long second) {
		// Seconds become milliseconds here; for example, 1,700 s becomes 1,700,000 ms.
		long millis = second * 1000;
		return getDateTimeFormat().format(new Date(millis));
	}



	public static SimpleDateFormat getDateFormat() {
		if (localDateFormat.get() == null) {
			localDateFormat.set(new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault()));

		}
		return localDateFormat.get();
	}

}
