/*
 * Binds a list of Shenbao records to the rows of a list view, one record per row, each inflated
 * from R.layout.shenbao_item. Each row shows eight labelled fields. The label stays plain, and the
 * value is wrapped in a font tag so that Html.fromHtml colours it #0082ce. Row views are recycled
 * through the Model view holder stored in each view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Shenbao;
import com.meltetix.tax.ui.R;

import java.util.List;

//申报列表界面所用的adapter
public class ShenbaoAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear once the
	 * adapter is told to refresh with notifyDataSetChanged.
	 */
	private List<Shenbao> lists;
	private LayoutInflater inflater;

	public ShenbaoAdapter(Context context, List<Shenbao> lists) {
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
		// The position doubles as the id, so ids do not stay with a record when the list is
		// reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Model model;
		// A non-null convertView was inflated by this method earlier and carries a Model tag, and
		// the cast in the else branch relies on that.
		if(convertView == null)
		{
			model =new Model();
			convertView = inflater.inflate(R.layout.shenbao_item, null);
			model.tv_sz = (TextView) convertView.findViewById(R.id.tv_sz);
			model.tv_xm = (TextView) convertView.findViewById(R.id.tv_xm);
			model.tv_ssqq = (TextView) convertView.findViewById(R.id.tv_ssqq);
			model.tv_ssqz = (TextView) convertView.findViewById(R.id.tv_ssqz);
			model.tv_sbrq = (TextView) convertView.findViewById(R.id.tv_sbrq);
			model.tv_jkrq = (TextView) convertView.findViewById(R.id.tv_jkrq);
			model.tv_sbfs = (TextView) convertView.findViewById(R.id.tv_sbfs);
			model.tv_yjsk = (TextView) convertView.findViewById(R.id.tv_yjsk);
			convertView.setTag(model);
		}else
		{
			model = (Model) convertView.getTag();
		}
		
		Shenbao shenbao =  lists.get(position);
		
		model.tv_sz.setText(Html.fromHtml("税种: <font color='#0082ce'>"+ shenbao.getZsxm_mc()+"</font>"));
		model.tv_xm.setText(Html.fromHtml("税目: <font color='#0082ce'>"+ shenbao.getZspm_mc()+"</font>"));
		model.tv_ssqq.setText(Html.fromHtml("所属期起: <font color='#0082ce'>"+ shenbao.getSfssq_qsrq()+"</font>"));
		model.tv_ssqz.setText(Html.fromHtml("所属期止: <font color='#0082ce'>"+ shenbao.getSfssq_zzrq()+"</font>"));
		model.tv_sbrq.setText(Html.fromHtml("申报日期: <font color='#0082ce'>"+ shenbao.getSb_rq()+"</font>"));
		model.tv_jkrq.setText(Html.fromHtml("缴款期限: <font color='#0082ce'>"+ shenbao.getJk_qx()+"</font>"));
		model.tv_sbfs.setText(Html.fromHtml("申报方式: <font color='#0082ce'>"+ shenbao.getSbfs_mc()+"</font>"));
		// Only the amount gets a unit suffix. Each getter result is string-concatenated, so a null
		// value shows as the text null.
		model.tv_yjsk.setText(Html.fromHtml("应缴税款: <font color='#0082ce'>"+ shenbao.getYzsf_je()+"元</font>"));
			
		return convertView;
	}
	
	/**
	 * View holder that caches the eight TextViews of one row, so rebinding a recycled row skips
	 * the view lookups.
	 */
	public class Model
	{
		 public TextView tv_sz;//税种
		 public TextView tv_xm;//项目
		 public TextView tv_ssqq,tv_ssqz,tv_sbrq,tv_jkrq,tv_sbfs,tv_yjsk;
		 
	}

}
