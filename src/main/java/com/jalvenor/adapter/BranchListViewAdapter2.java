/*
 * Shows branch names from ConfigData.branchList in a second row layout, leaving out the first
 * entry. Its map icon only shows a toast and opens nothing.
 */
package com.jalvenor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.meltetix.tax.ui.R;
import com.jalvenor.bean.Branch;
import com.jalvenor.conf.ConfigData;
import com.widget.toast.ToastWidget;

/**
 * Skips the first entry of ConfigData.branchList: row n shows entry n+1, so the count is size-1,
 * and 0 for an empty list.
 */
public class BranchListViewAdapter2 extends BaseAdapter {
	/**
	 * Holds the branch bound by the most recent getView call; each call overwrites it, so it does
	 * not identify any one row.
	 */
	Branch branch;
	private Context mContext;

	public BranchListViewAdapter2(Context context) {
		mContext = context;

	}

	@Override
	public int getCount() {
		return Math.max(ConfigData.branchList.size() - 1, 0);
	}

	@Override
	public Object getItem(int position) {
		return ConfigData.branchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.branch_list_item2, null);
		// Tags the row with its position, which maps to list entry position+1.
		itemView.setTag(position);
		TextView name = (TextView) itemView
				.findViewById(R.id.yyt_list_item_name);

		GifView gv_map_icon = (GifView) itemView.findViewById(R.id.gv_map_icon);
		gv_map_icon.setGifImageType(GifView.GifImageType.COVER);
		gv_map_icon.setGifImage(R.drawable.map_icon);
		gv_map_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastWidget.DisplayToast(mContext, "跳转到地图App");
			}
		});

		// With three branches getCount is 2, and rows 0 and 1 show entries 1 and 2, so the index
		// never passes the last element.
		branch = ConfigData.branchList.get(position+1);
		name.setText(branch.getBranch_name());
		Log.i("log", "list:   " + ConfigData.branchList.get(position+1).toString());
		Log.i("log", "addr:" + ConfigData.branchList.get(position).getBranch_addr()
				+ "name:"
				+ ConfigData.branchList.get(position + 1).getBranch_name());
		return itemView;
	}
}
