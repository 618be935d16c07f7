/*
 * Backs the home grid with two fixed tiles whose labels come from namelist and icons from imgIds
 * at the same index. Each tile carries its label as its view tag.
 */
package com.jalvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.widget.badgeview.BadgeView;

import java.util.ArrayList;
import java.util.List;

//模拟选择模块框架的GridView适配器
public class HomeGridViewAdapter extends BaseAdapter {

	Context mContext;
	BadgeView badge_havenews;
	ImageView grid_item_icon;
	TextView grid_item_name;
	private List<String> namelist = new ArrayList<String>();
	/**
	 * Must stay as long as namelist: getView indexes both with the same position, so a third name
	 * without a third icon throws ArrayIndexOutOfBoundsException.
	 */
	private int[] imgIds = { R.drawable.query, R.drawable.clock};
	private List<com.jalvenor.bean.Module> moduleList;

	public HomeGridViewAdapter(Context context) {
		mContext = context;   
		namelist = new ArrayList<String>();
		namelist.add("分局查询");       
		namelist.add("我的预约");

	}

	/**
	 * This constructor stores the module list but leaves namelist as the empty list from its field
	 * initializer, so getCount then returns 0.
	 */
	public HomeGridViewAdapter(Context context, List<com.jalvenor.bean.Module> list) {
		mContext = context;
		moduleList = list;
	}

	@Override     
	public int getCount() {
		return namelist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup parent) {
		itemView = LayoutInflater.from(mContext).inflate(
				R.layout.grid_module_item, null);
		itemView.setTag(namelist.get(position));

		// These fields are reassigned on every getView call, so they only refer to the most
		// recently built tile.
		grid_item_icon = (ImageView) itemView.findViewById(R.id.grid_item_icon);
		grid_item_name = (TextView) itemView.findViewById(R.id.grid_item_name);

		grid_item_icon.setImageResource(imgIds[position]);
		grid_item_name.setText(namelist.get(position));

		return itemView;
	}
}
