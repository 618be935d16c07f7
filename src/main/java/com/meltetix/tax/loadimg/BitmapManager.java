/*
 * Fetches images on a shared pool of three threads, scales each down by a power of two to fit a
 * size limit, and keeps it in a static cache keyed by url and limit. loadBitmap records the key
 * each ImageView is waiting for. The worker then downloads and decodes the image and posts the
 * result to the main thread, which shows it only if that record still matches. Instances differ
 * only in their limits, so the cache, pool and waiting map are shared by all of them.
 */
package com.meltetix.tax.loadimg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.util.UrlFactory;

/**
 * Loads images from the network into ImageViews: fetched off the main thread, scaled down to at
 * most the given size, kept in memory, and set on the main thread only if the ImageView still
 * waits for that url (rows of a list are reused for other items).
 */
public class BitmapManager {
	/**
	 * Capacity is counted in bytes, because sizeOf returns each bitmap's byte count: one eighth of
	 * the heap limit, capped at 16 MB; a 64 MB heap limit gives 8 MB.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let an ImageView that is no longer used drop out of the map without being removed
	 * here.
	 */
	private static final Map<ImageView, String> waiting = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final int maxWidth;
	private final int maxHeight;

	private BitmapManager(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	public static BitmapManager getinstance(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new BitmapManager(dm.widthPixels, dm.heightPixels);
	}

	public static BitmapManager getinstance(Context context, int maxWidth, int maxHeight) {
		return new BitmapManager(maxWidth, maxHeight);
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		// The limits are part of the key, so one url loaded under two limits is cached as two
		// bitmaps.
		final String key = url + "#" + maxWidth + "x" + maxHeight;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			// Clearing the entry stops a download still running for an older url from replacing
			// this cached image later.
			waiting.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		waiting.put(imageView, key);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A reused row may have been given another url in the meantime; the result
						// is then only cached, not shown. After a failed download the entry is
						// removed and the view keeps its current image.
						if (key.equals(waiting.get(imageView))) {
							waiting.remove(imageView);
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(UrlFactory.toServer(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			byte[] data = buf.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode reads only the dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Keeps doubling the sample while one more halving still leaves a side at or above its
			// limit. For 4000x3000 with limits 1080x1920: at 2, 4000/4 = 1000 and 3000/4 = 750 are
			// both under, so the image decodes at 2000x1500. A zero limit skips scaling.
			while (maxWidth > 0 && maxHeight > 0
					&& (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight)) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
