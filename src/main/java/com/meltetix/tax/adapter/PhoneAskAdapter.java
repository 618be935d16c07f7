/*
 * Feeds a list of PhoneResult items to list rows. Each item's title, content and askOn text go
 * into three TextViews, which are cached once per inflated row in a Model held as the view tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.PhoneResult;
import com.meltetix.tax.ui.R;

import java.util.List;

public class PhoneAskAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list by reference, not a copy, so count and items follow whatever that
	 * list holds at bind time.
	 */
	private List<PhoneResult> lists;
	
	public PhoneAskAdapter(Context context, List<PhoneResult> lists1) {
		inflater = LayoutInflater.from(context);
		lists=lists1;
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
		
		Model model=null;
		// A fresh row is inflated and its three views are looked up and stored as the tag. A
		// recycled row gets its holder back from the tag, so the lookups are not repeated.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.phoneaskadapter_item, null);
			model=new Model();
			model.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			model.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			model.tv_askon=(TextView)convertView.findViewById(R.id.tv_askon);
			convertView.setTag(model);
		}else {
			model=(Model) convertView.getTag();
		}
		
		PhoneResult result=lists.get(position);
		
		model.tv_title.setText(result.getTitle());
		model.tv_content.setText(result.getContent());
		model.tv_askon.setText(result.getAskOn());
		
		return convertView;
	}
	
	/**
	 * View holder kept as a row's tag, so getView can refill the row without calling findViewById
	 * again.
	 */
	public class Model{
		public TextView tv_title,tv_content,tv_askon;
	}

}
