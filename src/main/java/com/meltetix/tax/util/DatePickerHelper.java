/*
 * Shows a DatePicker inside an AlertDialog and writes the confirmed date into the TextView given
 * to the constructor. Both methods seed the picker by parsing the view's current text as
 * yyyy-MM-dd. They fall back to the current date when parsing fails, and leave the picker's own
 * date when the text is empty. They differ only in output: showDialog writes yyyy-MM-dd with zero
 * padding, and showTextDialog writes year, month and day each followed by a Chinese unit
 * character. Either button hides the soft keyboard from the picker's window.
 */
package com.meltetix.tax.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DatePickerHelper {
	
	private Context context;
	private TextView tv;
	
	/**
	 * The context is kept for building the dialog and looking up the input service, and tv serves
	 * as both the date source and the target.
	 */
	public DatePickerHelper(Context context,TextView tv){
		this.context = context;
		this.tv = tv;
	}

	public void showDialog(String text) {
		final DatePicker picker = new DatePicker(context);
		// An empty label skips init, so the picker opens on its own default date.
		if(!"".equals(tv.getText().toString())){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			cal.setTime(sdf.parse(tv.getText().toString()));
		} catch (ParseException e) {
			cal.setTime(new Date());
		}
		// Calendar.MONTH is 0-based, which is what DatePicker.init expects.
		picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		}
		new AlertDialog.Builder(context)
		.setView(picker)
		.setTitle(text)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// The keyboard is hidden on confirm and on cancel alike, using the picker's window
				// token.
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(picker.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// getMonth is 0-based, so values below 9 are months 1 to 9 and need a leading zero
				// after adding 1; days below 10 are padded the same way. Example: month index 2
				// and day 5 give "-03-05", while month index 10 and day 12 give "-11-12".
				if (picker.getMonth() < 9) {
					if (picker.getDayOfMonth() < 10) {
						tv.setText(new StringBuilder().append(picker.getYear()).append("-0").append(picker.getMonth() + 1).append("-0").append(picker.getDayOfMonth()));
					} else {
						tv.setText(new StringBuilder().append(picker.getYear()).append("-0").append(picker.getMonth() + 1).append("-").append(picker.getDayOfMonth()));
					}
				} else {
					if (picker.getDayOfMonth() < 10) {
						tv.setText(new StringBuilder().append(picker.getYear()).append("-").append(picker.getMonth() + 1).append("-0").append(picker.getDayOfMonth()));
					} else {
						tv.setText(new StringBuilder().append(picker.getYear()).append("-").append(picker.getMonth() + 1).append("-").append(picker.getDayOfMonth()));
					}
				}
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(picker.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}).show();
	}
	
	public void showTextDialog(String text) {
		final DatePicker picker = new DatePicker(context);
		if(!"".equals(tv.getText().toString())){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			cal.setTime(sdf.parse(tv.getText().toString()));
		} catch (ParseException e) {
			cal.setTime(new Date());
		}
		picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		}
		new AlertDialog.Builder(context)
		.setView(picker)
		.setTitle(text)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(picker.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// The padding rules are the same as in showDialog, with unit characters after
				// year, month and day instead of hyphens between them.
				if (picker.getMonth() < 9) {
					if (picker.getDayOfMonth() < 10) {
						tv.setText(new StringBuilder().append(picker.getYear()).append("年0").append(picker.getMonth() + 1).append("月0").append(picker.getDayOfMonth()).append("日"));
					} else {
						tv.setText(new StringBuilder().append(picker.getYear()).append("年0").append(picker.getMonth() + 1).append("月").append(picker.getDayOfMonth()).append("日"));
					}
				} else {
					if (picker.getDayOfMonth() < 10) {
						tv.setText(new StringBuilder().append(picker.getYear()).append("年").append(picker.getMonth() + 1).append("月0").append(picker.getDayOfMonth()).append("日"));
					} else {
						tv.setText(new StringBuilder().append(picker.getYear()).append("年").append(picker.getMonth() + 1).append("月").append(picker.getDayOfMonth()).append("日"));
					}
				}
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(picker.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}).show();
	}
}
