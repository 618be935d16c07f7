/*
 * Handles both the broadcast that AlarmHelper schedules and the one that AlarmAlert sends,
 * choosing a branch from the "music" extra. When it is true, it starts looping playback in
 * PlayerService and opens AlarmAlert in a new task. When it is false, it only asks PlayerService
 * to stop. The receiver passes commands on and does not play sound in onReceive.
 */
package com.widget.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	private static int id;
	private static boolean bMusic;
	private static MediaPlayer mMediaPlayer;
	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		id = intent.getIntExtra("id", ObjectPool.ALARM_ID);
		// If the extra is missing it counts as true, so a broadcast without it starts ringing.
		bMusic = intent.getBooleanExtra("music", true);

		if (bMusic) {// 开始
			//播放音乐
			Intent intentPlayer = new Intent();
			intentPlayer.setClass(mContext, PlayerService.class);
			// PlayerService reads MSG 1 as play and MSG 0, also its default, as stop.
			intentPlayer.putExtra("MSG", 1);
			context.startService(intentPlayer);

			// 启动AlarmAlert.java界面点OK结束音乐播放
			Intent intentAlert = new Intent();
			intentAlert.putExtra("id", id);
			intentAlert.setClass(mContext, AlarmAlert.class);
			// A receiver's context has no task of its own, so the activity needs
			// FLAG_ACTIVITY_NEW_TASK to start.
			intentAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentAlert);
		} else {// 关闭响铃
			//停止播放音乐
			Intent intentPlayer = new Intent();
			intentPlayer.setClass(mContext, PlayerService.class);
			intentPlayer.putExtra("MSG", 0);
			context.startService(intentPlayer);
		}
	}

	private void playAlarmRing() {
		// 获取默认闹钟铃声
		Uri url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		try {
			// 若为NULL则实例一个
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				System.out.println("new mediaPlayer");
			} else {
				// The player is static and shared across receiver instances, so an earlier one is
				// stopped and released before a new one replaces it.
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = new MediaPlayer();
			}
			mMediaPlayer.setDataSource(mContext, url);
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// 如果静音模式不响
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaPlayer.start();
	}

	private void StopAlarmRing() {
		mMediaPlayer.stop();
		mMediaPlayer.release();
	}
}
