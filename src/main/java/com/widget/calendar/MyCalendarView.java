/*
 * Builds a grid of day cells for consecutive months from calStartDate, tags each cell with its
 * yyyy-MM-dd date, and colours and labels the cells from daily counts keyed by that same string.
 * buildMonths recreates every cell when the first month changes, and paintCells recolours the
 * existing cells when the counts or the selection change. The month buttons clear the counts and
 * mark the calendar unloaded, so the caller must load them again and pass them to refreshCalendar.
 * A click selects a day only when isBookable holds, and reports the day to
 * ICalendarCellClickCallBack either way.
 */
package com.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenor.bean.BookingDayRemain;
import com.meltetix.tax.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约日历：从 getCalStartDate() 起显示 getMonthsOfCalendar() 个月，每天按剩余预约数着色
 * (有余额、已满、休息日、已过去)。点击一天时回调该天的 sch_date_id、日期(yyyy-MM-dd)以及能否预约；
 * 翻到上一月或下一月时请调用方重新加载剩余数。
 */
public class MyCalendarView extends LinearLayout {

	/**
	 * Also passed to the month callbacks, so the range the caller loads matches the months shown.
	 */
	private static final int MONTHS_OF_CALENDAR = 2;
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	private final ICalendarCellClickCallBack cellClickCallBack;
	private OnNextMonthCallBack onNextMonthCallBack;
	private OnPreMonthCallBack onPreMonthCallBack;

