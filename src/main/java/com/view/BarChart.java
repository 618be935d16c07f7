/*
 * Draws a month chart that pairs two 31-value series as thin vertical bars, one pair per day
 * column. Every onDraw paints the frame, axes, five gridlines, day labels 01–31, the title and a
 * two-swatch legend. Bars and y-axis labels appear only after setData has accepted two arrays of
 * exactly 31 values. Both series share one scale, set by the largest value found in either array.
 * setData only stores references, and onDraw reads them again on each redraw.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class BarChart extends View {
	/**
	 * Set only by setData after its checks pass; while false, onDraw stops after the static frame
	 * and legend.
	 */
	private boolean bLoaded = false;
	/**
	 * Index i is day column i, labelled i+1; drawn as the black bar.
	 */
	private int[] real_data;
	/**
	 * Same indexing as real_data and drawn as the gray bar; the draw loop reads it with
	 * real_data's indices.
	 */
	private int[] history_data;
	private int width;
	private int height;
	
	public BarChart(Context context) {
		super(context);
	}
	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		// Size is re-read on every draw, so all geometry follows the current view bounds.
		width = this.getWidth();
		height = this.getHeight();
		int shiftX = 30;
		int shiftY = 60;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);	
		canvas.drawRect(2, 2, width-4, height-4, paint);
		canvas.drawLine(shiftX, shiftY, shiftX, height-shiftY, paint);
		canvas.drawLine(shiftX, height-shiftY, width-shiftX, height-shiftY, paint);
		
		// The plot height, height minus twice shiftY, is cut into six bands, and gridlines sit 1
		// to 5 bands above the baseline. For example, height 420 gives rowMargin 50, row6_y 360
		// and row1_y 110; row1_y is where the maximum value lands.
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
		
		Paint paintText = new Paint();
		paintText.setTextSize(9);
		paintText.setAntiAlias(true);
		final int xlabel_paddingleft=2;
		// Splits the width between the side margins into 31 columns, where colum_x[i] is the right
		// end minus (31-i) columns. With width 340, columMargin is 10, colum_x[0] is 30 (the y
		// axis) and colum_x[30] is 300.
		float columMargin=((float)(width - shiftX - shiftX)) / 31;
		float[] colum_x = new float[31];
		for(int i = 0; i <= 30; ++i) 
			colum_x[i] = (width-shiftX) - (31-i) * columMargin;
		// Days 1–9 get a leading zero so every label has two digits.
		for(int i = 0; i < 9; ++i)
			canvas.drawText("0" + String.valueOf(i+1), xlabel_paddingleft + colum_x[i], height-shiftY+10, paintText);
		for(int i = 9; i < 31; ++i)
			canvas.drawText(String.valueOf(i+1), xlabel_paddingleft + colum_x[i], height-shiftY+10, paintText);
		
		paintText.setTextSize(14);
		paintText.setStrokeWidth(2);
		paintText.setTextSize(22);
		// Title is drawn at size 22, the last size set before it.
		canvas.drawText("本月图表（等候时间/分钟）", shiftX, 40, paintText);
		
		final int divWidth=20;
		final int divPadding=10;
		
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL); 
		
		// Legend swatches sit 90 px from the right edge: gray first, then black, matching the
		// colours used for history and real bars below.
		final int startPosX1=width-90,startPosY1 = 15;
		final int startPosX2=width-90,startPosY2 = startPosY1+15+divPadding;
		
		canvas.drawRect(startPosX1,startPosY1,startPosX1+divWidth,startPosY1+15,paint);
		paint.setColor(Color.BLACK);
		canvas.drawRect(startPosX2,startPosY2,startPosX2+divWidth,startPosY2+15,paint);
		paintText.setTextSize(18);
		paintText.setColor(Color.GRAY);
		canvas.drawText("上月", startPosX1+divWidth+5, startPosY1+15, paintText);
		paintText.setColor(Color.BLACK);
		canvas.drawText("本月", startPosX2+divWidth+5, startPosY2+15, paintText);
		
		if(!bLoaded) return;
		
		// The max is taken over both arrays so both bars use one scale; it starts at 0, so
		// negative values never raise it.
		int maxData=0;
		for(int i = 0; i < real_data.length; ++i)
			if (real_data[i] > maxData) maxData = real_data[i];
		for(int i = 0; i < history_data.length; ++i)
			if (history_data[i] > maxData) maxData = history_data[i];
		// Above 10 the labels are integers, and maxData*4/5 is already integer division, so 23
		// gives 23, 18, 13, 9, 4, 0. Otherwise double division with one decimal is used, so 7
		// gives 7.0, 5.6, 4.2, 2.8, 1.4, 0.0, printed from x=4.
		if(maxData>10){
			canvas.drawText(String.valueOf(maxData), 10,  2+row1_y, paintText);
			canvas.drawText(String.valueOf((int)(Math.floor(maxData*4/5))), 10,    2+row2_y, paintText);
			canvas.drawText(String.valueOf((int)(Math.floor(maxData*3/5))), 10,   2+row3_y, paintText);
			canvas.drawText(String.valueOf((int)(Math.floor(maxData*2/5))), 10,  2+row4_y, paintText);
			canvas.drawText(String.valueOf((int)(Math.floor(maxData*1/5))), 10,  2+row5_y, paintText);
			canvas.drawText("0", 10,  2+row6_y, paintText);
		}
		else{
			DecimalFormat df = new DecimalFormat("#0.0");
			canvas.drawText(df.format(maxData), 4,  2+row1_y, paintText);
			canvas.drawText(df.format(maxData*4/5d), 4,    2+row2_y, paintText);
			canvas.drawText(df.format(maxData*3/5d), 4,   2+row3_y, paintText);
			canvas.drawText(df.format(maxData*2/5d), 4,  2+row4_y, paintText);
			canvas.drawText(df.format(maxData*1/5d), 4,  2+row5_y, paintText);
			canvas.drawText("0.0", 4,  2+row6_y, paintText);			
		}
		
		int startX = shiftX;
		int startY = height - shiftY;
		// Inside each column the black bar sits at 1/5 and the gray bar at 3/5 of the column
		// width; with columMargin 10 the first pair is at x 32 and 36.
		float realstartX = startX + columMargin / 5; 
		float realstartY = startY;
		float histstartX = startX + columMargin / 5 * 3;
		float histstartY = startY;
		float histstopY = 0;
		paintText.setTextSize(8.0f);
		paintText.setStrokeWidth(2);
		for(int i = 0; i < real_data.length; ++i){
			paint.setColor(Color.BLACK);
			
			// Height is value*5*rowMargin/maxData, so maxData reaches row1_y. With rowMargin 50,
			// maxData 20 and value 8, the bar rises 100 px.
			float realstopY = startY - real_data[i] * 5 * rowMargin / maxData;
			canvas.drawLine(realstartX, realstartY, realstartX, realstopY, paint);
			// Value text (size 8) is placed 5 px left of and above the bar top.
			canvas.drawText(Integer.toString(real_data[i]), realstartX - 5, realstopY - 5, paintText);
			realstartX += columMargin;
			
			
			paint.setColor(Color.GRAY);
			histstopY = startY - history_data[i] * 5 * rowMargin / maxData;
			canvas.drawLine(histstartX, histstartY, histstartX, histstopY, paint);
			canvas.drawText(Integer.toString(history_data[i]), histstartX - 5, histstopY - 5, paintText);
			histstartX += columMargin;
		}
	}
	
	/**
	 * Null input or any length other than 31 is ignored, keeping earlier data and flag; invalidate
	 * is not called, so new data shows on the next redraw.
	 */
	public void setData(int[] real_data,int[] history_data){
		if(real_data==null || history_data==null) return;
		if(real_data.length != 31 || history_data.length != 31) return;
		this.real_data = real_data;
		this.history_data = history_data;
		bLoaded = true;
	}
}
