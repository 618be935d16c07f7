package com.meltetix.tax.util;

import com.util.ULog;

/**
 * Logs an exception that the caller has caught and goes on from; it shows nothing, since it is
 * also called off the main thread.
 */
public class ExceptionUtil {

	/**
	 * Only logs; the caller decides how to go on.
	 */
	public static void handle(Exception e) {
		ULog.error(e);
	}
}
