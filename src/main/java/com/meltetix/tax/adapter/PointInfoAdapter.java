/*
 * Shows PointInfo entries in list rows. The name is the row title, and the adds, phone and yb
 * values each follow a fixed label. Views are found once per inflated row and kept in a Model tag
 * for reuse when the list recycles that row.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.PointInfo;
import com.meltetix.tax.ui.R;

import java.util.List;

public class PointInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PointInfo> lists;
	
	public PointInfoAdapter(Context context, List<PointInfo> lists1) {
		lists=lists1;
		inflater = LayoutInflater.from(context);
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

		Model model = null;
		// Only a null convertView leads to inflation and view lookups. Otherwise the holder saved
		// by the earlier inflation is read back from the tag.
		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.point_adapter_item, null);
			model.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			model.tv_item_dz = (TextView) convertView
					.findViewById(R.id.tv_item_dz);
			model.tv_item_dh = (TextView) convertView
					.findViewById(R.id.tv_item_dh);
			model.tv_item_yb = (TextView) convertView
					.findViewById(R.id.tv_item_yb);
			convertView.setTag(model);
		}else {
			model = (Model) convertView.getTag();
		}
		PointInfo pointInfo = lists.get(position);
		model.tv_item_title.setText(pointInfo.getName());
		// Each label is joined to its value by string concatenation, so a null getter result shows
		// as the text "null" after the label.
		model.tv_item_dz.setText("地址:"+pointInfo.getAdds());
		model.tv_item_dh.setText("电话:"+pointInfo.getPhone());
		model.tv_item_yb.setText("邮编:"+pointInfo.getYb());
		
		return convertView;
	}

	/**
	 * Holder whose four fields line up with the four TextView ids looked up when a row is first
	 * inflated.
	 */
	public class Model {
		public TextView tv_item_title, tv_item_dz,tv_item_dh, tv_item_yb;
	}
}
