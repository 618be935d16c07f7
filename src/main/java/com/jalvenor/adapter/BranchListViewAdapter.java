/*
 * Lists the branches held in ConfigData.branchList, one row each with name, address, waiting count
 * and longest wait, plus an animated map icon. Tapping the icon opens MapShowActivity with the
 * branch id in the "branchId" extra and then shows a toast. The icon carries that id as its view
 * tag, and the click listener reads the tag to know which branch was tapped.
 */
package com.jalvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.meltetix.tax.ui.MapShowActivity;
import com.meltetix.tax.ui.R;
import com.jalvenor.conf.ConfigData;
import com.widget.toast.ToastWidget;

public class BranchListViewAdapter extends BaseAdapter {

	private Context mContext;

	public BranchListViewAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return ConfigData.branchList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.branch_list_item, null);

		TextView name = (TextView) itemView
				.findViewById(R.id.branch_list_item_name);

		// size is only used in the log line at the end.
		int size = ConfigData.branchList.size();

		TextView addr = (TextView) itemView
				.findViewById(R.id.branch_list_item_addr);

		TextView info1 = (TextView) itemView
				.findViewById(R.id.branch_list_item_info1);

		TextView info2 = (TextView) itemView
				.findViewById(R.id.branch_list_item_info2);
		
		GifView gv_map_icon = (GifView) itemView.findViewById(R.id.gv_map_icon);    
		gv_map_icon.setGifImageType(GifView.GifImageType.COVER);
		// The id is stored as the tag and turned into a string in onClick, so the extra holds its
		// toString form.
		gv_map_icon.setTag(ConfigData.branchList.get(position).getBranch_id());       
		gv_map_icon.setGifImage(R.drawable.map_icon);
		gv_map_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GifView gv_map_icon = (GifView) v;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("branchId", gv_map_icon.getTag().toString());
				intent.putExtras(bundle);
				intent.setClass(mContext, MapShowActivity.class);
				mContext.startActivity(intent);
				ToastWidget.DisplayToast(mContext, "跳转到地图App");
			}
		});

		name.setText(ConfigData.branchList.get(position).getBranch_name());
		addr.setText(ConfigData.branchList.get(position).getBranch_addr());
		// With a wait count of 3 this reads "[3]人等候"; the next line wraps the longest wait in
		// minutes the same way, e.g. "最长等候[12]分钟".
		info1.setText("[" + ConfigData.branchList.get(position).getWait_count()
				+ "]" + "人等候");
		info2.setText("最长等候["
				+ ConfigData.branchList.get(position).getMax_time() + "]分钟");
		Log.i("Log", "税务分局:  position:  " + position + "name:  "
				+ name.getText() + "  size:" + size + "addr:" + addr.getText());
		return itemView;
	}

}
