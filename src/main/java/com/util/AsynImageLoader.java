package com.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class AsynImageLoader {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads the picture off the UI thread and shows it; the placeholder stays when the url is
	 * null or the download fails.
	 */
	public void showImageAsyn(final ImageView iv, final String url, final int placeholderResId) {
		iv.setImageResource(placeholderResId);
		iv.setTag(url);
		if (url == null || worker.isShutdown()) {
			return;
		}
		worker.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UrlFactory.toServer(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void destroy() {
		worker.shutdownNow();
	}
}
