/*
 * Shows RegisInfo records as six labelled lines per row. Each value sits inside a font tag that
 * Html.fromHtml turns into a #333333 color span after a fixed label. The six TextViews are found
 * once per inflated row and kept in a Model tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.RegisInfo;
import com.meltetix.tax.ui.R;

import java.util.List;

/**
 * 注册登记查询适配器
 * 
 */
public class RegisAdapter extends BaseAdapter {
	// 内容
	private List<RegisInfo> lists;
	// LayoutInflater渲染器
	private LayoutInflater inflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param lists
	 */
	public RegisAdapter(Context context, List<RegisInfo> lists) {
		// Keeps the caller's list itself, so getCount and getView read its current contents on
		// each call.
		this.lists = lists;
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
		// With no view to recycle, the row is inflated and all six views are cached in the tag. A
		// recycled row reuses that holder unchanged.
		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.regisadapter_item, null);
			model.text_1 = (TextView) convertView.findViewById(R.id.text_1);
			model.text_2 = (TextView) convertView.findViewById(R.id.text_2);
			model.text_3 = (TextView) convertView.findViewById(R.id.text_3);
			model.text_4 = (TextView) convertView.findViewById(R.id.text_4);
			model.text_5 = (TextView) convertView.findViewById(R.id.text_5);
			model.text_6 = (TextView) convertView.findViewById(R.id.text_6);
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}
		RegisInfo regisInfo = lists.get(position);
		// The value is concatenated between the font tags before parsing, so a null getter result
		// shows as the colored text "null" and markup in a value is parsed too.
		model.text_1.setText(Html.fromHtml("银行行别:"
				+ "<font color='#333333'>" + regisInfo.getYHHB_MC()
				+ "</font>"));
		model.text_2.setText(Html.fromHtml("银行代码:"
				+ "<font color='#333333'>" + regisInfo.getYH_MC()
				+ "</font>"));
		model.text_3.setText(Html.fromHtml("银行账号:"
				+ "<font color='#333333'>" + regisInfo.getYH_ZH()
				+ "</font>"));
		model.text_4.setText(Html.fromHtml("开户人名称:"
				+ "<font color='#333333'>" + regisInfo.getKHR_MC()
				+ "</font>"));
		model.text_5.setText(Html.fromHtml("银行账号类型:"
				+ "<font color='#333333'>" + regisInfo.getYHZHLB_MC()
				+ "</font>"));
		model.text_6.setText(Html.fromHtml("签约协议书号:"
				+ "<font color='#333333'>" + regisInfo.getQyxysh()
				+ "</font>"));
		return convertView;
	}

	public class Model {
		/**
		 * text_1 through text_6 receive the six getters in the order getView sets them, top to
		 * bottom.
		 */
		public TextView text_1, text_2, text_3, text_4, text_5, text_6;
	}
}
