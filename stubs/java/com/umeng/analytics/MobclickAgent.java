/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: the
 * members the app calls, doing nothing. No event or session is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}
}
