/*
 * Draws a one-day line chart of 11 values over an hour axis labelled 8:00 to 18:00. Each onDraw
 * paints the frame, five gridlines, ten tick dots, the hour labels and the title. After setData
 * has accepted an 11-element array, it also draws y labels scaled to the largest value and a
 * polyline joining the values. The data array is held by reference and read again on each redraw.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CurveChart extends View {
	/**
	 * Set only by setData once the array passes its null and length checks.
	 */
	private boolean bLoaded = false;
	private int[] data;
	private int width;
	private int height;
	
	public CurveChart(Context context) {
		super(context);
	}
	public CurveChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE);
	    
		width = this.getWidth();
		height = this.getHeight();
		// A wider left margin than height margin leaves room for the y labels drawn at x=6.
		int shiftX = 46;
		int shiftY = 60;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);	
		canvas.drawRect(2, 2, width-4, height-4, paint);
		canvas.drawLine(shiftX, shiftY, shiftX, height-shiftY, paint);
		canvas.drawLine(shiftX, height-shiftY, width-shiftX, height-shiftY, paint);
		
		// Six equal bands of the height minus 2*shiftY; row1_y, five bands up, is where maxData is
		// plotted.
		float rowMargin = ((float)(height - 120)) / 6;
		float row1_y = height - shiftY - 5 * rowMargin;
		float row2_y = height - shiftY - 4 * rowMargin;
		float row3_y = height - shiftY - 3 * rowMargin;
		float row4_y = height - shiftY - 2 * rowMargin;
		float row5_y = height - shiftY - rowMargin;
		float row6_y = height - shiftY;
		paint.setStrokeWidth(1);
		canvas.drawLine(shiftX, row1_y, width-shiftX, row1_y, paint);
		canvas.drawLine(shiftX, row2_y, width-shiftX, row2_y, paint);
		canvas.drawLine(shiftX, row3_y, width-shiftX, row3_y, paint);
		canvas.drawLine(shiftX, row4_y, width-shiftX, row4_y, paint);
		canvas.drawLine(shiftX, row5_y, width-shiftX, row5_y, paint);
		
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(4);
		// The plot width is split into 11 columns, and colum1..colum10 are the inner column
		// boundaries. With width 532, columMargin is 40, colum1_x is 86 and colum10_x is 446.
		float columMargin=((float)(this.width - shiftX - shiftX)) / 11;
		float colum1_x = (width-shiftX) - 10 * columMargin;
		float colum2_x = (width-shiftX) - 9 * columMargin;
		float colum3_x = (width-shiftX) - 8 * columMargin;
		float colum4_x = (width-shiftX) - 7 * columMargin;
		float colum5_x = (width-shiftX) - 6 * columMargin;
		float colum6_x = (width-shiftX) - 5 * columMargin;
		float colum7_x = (width-shiftX) - 4 * columMargin;
		float colum8_x = (width-shiftX) - 3 * columMargin;
		float colum9_x = (width-shiftX) - 2 * columMargin;
		float colum10_x = (width-shiftX)- columMargin;
		// Stroke width 4 makes each boundary a visible dot on the x axis.
		canvas.drawPoint(colum1_x, height-shiftY, paint);
		canvas.drawPoint(colum2_x, height-shiftY, paint);
		canvas.drawPoint(colum3_x, height-shiftY, paint);
		canvas.drawPoint(colum4_x, height-shiftY, paint);
		canvas.drawPoint(colum5_x, height-shiftY, paint);
		canvas.drawPoint(colum6_x, height-shiftY, paint);
		canvas.drawPoint(colum7_x, height-shiftY, paint);
		canvas.drawPoint(colum8_x, height-shiftY, paint);
		canvas.drawPoint(colum9_x, height-shiftY, paint);
		canvas.drawPoint(colum10_x, height-shiftY, paint);
		
		Paint paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextSize(13);
		paintText.setColor(Color.BLACK);
		paintText.setStrokeWidth(1);
		final int xlabel_paddingleft=4;
		// "8:00" sits at the origin (x 50, shiftX+4), and each later hour sits 4 px right of its
		// tick dot.
		canvas.drawText("8:00", 50, height-shiftY+15, paintText);
		canvas.drawText("9:00", xlabel_paddingleft+colum1_x, height-shiftY+15, paintText);
		canvas.drawText("10:00", xlabel_paddingleft+colum2_x, height-shiftY+15, paintText);
		canvas.drawText("11:00", xlabel_paddingleft+colum3_x, height-shiftY+15, paintText);
		canvas.drawText("12:00", xlabel_paddingleft+colum4_x, height-shiftY+15, paintText);
		canvas.drawText("13:00", xlabel_paddingleft+colum5_x, height-shiftY+15, paintText);
		canvas.drawText("14:00", xlabel_paddingleft+colum6_x, height-shiftY+15, paintText);
		canvas.drawText("15:00", xlabel_paddingleft+colum7_x, height-shiftY+15, paintText);
		canvas.drawText("16:00", xlabel_paddingleft+colum8_x, height-shiftY+15, paintText);
		canvas.drawText("17:00", xlabel_paddingleft+colum9_x, height-shiftY+15, paintText);
		canvas.drawText("18:00", xlabel_paddingleft+colum10_x, height-shiftY+15, paintText);
				
		paintText.setTextSize(12);
		paintText.setStrokeWidth(2);
		paintText.setTextSize(22);
		// Title drawn at size 22, the last size set before it.
		canvas.drawText("当日大厅等候人数", shiftX, 40, paintText);
		
		if(!bLoaded) return;
		int maxData=0;
		for(int i = 0; i < data.length; ++i)
			if (data[i] > maxData) maxData = data[i];
		
		// Labels use integer division, so maxData 37 gives 37, 29, 22, 14, 7, 0.
		canvas.drawText(String.valueOf(maxData), 6,  2+row1_y, paintText);
		canvas.drawText(String.valueOf(maxData*4/5), 6,    2+row2_y, paintText);
		canvas.drawText(String.valueOf(maxData*3/5), 6,   2+row3_y, paintText);
		canvas.drawText(String.valueOf(maxData*2/5), 6,  2+row4_y, paintText);
		canvas.drawText(String.valueOf(maxData*1/5), 6,  2+row5_y, paintText);
		canvas.drawText("0", 6,  2+row6_y, paintText);
		
		paint.setStrokeWidth(1);
		// The first point is half a column right of the axis and each later point one column
		// further, so the 11 values fall at column centres. With columMargin 40, x runs 66, 106, …
		// 466.
		float startX = shiftX + columMargin / 2;
		float stopX;
		// y is scaled so a value equal to maxData lands on row1_y, matching the top label.
		float startY = height - shiftY - data[0] * 5 * rowMargin / maxData;
		float stopY;
		// Ten segments join the 11 values, each starting where the previous one ended.
		for(int i = 1; i < data.length; ++i) {
			stopX = startX + columMargin;
			stopY = height - shiftY - data[i] * 5 * rowMargin / maxData;
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			startX = stopX;
			startY = stopY;
		}
	}
	
	/**
	 * Null or any length other than 11 is ignored, leaving earlier data in place; invalidate is
	 * not called, so new data shows on the next redraw.
	 */
	public void setData(int[] data) {
		if(data==null) return;
		if(data.length != 11)  return;
		this.data = data;
		bLoaded = true;
	}
}
