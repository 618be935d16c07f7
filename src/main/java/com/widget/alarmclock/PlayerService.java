package com.widget.alarmclock;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

public class PlayerService extends Service {
    private MediaPlayer mediaPlayer = null;
    private boolean isReleased = false;
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			// A missing MSG defaults to 0, which stops playback.
			int MSG = intent.getIntExtra("MSG", 0);
			switch (MSG) {
			case 0://stop
				stop();
				break;
			case 1://play
				play();
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void play() {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		// A player still ringing from an earlier alarm is stopped and released before it is replaced.
		stop();
		mediaPlayer = MediaPlayer.create(PlayerService.this, uri);
		// Null when no alarm sound can be opened (none set, or it was deleted): nothing rings.
		if(mediaPlayer == null)
			return;
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		isReleased=false;
	}
	
	private void stop() {
		// Stops only a live, playing player, so repeated stop requests do nothing.
		if(mediaPlayer !=null && !isReleased && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
			mediaPlayer.release();
			isReleased = true;
		}
	}
}
