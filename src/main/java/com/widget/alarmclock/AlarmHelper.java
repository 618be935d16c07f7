/*
 * Schedules and cancels one-shot wake-up alarms through AlarmManager. Each alarm is keyed by its
 * id, used as the PendingIntent request code, and fires a broadcast to AlarmBroadcastReceiver with
 * music set to true.
 */
package com.widget.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class AlarmHelper {
	private AlarmManager mAlarmManager;
	private Context mContext;

	public AlarmHelper(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void openAlarm(int id, long lTime) {
		Date currentDay = new Date();
		long currentTime = currentDay.getTime();
		// A time that has already passed is ignored rather than scheduled.
		if(currentTime > lTime)
			return;
		
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("music", true);
		intent.setClass(mContext, AlarmBroadcastReceiver.class);
		// Scheduling the same id again updates the existing PendingIntent, and set() replaces the
		// earlier alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, lTime, pi);
	}

	public void closeAlarm(int id) {
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmBroadcastReceiver.class);
		// PendingIntent matching ignores extras, so an intent with the same component and request
		// code finds the alarm that openAlarm scheduled.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent, 0);
		mAlarmManager.cancel(pi);
	}
}
