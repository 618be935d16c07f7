/*
 * Feeds a spinner with booking time slices and shows each as "start - end (remaining)" with both
 * times as HH:mm, e.g. "09:00 - 09:30 (5)". The closed spinner uses the platform's
 * simple_spinner_item row, and the drop-down uses the app's time_spinner_item.
 */
package com.syronia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

public class TimeSpinnerAdapter extends BaseAdapter {
	private List<TimeSliceBookInfo> ts;
	private Context context;
	
	public TimeSpinnerAdapter(Context context, List<TimeSliceBookInfo> ts){
		this.ts = ts;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return ts.size();
	}

	@Override
	public Object getItem(int position) {
		return ts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against parent without attaching gives the row the parent's layout params. The
		// cast below needs the layout's root to be a TextView.
		convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
		if(convertView != null){
			TimeSliceBookInfo ti = ts.get(position);
			String startTime = DateFormatUtils.format(ti.getStartTime(), "HH:mm");
			String endTime = DateFormatUtils.format(ti.getEndTime(), "HH:mm");
			String info = startTime + " - " + endTime + " (" + ti.getRemainCount() + ")";
			((TextView)convertView).setText(info);
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Builds the same text as getView, so time_spinner_item's root must also be a TextView or
		// the cast throws ClassCastException.
		convertView = LayoutInflater.from(context).inflate(R.layout.time_spinner_item, parent, false);
		if(convertView != null){
			TimeSliceBookInfo ti = ts.get(position);
			String startTime = DateFormatUtils.format(ti.getStartTime(), "HH:mm");
			String endTime = DateFormatUtils.format(ti.getEndTime(), "HH:mm");
			String info = startTime + " - " + endTime + " (" + ti.getRemainCount() + ")";
			((TextView)convertView).setText(info);
		}
		
		return convertView;
	}

}
