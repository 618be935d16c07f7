/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update), which no registry serves: the members
 * the app calls. It asks no server and never offers an update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
