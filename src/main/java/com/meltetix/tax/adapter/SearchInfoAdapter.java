/*
 * Lists Search results with a title, time and menu name. The title highlights in red the first
 * word of the search text that it contains. The search text is split on spaces once in the
 * constructor. getView asks changeTextColor to set a highlighted title and writes the plain
 * ToolUtil.Stringreplace text only when no word matched.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Search;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ToolUtil;

import java.util.List;

public class SearchInfoAdapter extends BaseAdapter {

	// LayoutInflater构建器
	private LayoutInflater inflater;
	// 渲染数据
	private List<Search> lists;
	// 获取输入的内容
	private String[] editStr;

	// 构造函数
	public SearchInfoAdapter(Context context, List<Search> lists1, String edit) {
		lists = lists1;
		inflater = LayoutInflater.from(context);
		// Splitting on single spaces leaves empty pieces, so "a  b" gives "a", "" and "b". The
		// empty pieces are skipped later. edit must not be null.
		editStr = edit.split(" ");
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
		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.search_info_item, null);
			model.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			model.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			model.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}

		Search search = lists.get(position);

		// A false result means the red-spanned title is already set, so it is shown without
		// Stringreplace. A true result means nothing matched.
		if (changeTextColor(model.tv_title, search.getTitle())) {
			model.tv_title.setText(ToolUtil.Stringreplace(search.getTitle()));
		}

		model.tv_time.setText(ToolUtil.Stringreplace(search.getTime()));
		model.tv_type.setText(search.getMenuname());
		return convertView;
	}

	/**
	 * 设置SpannableString
	 * 
	 * @param color
	 * @param str
	 * @param sNum
	 * @param eNum
	 * @return
	 */
	private SpannableStringBuilder getSpannableString(int color, String str,
			int sNum, int eNum) {
		// sNum and eNum must lie within 0 to str.length(). With SPAN_EXCLUSIVE_EXCLUSIVE, text
		// inserted at either edge of the span later stays uncolored.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
		// ForegroundColorSpan 设置文本颜色
		stringBuilder.setSpan(new ForegroundColorSpan(color), sNum, eNum,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return stringBuilder;
	}

	/**
	 * 判断是否需要更改字体颜色
	 * 
	 * @param nameTextView
	 * @param cName
	 */
	private boolean changeTextColor(TextView nameTextView, String cName) {

		// Words are tried in input order, and the first one found wins; only its first occurrence
		// is colored. For example, with edit "tax form" and title "form for tax", "tax" is checked
		// first, found at index 9, and spans 9 to 12. cName must be non-null.
		for (String item : editStr) {
			if (!TextUtils.isEmpty(item)) {
				if (cName.contains(item)) {
					SpannableStringBuilder stringBuilder = getSpannableString(
							Color.RED, cName, cName.indexOf(item),
							cName.indexOf(item) + item.length());
					nameTextView.setText(stringBuilder);
					return false;
				}
			}
		}

		return true;
	}

	public class Model {
		public TextView tv_title, tv_time, tv_type;
	}
}