	/** 日历显示的第一个月的第一天 */
	private final Calendar calStartDate = Calendar.getInstance();
	private final LinearLayout monthsContainer;
	/**
	 * Each day cell is a seventh of the display width tall.
	 */
	private final int cellHeight;
	/**
	 * Every day cell of every shown month, in display order; paintCells walks this list.
	 */
	private final List<TextView> dayCells = new ArrayList<TextView>();
	/**
	 * Keyed by getCal_day(); those strings must be in the same yyyy-MM-dd form as the cell tags,
	 * or a day finds no entry.
	 */
	private final Map<String, BookingDayRemain> dayRemains = new HashMap<String, BookingDayRemain>();
	/**
	 * While false, paintCells and isBookable ignore dayRemains, so no day can be selected.
	 */
	private boolean loaded = false;
	private String selectedDay = null;
	/**
	 * One pattern serves for cell tags, today and parsing, so comparing two of these strings
	 * orders them by date.
	 */
	private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public MyCalendarView(Context context, WindowManager wm, ICalendarCellClickCallBack callBack) {
		super(context);
		this.cellClickCallBack = callBack;
		setOrientation(VERTICAL);
		setBackgroundColor(color(R.color.calendar_background));
		LayoutInflater.from(context).inflate(R.layout.calendar, this, true);
		monthsContainer = (LinearLayout) findViewById(R.id.calendar);
		cellHeight = wm.getDefaultDisplay().getWidth() / 7;

		// Clearing the time fields makes getTime() midnight of the first day of the month, the
		// date that the month callbacks receive.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		calStartDate.set(Calendar.MILLISECOND, 0);

		findViewById(R.id.btn_pre_month).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The grid is rebuilt before the callback, so calStartDate already holds the new
				// first month when the loader is asked.
				moveMonths(-1);
				if (onPreMonthCallBack != null) {
					onPreMonthCallBack.loadRemainCount(calStartDate.getTime(), MONTHS_OF_CALENDAR);
				}
			}
		});
		findViewById(R.id.btn_next_month).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				moveMonths(1);
				if (onNextMonthCallBack != null) {
					onNextMonthCallBack.loadRemainCount(calStartDate.getTime(), MONTHS_OF_CALENDAR);
				}
			}
		});
		buildMonths();
	}

	public void setOnNextMonthDelegate(OnNextMonthCallBack callBack) {
		this.onNextMonthCallBack = callBack;
	}

	public void setOnPreMonthCallBack(OnPreMonthCallBack callBack) {
		this.onPreMonthCallBack = callBack;
	}

	public int getMonthsOfCalendar() {
		return MONTHS_OF_CALENDAR;
	}

	public Calendar getCalStartDate() {
		return calStartDate;
	}

	/**
	 * 用加载到的每日剩余数重新着色；list 为 null 或 bLoaded 为 false 时所有日期都不可选。
	 */
	public void refreshCalendar(List<BookingDayRemain> list, boolean bLoaded) {
		// When the list holds the same day twice, the later entry replaces the earlier one.
		dayRemains.clear();
		if (list != null) {
			for (BookingDayRemain bdr : list) {
				dayRemains.put(bdr.getCal_day(), bdr);
			}
		}
		loaded = bLoaded;
		// The selection is dropped because the new counts may make the selected day unbookable.
		selectedDay = null;
		paintCells();
	}

	private void moveMonths(int months) {
		calStartDate.add(Calendar.MONTH, months);
		dayRemains.clear();
		loaded = false;
		selectedDay = null;
		buildMonths();
	}

	/** 每个月：标题、星期行、每周一行 */
	private void buildMonths() {
		// Views and dayCells are cleared together, so paintCells never touches a cell that is no
		// longer shown.
		monthsContainer.removeAllViews();
		dayCells.clear();
		// A clone, so advancing month in the loop leaves calStartDate unchanged.
		Calendar month = (Calendar) calStartDate.clone();
		for (int m = 0; m < MONTHS_OF_CALENDAR; m++) {
			TextView title = new TextView(getContext());
			title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
			title.setTextColor(color(R.color.weekname_color));
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 8, 0, 8);
			monthsContainer.addView(title);

			LinearLayout week = newRow();
			for (String name : WEEK_NAMES) {
				TextView tv = newCell(week);
				tv.setText(name);
				tv.setTextColor(color(R.color.Calendar_WeekFontColor));
				tv.setBackgroundColor(color(R.color.Calendar_WeekBgColor));
			}
			monthsContainer.addView(week);

			Calendar day = (Calendar) month.clone();
			int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			LinearLayout row = newRow();
			// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, matching the Sunday-first
			// WEEK_NAMES; a month that starts on a Wednesday (4) gets three blank cells.
			for (int blank = 1; blank < day.get(Calendar.DAY_OF_WEEK); blank++) {
				newCell(row).setHeight(cellHeight);
			}
			for (int d = 1; d <= daysInMonth; d++) {
				day.set(Calendar.DAY_OF_MONTH, d);
				TextView cell = newCell(row);
				cell.setHeight(cellHeight);
				cell.setTag(format.format(day.getTime()));
				cell.setOnClickListener(cellClickListener);
				dayCells.add(cell);
				// Example: a month that ends on a Thursday (5) gets two blank cells, for Friday
				// (5) and Saturday (6), so its last row still has seven cells.
				if (d == daysInMonth) {
					// 最后一周不满七天时用空格补齐
					for (int dow = day.get(Calendar.DAY_OF_WEEK); dow < Calendar.SATURDAY; dow++) {
						newCell(row).setHeight(cellHeight);
					}
				}
				// A row is closed after each Saturday and after the last day, so each week gets
				// its own row.
				if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || d == daysInMonth) {
					monthsContainer.addView(row);
					row = newRow();
				}
			}
			month.add(Calendar.MONTH, 1);
		}
		paintCells();
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		return row;
	}

	private TextView newCell(LinearLayout row) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		row.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	/**
	 * Past days are greyed out first; otherwise a holiday, a positive remaining count, a full
	 * schedule or an entry without one set the look. Today's text colour and then the selection
	 * override the result. While unloaded, every day is treated as having no entry.
	 */
	private void paintCells() {
		String today = format.format(new Date());
		for (TextView cell : dayCells) {
			String day = (String) cell.getTag();
			BookingDayRemain bdr = loaded ? dayRemains.get(day) : null;
			// A plain string comparison works here because yyyy-MM-dd strings sort in date order.
			boolean past = day.compareTo(today) < 0;
			boolean weekend = isWeekend(day);
			int bg = color(R.color.calendar_background);
			int fg = color(weekend ? R.color.sunday_saturday_color : R.color.day_color);
			String label = "";
			if (past) {
				fg = color(weekend ? R.color.sunday_saturday_prev_next_month_day_color
						: R.color.prev_next_month_day_color);
			} else if (isHoliday(bdr)) {
				bg = color(R.color.isHoliday_BgColor);
				label = "休";
			} else if (bdr != null) {
				int remain = remainOf(bdr);
				if (remain > 0) {
					bg = color(R.color.Calendar_DayBgColor);
					label = "余" + remain;
				} else if (bdr.getSchDateId() != null && bdr.getSchDateId().length() > 0) {
					// 有排班但已约满
					fg = color(R.color.prev_next_month_day_color);
					label = "满";
				} else {
					fg = color(R.color.prev_next_month_day_color);
				}
			}
			// Today always gets the today text colour, but the today background only when it has
			// no entry.
			if (day.equals(today)) {
				fg = color(R.color.today_color);
				if (bdr == null) {
					bg = color(R.color.isToday_BgColor);
				}
			}
			if (day.equals(selectedDay)) {
				bg = color(R.color.current_day_color);
				fg = color(R.color.calendar_background);
			}
			// Index 8 begins the day of month; parsing drops a leading zero, so "-05" shows as 5.
			String dayOfMonth = String.valueOf(Integer.parseInt(day.substring(8)));
			cell.setText("".equals(label) ? dayOfMonth : dayOfMonth + "\n" + label);
			cell.setTextColor(fg);
			cell.setBackgroundColor(bg);
		}
	}

	/** 能预约：已加载、不是过去的日子、不是休息日、还有剩余 */
	private boolean isBookable(String day) {
		// Reads the current date on each call, so a day that has passed since the last paint is no
		// longer bookable.
		BookingDayRemain bdr = loaded ? dayRemains.get(day) : null;
		String today = format.format(new Date());
		return bdr != null && day.compareTo(today) >= 0 && !isHoliday(bdr) && remainOf(bdr) > 0;
	}

	private OnClickListener cellClickListener = new OnClickListener() {
		public void onClick(View v) {
			String day = (String) v.getTag();
			boolean bookable = isBookable(day);
			// A click on an unbookable day clears the selection but is still reported, with
			// bookable false and a null id when the day has no entry.
			selectedDay = bookable ? day : null;
			paintCells();
			BookingDayRemain bdr = dayRemains.get(day);
			if (cellClickCallBack != null) {
				cellClickCallBack.onCalendarCellClick(bdr == null ? null : bdr.getSchDateId(), day,
						bookable);
			}
		}
	};

	/**
	 * Only the string "1" marks a holiday; a null entry is not a holiday.
	 */
	private static boolean isHoliday(BookingDayRemain bdr) {
		return bdr != null && "1".equals(bdr.getIsHoliday());
	}

	/**
	 * Throws NumberFormatException when remain_count is not a whole number, and
	 * NullPointerException when bdr is null.
	 */
	private static int remainOf(BookingDayRemain bdr) {
		return Integer.parseInt(bdr.getRemain_count());
	}

	/**
	 * A date that fails to parse counts as a weekday.
	 */
	private boolean isWeekend(String day) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(day));
		} catch (java.text.ParseException e) {
			return false;
		}
		int dow = c.get(Calendar.DAY_OF_WEEK);
		return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
	}

	private int color(int id) {
		Resources res = getResources();
		return res.getColor(id);
	}
}
