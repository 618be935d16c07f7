/*
 * Builds a header of week names and a 6x7 grid of TextViews once, then fill refills the grid
 * whenever the month or the marked days change. shown always holds day 1 of the displayed month,
 * so its DAY_OF_WEEK gives the number of blank cells before day 1, with Sunday in column 0. The
 * marked list holds only day numbers, so it stays the same when the month moves.
 */
package com.meltetix.tax.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month grid of the tax calendar. It opens on this month; previousMonth and nextMonth move
 * it, and the days given to setList are marked. getMonth is zero-based, as in Calendar.
 */
public class CalendarView extends LinearLayout {

	/**
	 * Sunday comes first, matching Calendar.SUNDAY, which is 1, as used for the offset in fill.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** The first day of the month shown. */
	private Calendar shown = Calendar.getInstance();

	/** The marked days of the month shown. */
	private List<Integer> list = new ArrayList<Integer>();

	/**
	 * 42 cells make six weeks, enough for a 31-day month that starts on Saturday: an offset of 6
	 * plus 31 days uses 37 cells.
	 */
	private TextView[] cells = new TextView[42];

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.calendar_background));
		// Starting at day 1 keeps month arithmetic exact, because adding months to day 1 never
		// lands in the following month.
		shown.set(Calendar.DAY_OF_MONTH, 1);
		LinearLayout week = new LinearLayout(context);
		week.setBackgroundColor(getResources().getColor(R.color.Calendar_WeekBgColor));
		for (String name : WEEK) {
			TextView tv = cell(context);
			tv.setText(name);
			tv.setTextColor(getResources().getColor(R.color.weekname_color));
			// Width 0 with weight 1 gives seven equal columns.
			week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView tv = cell(context);
				cells[row * 7 + col] = tv;
				line.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		fill();
	}

	private TextView cell(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 12, 0, 12);
		return tv;
	}

	/** Marks these days of the month shown (and of the months moved to after). */
	public void setList(List<Integer> days) {
		// The copy stops later changes to the caller's list from reaching the view.
		list = new ArrayList<Integer>(days);
		fill();
	}

	public void previousMonth() {
		shown.add(Calendar.MONTH, -1);
		fill();
	}

	public void nextMonth() {
		shown.add(Calendar.MONTH, 1);
		fill();
	}

	public int getYear() {
		return shown.get(Calendar.YEAR);
	}

	public int getMonth() {
		return shown.get(Calendar.MONTH);
	}

	private void fill() {
		Calendar today = Calendar.getInstance();
		// A month whose day 1 is a Wednesday (DAY_OF_WEEK 4) gives an offset of 3, so cells 0 to 2
		// are blank and cell 3 shows 1.
		int offset = shown.get(Calendar.DAY_OF_WEEK) - 1;
		int max = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			TextView tv = cells[i];
			int day = i - offset + 1;
			// Cells outside the month are fully reset, so no text or mark is left over from the
			// previous month.
			if (day < 1 || day > max) {
				tv.setText("");
				tv.setSelected(false);
				tv.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			// The int is boxed, so contains compares the day by value.
			boolean marked = list.contains(day);
			tv.setText(String.valueOf(day));
			tv.setSelected(marked);
			tv.setBackgroundColor(marked ? getResources().getColor(R.color.recordremind_background) : Color.TRANSPARENT);
			// Text colour is chosen in order of priority: marked, then today, then the weekend
			// columns 0 and 6, then normal.
			if (marked) {
				tv.setTextColor(getResources().getColor(R.color.recordremindtext_color));
			} else if (today.get(Calendar.YEAR) == getYear() && today.get(Calendar.MONTH) == getMonth()
					&& today.get(Calendar.DAY_OF_MONTH) == day) {
				tv.setTextColor(getResources().getColor(R.color.today_color));
			} else if (i % 7 == 0 || i % 7 == 6) {
				tv.setTextColor(getResources().getColor(R.color.sunday_saturday_color));
			} else {
				tv.setTextColor(getResources().getColor(R.color.day_color));
			}
		}
	}
}
