/*
 * Places a bitmap in a TouchView at its own size, centred in a screen-sized AbsoluteLayout, and
 * leaves gestures to the TouchView.
 */
package com.meltetix.tax.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class ViewScroll extends AbsoluteLayout {

	private TouchView tv;
	private int screenW;
	private int screenH;
	private int imgW;
	private int imgH;

	public ViewScroll(Context context, int w, int h, Bitmap bm) {
		super(context);
		screenW = w;
		screenH = h;

		tv = new TouchView(context, screenW, screenH);
		tv.setImageBitmap(bm);
		imgW = bm.getWidth();
		imgH = bm.getHeight();
		
		if (imgW == screenW || imgH == screenH) {
			tv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// The offsets centre the image: a 480-wide bitmap on a 720-wide screen starts at x 120,
		// and one wider than the screen gets a negative x.
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(imgW,
				imgH,
				imgW != screenW ? (screenW - imgW) / 2 : 0,
				imgH != screenH ? (screenH - imgH) / 2 : 0);
		tv.setLayoutParams(alp);

		this.addView(tv);

	}

}
