package com.meltetix.tax.util;

import android.util.Log;

/**
 * Logs an exception that the caller has caught and goes on from; it shows nothing, since it is
 * also called off the main thread.
 */
public class ExceptionUtil {
	private static final String TAG = "ExceptionUtil";

	public static void handle(Exception e) {
		Log.w(TAG, e.toString(), e);
	}
}
