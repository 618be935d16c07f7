package com.meltetix.tax.bean;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * The version name of the installed app, as the manifest gives it.
 */
public class CurrentVersion {

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// Returns "" rather than null, so callers can print the result directly.
			return "";
		}
	}
}
