/*
 * Shows one image full screen. onCreate reads the screen size and the "url" extra, then load
 * downloads and decodes the image on a new thread. The bitmap is passed back on the UI thread,
 * where show hides the progress view and either adds a ViewScroll or, when no bitmap came, shows a
 * no-network toast.
 */
package com.meltetix.tax.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.view.ViewScroll;
import com.umeng.analytics.MobclickAgent;
import com.util.UrlFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 全屏查看图片（extra "url"）：ViewScroll 中的 TouchView 可拖动、双指缩放、双击放大
 */
public class ZoomActivity extends Activity {
	private FrameLayout layout;
	private View progress;
	private int screenW, screenH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoomactivity);
		layout = (FrameLayout) findViewById(R.id.MainView);
		progress = findViewById(R.id.progress);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		final String url = getIntent().getStringExtra("url");
		// The download runs off the UI thread, and views are touched only inside runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = load(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(bm);
					}
				});
			}
		}).start();
	}

	/** 下载图片，比屏幕宽的按屏幕宽度缩小 */
	private Bitmap load(String url) {
		try {
			// The extra passes through UrlFactory.toServer before it is opened.
			HttpURLConnection conn = (HttpURLConnection) new URL(UrlFactory.toServer(url)).openConnection();
			InputStream in = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			// Keeps the aspect ratio: a 1440x960 image on a 720-pixel-wide screen becomes 720x480.
			// Images no wider than the screen keep their size.
			if (bm != null && bm.getWidth() > screenW) {
				bm = Bitmap.createScaledBitmap(bm, screenW, bm.getHeight() * screenW / bm.getWidth(), true);
			}
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void show(Bitmap bm) {
		progress.setVisibility(View.GONE);
		if (bm == null) {
			new MyToast(this, getString(R.string.no_network_connection_toast));
			return;
		}
		layout.addView(new ViewScroll(this, screenW, screenH, bm));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
