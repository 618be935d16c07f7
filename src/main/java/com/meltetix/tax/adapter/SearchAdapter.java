/*
 * Single-choice list over a string array. Each row shows its string next to a radio image. The row
 * whose position equals type gets the held image and every other row gets the normal one.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

public class SearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] array;
	// 判断选择
	private int type = 0;

	public SearchAdapter(Context context, String[] array) {
		inflater = LayoutInflater.from(context);
		this.array = array;
	}

	public int getType() {
		return type;
	}

	/**
	 * Only stores the new choice. Rows already on screen keep their old image until the list is
	 * refreshed and rebinds them.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		return array[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Model model = null;
		// Fresh rows are inflated and their views cached in the tag, while recycled rows read the
		// holder back.
		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.search_adapter, null);
			model.iv_box = (ImageView) convertView.findViewById(R.id.iv_box);
			model.tv_search = (TextView) convertView.findViewById(R.id.tv_search);
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}
		model.tv_search.setText(array[position]);
		// With the default type of 0, the first row is marked. A type outside 0 to length-1 leaves
		// every row unmarked.
		if (position == getType()) {
			model.iv_box.setBackgroundResource(R.drawable.radio_b_hold);
		} else {
			model.iv_box.setBackgroundResource(R.drawable.radio_b_normal);
		}
		return convertView;
	}

	public class Model {
		public TextView tv_search;
		public ImageView iv_box;
	}
}
