package com.util;

import android.widget.ImageView;

import com.meltetix.tax.loadimg.BitmapManager;

public class AsynImageLoader {

	/**
	 * Shows the placeholder, then the picture once BitmapManager has downloaded it off the UI
	 * thread; the placeholder stays when the url is null or the download fails.
	 */
	public void showImageAsyn(ImageView iv, String url, int placeholderResId) {
		// The placeholder goes in first, so the view never keeps a previous picture while this one
		// loads.
		iv.setImageResource(placeholderResId);
		BitmapManager.getinstance(iv.getContext()).loadBitmap(url, iv);
	}

	/** Nothing to release: BitmapManager's download threads are shared by the whole app. */
	public void destroy() {
	}
}
