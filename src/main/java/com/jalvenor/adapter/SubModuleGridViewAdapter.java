/*
 * Fills a grid with the children of one menu entry, one tile per SubModule in the list passed in.
 * Each tile shows the shared logo and the submodule's name.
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
import com.jalvenor.bean.SubModule;
import com.widget.badgeview.BadgeView;

import java.util.List;

/**
 * 菜单 二级目录嘛.
 */
public class SubModuleGridViewAdapter extends BaseAdapter {

	Context mContext;
	BadgeView badge_havenews;
	ImageView grid_item_icon;
	TextView grid_item_name;
	private List<SubModule> submoduleList;

	public SubModuleGridViewAdapter(Context context, List<SubModule> submoduleList) {
		mContext = context;
		//获得了这个父菜单的子目录(相当于ListView里的数据源)
		this.submoduleList = submoduleList;
	}


	@Override
	public int getCount() {
		// Reads the list given to the constructor, so a null list throws here on the first layout.
		return submoduleList.size();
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
		// The tag holds the whole SubModule, so a click handler can get it back from the clicked
		// tile; getItem returns null and cannot serve that purpose.
		itemView.setTag(submoduleList.get(position));

		grid_item_icon = (ImageView) itemView.findViewById(R.id.grid_item_icon);
		grid_item_name = (TextView) itemView.findViewById(R.id.grid_item_name);
        //统一用这个icon.
		grid_item_icon.setImageResource(R.drawable.logo);
		grid_item_name.setText(submoduleList.get(position).getSubModuleName());
		
	


		return itemView;
	}
}
