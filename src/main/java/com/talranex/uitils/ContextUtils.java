/*
 * Keeps the application Context in a static field so that resources can be read without passing a
 * Context around. init must run first. Before that, the string and color lookups return null or
 * -1, and dip2px requires init to have run.
 */
package com.talranex.uitils;

import android.content.Context;

/**
 * 上下文设置工具类
 */
public class ContextUtils {
	public static Context appContext;

	public static Context getContext() {
		return appContext;
	}

	public static void init(Context ctx) {
		// Storing the application context, not ctx itself, keeps any Activity passed in from being
		// held statically.
		appContext = ctx.getApplicationContext();
	}

	public static String getString(int id) {
		if (appContext == null)
			return null;
		return appContext.getResources().getString(id);
	}

	public static String getString(int id, Object... objs) {
		if (appContext == null)
			return null;
		return appContext.getResources().getString(id, objs);
	}

	public static String[] getStringArray(int id) {
		if (appContext == null)
			return null;
		return appContext.getResources().getStringArray(id);
	}

	public static int getColor(int id) {
		if (appContext == null)
			return -1;
		return appContext.getResources().getColor(id);
	}

	public static int dip2px(float dpValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
