/*
 * Binds a list of AllNews items to list rows that show a title and a time. Each inflated row keeps
 * its two TextViews in a Model stored as the view tag, so recycled rows skip the lookups. Rows
 * whose item is a NoticeToast get their title styled by that item's feedback value.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.AllNews;
import com.meltetix.tax.bean.NoticeToast;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ToolUtil;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AllNews> lists;

	public NewsAdapter(Context context, List<AllNews> botList) {
		lists = botList;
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
		// A null convertView means a fresh row, so it is inflated and its holder is stored as the
		// tag. A recycled row already carries that holder, so it is read back instead.
		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.lv_all_item, null);
			model.notice_title = (TextView) convertView
					.findViewById(R.id.notice_title);
			model.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}
		AllNews news = lists.get(position);
		model.notice_title.setText(ToolUtil.Stringreplace(news.getTitle()));
		model.notice_time.setText(news.getTime());
		
		// Feedback "0" gives a bold 20sp title, and any other value gives a plain 18sp title. Rows
		// that are not a NoticeToast keep whatever style the recycled view last had.
		if (news instanceof NoticeToast) {
			if ("0".equals(((NoticeToast) news).getFeedback())) {
				model.notice_title.getPaint().setFakeBoldText(true);
				model.notice_title.setTextSize(20);
			} else {
				model.notice_title.getPaint().setFakeBoldText(false);
				model.notice_title.setTextSize(18);
			}
		}
		return convertView;
	}

	public class Model {
		public TextView notice_title;
		public TextView notice_time;
	}
}
