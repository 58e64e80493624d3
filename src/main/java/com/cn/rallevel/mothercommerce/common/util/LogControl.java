/*
 * Wraps android.util.Log with a global switch and a tag prefix. Both are static, so setLogType and
 * setDefaultPrefix affect every later call anywhere in the app.
 */
package com.cn.rallevel.mothercommerce.common.util;

import android.util.Log;

/**
 * android.util.Log behind a switch: nothing is written while the log type is 0.
 */
public class LogControl {
	private static int sLogType = 1;
	private static String sPrefix = "";

	public static void setLogType(int logType) {
		sLogType = logType;
	}

	public static void setDefaultPrefix(String prefix) {
		sPrefix = prefix;
	}

	public static void v(String tag, String msg) {
		// Any positive type enables output, and zero or a negative type silences it.
		if (sLogType > 0) {
			Log.v(sPrefix + tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (sLogType > 0) {
			Log.d(sPrefix + tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (sLogType > 0) {
			Log.i(sPrefix + tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sLogType > 0) {
			Log.e(sPrefix + tag, msg);
		}
	}
}
