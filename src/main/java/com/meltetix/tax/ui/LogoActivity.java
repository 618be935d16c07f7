package com.meltetix.tax.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltetix.tax.bean.CurrentVersion;
import com.meltetix.tax.util.ScreenSwitch;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {
	private TextView tv_sion;
	private Timer timer;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.logo);
		tv_sion=(TextView)findViewById(R.id.tv_sion);
		// The version label shows the app's version name behind a "V." prefix.
		String verName = CurrentVersion.getVerName(this);
		tv_sion.setText("版本号：V."+verName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// After a 2000 ms delay the splash opens the main screen and finishes itself, so back does
		// not return here; a splash left before then opens nothing (see onStop), and counts its
		// two seconds again when it comes back. The task runs on the Timer's background thread,
		// not the UI thread.
		timer = new Timer();
		TimerTask task = new TimerTask() {
		@Override
		public void run() {
			ScreenSwitch.switchActivity(LogoActivity.this, MainActivity.class, null);
			LogoActivity.this.finish();
		}};
		timer.schedule(task, 2000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
	}
}
