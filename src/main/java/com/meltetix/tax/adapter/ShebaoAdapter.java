/*
 * Renders Shebao records as five labelled lines, one per getter. Each value sits in a font tag
 * that Html.fromHtml shows in color #0082ce, while the labels keep the default color. The five
 * TextViews are looked up once per inflated row and kept in a Model tag for recycled rows.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Shebao;
import com.meltetix.tax.ui.R;

import java.util.List;

public class ShebaoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Shebao> lists;
	
	/**
	 * Stores the caller's list directly, so count and items come from that list whenever the list
	 * view asks.
	 */
	public ShebaoAdapter(Context context, List<Shebao> lists1) {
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

		Model model=null;
		// Only when there is no view to recycle is a row inflated and its holder stored. Otherwise
		// the tag supplies the cached views.
		if (convertView==null) {
			model=new Model();
			convertView=inflater.inflate(R.layout.shebao_item, null);
			model.tv_ksrq = (TextView) convertView.findViewById(R.id.tv_ksrq);
			model.tv_jsrq = (TextView) convertView.findViewById(R.id.tv_jsrq);
			model.tv_rkrq = (TextView) convertView.findViewById(R.id.tv_rkrq);
			model.tv_xz = (TextView) convertView.findViewById(R.id.tv_xz);
			model.tv_je = (TextView) convertView.findViewById(R.id.tv_je);
			convertView.setTag(model);
		}else {
			model=(Model) convertView.getTag();
		}
		Shebao shebao = lists.get(position);
		// The value is concatenated into the markup before parsing, so a null getter result
		// appears as the colored text "null".
		model.tv_ksrq.setText(Html.fromHtml("所属期起: " +
				"<font color='#0082ce'>" + shebao.getSfssq_qsrq()
				+ "</font>"));
		model.tv_jsrq.setText(Html.fromHtml("所属期止: "
				+ "<font color='#0082ce'>" + shebao.getSfssq_zzrq()
				+ "</font>"));
		model.tv_rkrq.setText(Html.fromHtml("入库日期: " + "<font color='#0082ce'>"
				+ shebao.getRk_rq() + "</font>"));
		model.tv_xz.setText(Html.fromHtml("险种: " + "<font color='#0082ce'>"
				+ shebao.getSbzspm_mc() + "</font>"));
		// The fixed suffix character sits inside the font tag, so it takes the value's color. A
		// getSj_je value of "120.5" shows the label followed by "120.5" and the suffix, all three
		// characters of the amount and suffix in blue.
		model.tv_je.setText(Html.fromHtml("实缴金额: " +
				"<font color='#0082ce'>" + shebao.getSj_je() + "元</font>"));
		
		return convertView;
	}

	public class Model {
		/**
		 * Holder whose five fields are filled in the order getView sets the lines.
		 */
		public TextView tv_ksrq, tv_jsrq, tv_rkrq, tv_xz, tv_je;
	}
}
