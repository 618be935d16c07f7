/*
 * Shows Newspaper titles in slots of an adapter view and always reports at least ten slots, so a
 * short list still fills ten cells. Slots past the end of the data keep their view but hide
 * re_layout. A recycled view is made visible again before a real title is bound to it.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetix.tax.bean.Newspaper;
import com.meltetix.tax.ui.R;

import java.util.List;

public class ShlefAdapter extends BaseAdapter {
	
	private List<Newspaper> lists;
	private LayoutInflater inflater;

	public ShlefAdapter(Context context, List<Newspaper> lists) {
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With 3 items the count is 10. With 10 items it is 11, one empty slot past the data. With
		// 12 items it is 13.
		if(lists.size()>=10)
			return lists.size()+1;
		else
		    return 10;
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
	public View getView(int position, View contentView, ViewGroup parent) {
		
		Model model;
		if(contentView == null)
		{
			model = new Model();
			contentView = inflater.inflate(R.layout.shlefadapter_item, null);
			model.tv_shle_content = (TextView) contentView.findViewById(R.id.tv_shle_content);
			model.re_layout = (RelativeLayout) contentView.findViewById(R.id.re_layout);
			contentView.setTag(model);
		}else
		{
			model = (Model) contentView.getTag();
		}
		
		if(position>=lists.size())
		{
			// INVISIBLE keeps the slot's space in the layout, which GONE would collapse.
			model.re_layout.setVisibility(View.INVISIBLE);
		}else
		{
			// This has to be reset because a recycled view may have been hidden earlier as a
			// padding slot.
			model.re_layout.setVisibility(View.VISIBLE);
			Newspaper newspaper = lists.get(position);
			model.tv_shle_content.setText(newspaper.getTitle());
		}
		
		return contentView;
	}
	
	public class Model
	{
		public TextView tv_shle_content;
		public RelativeLayout re_layout;
	}

}
