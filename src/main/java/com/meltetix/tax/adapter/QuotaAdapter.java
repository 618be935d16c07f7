/*
 * Renders Quota records as three lines of label plus value. Each value is wrapped in a font tag
 * and parsed with Html.fromHtml, so it is shown in color #0082ce while the label keeps the default
 * color. Row views are cached per inflated row in a Model tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Quota;
import com.meltetix.tax.ui.R;

import java.util.List;

public class QuotaAdapter extends BaseAdapter {

	// LayoutInflater渲染器
	private LayoutInflater inflater;
	private List<Quota> lists;

	public QuotaAdapter(Context context, List<Quota> lists1) {
		lists = lists1;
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
		// A new row is inflated and its views stored in the tag only when nothing can be recycled.
		// Otherwise the existing holder is reused.
		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.quota_item, null);
			model.tv_fbfs_mc = (TextView) convertView.findViewById(R.id.tv_fbfs_mc);
			model.tv_zsxm_mc = (TextView) convertView.findViewById(R.id.tv_zsxm_mc);
			model.tv_zspm_mc = (TextView) convertView.findViewById(R.id.tv_zspm_mc);
		
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}
		Quota quota = lists.get(position);
		// Views and getters are paired by position, not by name: tv_fbfs_mc shows getZspm_mc,
		// tv_zsxm_mc shows getZsxm_mc and tv_zspm_mc shows getSbqxr_mc. Values are inserted
		// without escaping, so any markup inside them is parsed as HTML as well.
		model.tv_fbfs_mc.setText(Html.fromHtml("名称: " + "<font color='#0082ce'>"
				+ quota.getZspm_mc() + "</font>"));
		model.tv_zsxm_mc.setText(Html.fromHtml("税种: " + "<font color='#0082ce'>"
				+ quota.getZsxm_mc() + "</font>"));
		model.tv_zspm_mc.setText(Html.fromHtml("申报期限: "
				+ "<font color='#0082ce'>" + quota.getSbqxr_mc() + "</font>"));
		return convertView;
	}

	public class Model {
		public TextView tv_fbfs_mc;
		public TextView tv_zsxm_mc;
		public TextView tv_zspm_mc;
	}

}
