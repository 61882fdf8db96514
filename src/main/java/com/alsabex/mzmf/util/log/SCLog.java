/*
 * Static logging front end over android.util.Log: the one-argument forms log under "SCLog",
 * parser_d logs under "SCParser", and every form passes tag and message through String.valueOf, so
 * a null is logged as the text "null".
 */
package com.alsabex.mzmf.util.log;

import android.util.Log;

/**
 * Logging for the framework: wraps android.util.Log and never throws, even for a null message.
 */
public class SCLog {
	public static final String TAG_NAME = "SCLog";
	public static final String PARSER_TAG = "SCParser";

	public static void d(String msg) {
		d(TAG_NAME, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG_NAME, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG_NAME, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	/**
	 * With two Strings the (tag, msg) overload is chosen instead, so e("x", "y") logs "y" under
	 * the tag "x"; only a Throwable second argument lands here.
	 */
	public static void e(String msg, Throwable t) {
		e(TAG_NAME, msg, t);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(String.valueOf(tag), String.valueOf(msg), t);
	}

	/**
	 * Logs at error level under the default tag, the same as e(msg).
	 */
	public static void error_e(String msg) {
		e(TAG_NAME, msg);
	}

	public static void parser_d(String msg) {
		d(PARSER_TAG, msg);
	}
}
