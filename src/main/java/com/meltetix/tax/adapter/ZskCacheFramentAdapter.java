/*
 * Lists cached CacheKnowledge entries by title and time and can mark a search term inside each
 * title. A caller sets the term with setEditStr. getView then colours the term in the title
 * through changeTextColor and getSpannableString, or shows the plain title when the term is empty.
 * Rows reuse the Model holder stored in each view's tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.CacheKnowledge;
import com.meltetix.tax.ui.R;

import java.util.List;

public class ZskCacheFramentAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<CacheKnowledge> listdata;
	/**
	 * Starts empty, so titles render plain until a term is set. TextUtils.isEmpty treats null as
	 * empty as well.
	 */
	private String editStr = "";

	public ZskCacheFramentAdapter(Context context,
			List<CacheKnowledge> listdata) {
		mLayoutInflater = LayoutInflater.from(context);
		this.listdata = listdata;
	}

	/**
	 * Only stores the term. Rows already on screen keep their colouring until they are rebound,
	 * for example after notifyDataSetChanged.
	 */
	public void setEditStr(String editStr) {
		this.editStr = editStr;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheKnowledge cacheKnowledge = listdata.get(position);
		Model model = null;
		if (null == convertView) {
			model = new Model();
			convertView = mLayoutInflater.inflate(R.layout.lv_cache_item, null);
			model.notice_title = (TextView) convertView
					.findViewById(R.id.notice_title);
			model.notice_time = (TextView) convertView
					.findViewById(R.id.notice_time);

			convertView.setTag(model);

		} else
			model = (Model) convertView.getTag();

		model.notice_time.setText(cacheKnowledge.getTime());
		if (!TextUtils.isEmpty(editStr)) {
			changeTextColor(model.notice_title, cacheKnowledge.getTitle());
		} else {
			model.notice_title.setText(cacheKnowledge.getTitle());
		}
		return convertView;
	}

	/**
	 * sNum is inclusive and eNum is exclusive. Both must lie within str, or setSpan throws.
	 */
	private SpannableStringBuilder getSpannableString(int color, String str,
			int sNum, int eNum) {
		SpannableStringBuilder mSpanStr = new SpannableStringBuilder(str);
		mSpanStr.setSpan(new ForegroundColorSpan(color), sNum, eNum,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpanStr;
	}

	// Highlights the first occurrence of the search text in red
	private void changeTextColor(TextView nameTextView, String cName) {
		// The match is case-sensitive. For the title "income tax rules" and the term "tax",
		// indexOf gives 7 and the red span covers 7 to 10.
		if (cName.contains(editStr))
			nameTextView.setText(getSpannableString(Color.RED, cName,
					cName.indexOf(editStr), cName.indexOf(editStr)
							+ editStr.length()));
		else
			nameTextView.setText(cName);
	}

	/**
	 * View holder for the title and time TextViews of one row.
	 */
	public class Model {
		public TextView notice_title;
		public TextView notice_time;
	}

}
