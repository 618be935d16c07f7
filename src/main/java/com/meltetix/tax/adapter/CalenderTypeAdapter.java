/*
 * Lists the calendar's regions, one plain TextView per region, showing each region's area name.
 * The TextViews are created in code.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.CalendarType;
import com.meltetix.tax.ui.R;

import java.util.List;

/**
 * The regions of the tax calendar, one row each, showing the region's name.
 */
public class CalenderTypeAdapter extends BaseAdapter {

	private Context context;
	private List<CalendarType> lists;

	public CalenderTypeAdapter(Context context, List<CalendarType> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to be a TextView, because this adapter creates only TextViews.
		TextView tv = (TextView) convertView;
		// Padding, size and colour are set only on a newly created row. Reused rows only have
		// their text replaced.
		if (tv == null) {
			tv = new TextView(context);
			tv.setPadding(20, 20, 20, 20);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(R.color.huihei));
		}
		tv.setText(lists.get(position).getArea());
		return tv;
	}
}
