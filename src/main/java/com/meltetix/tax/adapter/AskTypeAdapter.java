/*
 * Lists a string array for a list dialog, one row per entry, using the spinner_data_item layout.
 * The row id is the position itself.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

/**
 * 列表对话框的适配器，每行显示一个字符串
 */
public class AskTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] lists;

	public AskTypeAdapter(Context context, String[] lists) {
		this.inflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.length;
	}

	@Override
	public Object getItem(int position) {
		return lists[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_sp_item;
		if (convertView == null) {
			// A row view is inflated only when there is none to reuse. Recycled rows only get new
			// text. Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.spinner_data_item, null);
		}
		tv_sp_item = (TextView) convertView.findViewById(R.id.tv_sp_item);
		tv_sp_item.setText(lists[position]);
		return convertView;
	}
}
