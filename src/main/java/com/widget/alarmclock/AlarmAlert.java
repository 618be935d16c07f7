/*
 * Shows the reminder dialog over a transparent window when an alarm fires. Confirming it cancels
 * that alarm's pending broadcast, sends a broadcast to AlarmBroadcastReceiver so the ringing
 * stops, and finishes the activity.
 */
package com.widget.alarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.meltetix.tax.ui.R;

public class AlarmAlert extends Activity {
	// 预约ID
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alarm_alert);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// Without an id extra this falls back to ObjectPool.ALARM_ID. The same id goes to
		// closeAlarm and the stop broadcast so that both match the scheduled alarm.
		id = getIntent().getIntExtra("id", ObjectPool.ALARM_ID);
		new AlertDialog.Builder(this)
				.setIcon(com.meltetix.tax.ui.R.drawable.clock)
				.setTitle(ObjectPool.ALARM_TITLE)
				.setMessage(ObjectPool.ALARM_CONTENT)
				.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// If nothing created the shared helper earlier, it is created here
								// with this activity as its context.
								if (ObjectPool.mAlarmHelper == null) {
									ObjectPool.mAlarmHelper = new AlarmHelper(
											AlarmAlert.this);
								}
								ObjectPool.mAlarmHelper.closeAlarm(id);
								Intent intent = new Intent();
								intent.putExtra("id", id);
								// With music set to false, the receiver tells PlayerService to
								// stop instead of starting playback and opening this dialog again.
								intent.putExtra("music", false);
								intent.setClass(AlarmAlert.this,
										AlarmBroadcastReceiver.class);
								sendBroadcast(intent);
								finish();
							}
						}).show();
	}
}
