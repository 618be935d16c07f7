/*
 * Stand-in for the GifView widget library (com.ant.liao), which no registry serves: a View that
 * shows a GIF resource, here its first frame.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

	public enum GifImageType {
		COVER
	}

	private Bitmap image;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here; the library uses the type while decoding frames.
	 */
	public void setGifImageType(GifImageType type) {
	}

	public void setGifImage(int resId) {
		image = BitmapFactory.decodeResource(getResources(), resId);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = image == null ? 0 : image.getWidth();
		int h = image == null ? 0 : image.getHeight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null) {
			canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
