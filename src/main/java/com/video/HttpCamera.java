/*
 * A camera source that downloads one still image over HTTP GET for each capture and draws it onto
 * a canvas. The image is drawn unscaled when it already matches the configured size. Otherwise it
 * is scaled to fill the bounds, or to full width with its aspect ratio kept and centred
 * vertically. open and close do nothing, since each capture opens its own connection.
 */
package com.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A camera that downloads still images over HTTP.
 */

public class HttpCamera implements CameraSource {
	/**
	 * The connect and read limits are one second each, so a slower camera makes capture return
	 * false.
	 */
	private static final int CONNECT_TIMEOUT = 1000; // ms
	private static final int SOCKET_TIMEOUT = 1000; // ms

	private final String url;
	/**
	 * Holds the configured size as a rectangle at the origin, so right is the width and bottom is
	 * the height.
	 */
	private final Rect bounds;
	private final boolean preserveAspectRatio;

	/**
	 * Filtering and anti-aliasing apply only when the image is scaled; the unscaled draw passes no
	 * paint.
	 */
	private final Paint paint = new Paint();

	public HttpCamera(String url, int width, int height, boolean preserveAspectRatio) {
		this.url = url;
		bounds = new Rect(0, 0, width, height);
		this.preserveAspectRatio = preserveAspectRatio;

		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
	}

	public int getWidth() {
		return bounds.right;
	}

	public int getHeight() {
		return bounds.bottom;
	}

	public boolean open() {
		return true;
	}

	/**
	 * Blocks the calling thread for the network round trip. On Android's main thread the
	 * connection throws NetworkOnMainThreadException, a RuntimeException, so capture returns
	 * false.
	 */
	public boolean capture(Canvas canvas) {
		// Check parameters.
		if (canvas == null) {
			throw new IllegalArgumentException("null canvas");
		}

		// Download bitmap.
		Bitmap bitmap = null;
		int response = 0;

		InputStream in = null;
		try {
			// Open connection.
			URL url = new URL(this.url);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				throw new IOException("Not an HTTP connection.");
			}

			// Obtain connection parameters.
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setConnectTimeout(CONNECT_TIMEOUT);
			httpConn.setReadTimeout(SOCKET_TIMEOUT);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			// Obtain response.
			response = httpConn.getResponseCode();
			// Any other status leaves bitmap null. The draw step below turns that into a logged
			// failure that carries the code.
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
				// decodeStream returns null for data it cannot decode, so even a 200 can end in
				// failure, logged as Response Code: 200.
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (IOException ex) {
			Log.i(LOG_TAG, "Failed to obtain image over network", ex);
			return false;
		} catch (RuntimeException ex) {
			Log.i(LOG_TAG, "Failed to obtain image over network", ex);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}

		// Draw the bitmap into the canvas.
		try {
			if (bitmap == null) {
				throw new IOException("Response Code: " + response);
			}

			if (this.bounds.right == bitmap.getWidth() && this.bounds.bottom == bitmap.getHeight()) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			} else {
				Rect dest;
				if (preserveAspectRatio) {
					dest = new Rect(bounds);
					// The width fills the bounds and the height follows the image ratio, centred
					// by the offset. For example, bounds 320x240 and an image 640x360 give a
					// height of 320*360/640 = 180, an offset of (240-180)/2 = 30, and a
					// destination from 0,30 to 320,210. A taller image gives a negative offset and
					// spills past the bounds.
					dest.bottom = bounds.right * bitmap.getHeight() / bitmap.getWidth();
					dest.offset(0, (bounds.bottom - dest.bottom) / 2);
				} else {
					// Without preserving the ratio, the image is stretched to the full bounds.
					dest = bounds;
				}
				canvas.drawBitmap(bitmap, null, dest, paint);
			}
		} catch (IOException ex) {
			Log.i(LOG_TAG, "Failed to obtain image over network", ex);
			return false;
		} catch (RuntimeException ex) {
			Log.i(LOG_TAG, "Failed to obtain image over network", ex);
			return false;
		}
		return true;
	}

	public void close() {
	}

	public boolean saveImage(String savePath, String iFrameName) {

		return false;
	}
}
