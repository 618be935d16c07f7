/*
 * Draws a one-day distribution curve on the same frame, gridlines, ten hour ticks and 8:00–18:00
 * axis as the 11-column hour chart. The y labels come from the largest list value. The curve
 * starts on the y axis and steps one sixth of an hour column per value, so six values cover one
 * hour. setData stores the list without checks, and onDraw reads it again on each redraw.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class CurveChart2 extends View{
	private boolean bLoaded = false;
	/**
	 * onDraw reads element 0 and unboxes every element, so a list set here must hold at least one
	 * value.
	 */
	private List<Integer> dataList;
	private int width;
	private int height;
	
	public CurveChart2(Context context) {
		super(context);
	}
	public CurveChart2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE);
	    
		width = this.getWidth();
		height = this.getHeight();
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
		
		// Six bands of the height minus 2*shiftY; maxData is plotted at row1_y, five bands up.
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
		// Eleven columns across the plot; width 532 gives columMargin 40 and tick dots at x 86 to
		// 446.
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
		// Hour labels start 4 px left of their tick; "8:00" at 42 is 4 px left of the y axis at
		// shiftX 46.
		final int xlabel_paddingleft=-4;
		canvas.drawText("8:00", 42, height-shiftY+15, paintText);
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
		canvas.drawText("当日大厅出票分布", shiftX, 40, paintText);
		
		if(!bLoaded) return;
		
		int maxData=0;
		// Unboxes each Integer to find the max, starting at 0.
		for(Integer data:dataList){
			if(data>maxData)
				maxData=data;
		}
		
		// Integer-division labels: maxData 37 gives 37, 29, 22, 14, 7, 0.
		canvas.drawText(String.valueOf(maxData), 6,  2+row1_y, paintText);
		canvas.drawText(String.valueOf(maxData*4/5), 6,    2+row2_y, paintText);
		canvas.drawText(String.valueOf(maxData*3/5), 6,   2+row3_y, paintText);
		canvas.drawText(String.valueOf(maxData*2/5), 6,  2+row4_y, paintText);
		canvas.drawText(String.valueOf(maxData*1/5), 6,  2+row5_y, paintText);
		canvas.drawText("0", 6,  2+row6_y, paintText);
		
		paint.setStrokeWidth(1);
		// Unlike a per-column plot, the first point sits on the y axis itself.
		float startX = shiftX;
		float stopX;
		float startY = height - shiftY - dataList.get(0) * 5 * rowMargin / maxData;
		float stopY;
		// six data points per hour column
		for(int i = 1; i < dataList.size(); ++i) {
			// Each step is columMargin/6, so n values span n-1 sixths of a column; with
			// columMargin 40, 67 values end exactly at width-shiftX (486).
			stopX = startX + columMargin/6;
			stopY = height - shiftY - dataList.get(i) * 5 * rowMargin / maxData;
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			startX = stopX;
			startY = stopY;
		}
		
		
	}
	
	/**
	 * Stores the reference with no null or size check and sets the flag; invalidate is not called,
	 * so the curve appears on the next redraw.
	 */
	public void setData(List<Integer> dataList) {
		this.dataList = dataList;
		bLoaded = true;
	}
}
