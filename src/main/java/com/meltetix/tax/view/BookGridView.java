/*
 * Draws a shelf bitmap behind each row of the grid before the items are drawn. Rows are assumed to
 * start at the first visible child's top and to be as tall as that child, so the shelves scroll
 * with the items. The bitmap is tiled across the width, with its bottom aligned to the bottom of
 * each row.
 */
package com.meltetix.tax.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meltetix.tax.ui.R;

/**
 * 书架样式的 GridView：每一行书下面画一层书架
 */
public class BookGridView extends GridView {
	private Bitmap background;

	public BookGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		background = BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int count = getChildCount();
		// Without children, rows start at 0 and take the bitmap's own height.
		int top = count > 0 ? getChildAt(0).getTop() : 0;
		if (background != null) {
			int backgroundWidth = background.getWidth();
			int backgroundHeight = background.getHeight();
			int rowHeight = count > 0 ? getChildAt(0).getHeight() : backgroundHeight;
			int width = getWidth();
			int height = getHeight();
			// Math.max keeps the loop advancing when the first child has zero height.
			for (int y = top; y < height; y += Math.max(rowHeight, 1)) {
				for (int x = 0; x < width; x += backgroundWidth) {
					// An offset of rowHeight minus backgroundHeight puts the shelf at the row's
					// bottom: a 200-pixel row with a 60-pixel bitmap draws it at y+140.
					canvas.drawBitmap(background, x, y + rowHeight - backgroundHeight, null);
				}
			}
		}
		// super is called last, so the items draw over the shelves.
		super.dispatchDraw(canvas);
	}
}
