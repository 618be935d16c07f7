/*
 * Formats every message as its type, the local date-time and the text, separated by tabs and
 * colons. Every level is written to Android's info log under the tag ULog, so debug and error
 * differ only in their text.
 */
package com.util;

import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

public class ULog {
	private static String TAG = "ULog";

	private static String makeMsg(String type, String msg) {
		return String.format("%s\t:%s\t:\t%s", type, DateFormat.getDateTimeInstance().format(new Date()), msg);
	}

	private static void out(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(Exception e) {
		// The stack trace goes to standard error, and only the message is logged. A null message
		// is formatted as the text null.
		e.printStackTrace();
		error(e.getMessage());
	}

	public static void info(String msg) {
		out(makeMsg("info", msg));
	}

	public static void info(String format, Object... args) {
		out(makeMsg("info", String.format(format, args)));
	}

	public static void error(String msg) {
		out(makeMsg("error", msg));
	}

	public static void debug(String msg) {
		out(makeMsg("debug", msg));
	}

}
