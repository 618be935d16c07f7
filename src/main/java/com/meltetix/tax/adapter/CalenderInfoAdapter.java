/*
 * Lists the entries of one month, one plain TextView per entry, showing each entry's monthcontent.
 * Rows are built in code with no layout file.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Monthdata;
import com.meltetix.tax.ui.R;

import java.util.List;

/**
 * The entries of one calendar month, one row each, showing what is due.
 */
public class CalenderInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Monthdata> lists;

	public CalenderInfoAdapter(Context context, List<Monthdata> lists) {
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
		// Padding, size and colour are set only when a row is first created. Recycled rows keep
		// that styling and receive only new text.
		if (tv == null) {
			tv = new TextView(context);
			tv.setPadding(20, 20, 20, 20);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(R.color.huihei));
		}
		tv.setText(lists.get(position).getMonthcontent());
		return tv;
	}
}
