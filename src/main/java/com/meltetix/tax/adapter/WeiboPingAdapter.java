/*
 * Binds a list of WeiboPl comments to rows showing the comment time, the source, the commenter's
 * name in #0082ce, the comment text and the avatar. The text is highlighted in two steps: getView
 * builds spannableString, then hightLight colours the topic, @name and http matches that
 * getStartAndEnd locates. Avatars load through BitmapManager, and views are recycled through the
 * Model holder in each row's tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.bean.WeiboPl;
import com.meltetix.tax.loadimg.BitmapManager;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.PrettyDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboPingAdapter extends BaseAdapter {

	private List<WeiboPl> lists;
	private LayoutInflater inflater;
	private Context context;

	public WeiboPingAdapter(Context context, List<WeiboPl> lists) {
		this.lists = lists;
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		Model model;

		if (convertView == null) {
			model = new Model();
			convertView = inflater.inflate(R.layout.weibopingadapter_item,
					null);

			model.created_at = (TextView) convertView
					.findViewById(R.id.created_at);
			model.source = (TextView) convertView.findViewById(R.id.source);
			model.text = (TextView) convertView.findViewById(R.id.text);
			model.screen_name = (TextView) convertView
					.findViewById(R.id.screen_name);
			model.profile_image_url = (ImageView) convertView
					.findViewById(R.id.profile_image_url);

			convertView.setTag(model);
		} else
			model = (Model) convertView.getTag();

		WeiboPl pl = lists.get(position);
		// The formatted date is run through Html.fromHtml and then concatenated, so the label ends
		// up a plain String.
		model.created_at.setText("评论时间:"
				+ Html.fromHtml(dateformat.format(new Date(pl.getCreated_at()))));
		model.source.setText("来自:" + Html.fromHtml(pl.getSource()));
		model.screen_name.setText(Html
				.fromHtml("微博用户:<font color='#0082ce'>" + pl.getScreen_name()
						+ "</font>"));
		// spannableString must be set before hightLight runs, because hightLight writes spans into
		// this field rather than returning them.
		spannableString = new SpannableString(pl.getText());
		hightLight(Pattern.compile(TOPIC), pl.getText());
		hightLight(Pattern.compile(NAME), pl.getText());
		hightLight(Pattern.compile(URL), pl.getText());
		model.text.setText(spannableString);
		BitmapManager.getinstance(context).loadBitmap(
				pl.getProfile_image_url(), model.profile_image_url);
		return convertView;
	}

	/**
	 * Topics are non-greedy between two # signs, names may be empty after @, and URL runs to the
	 * end of the line. These fields can be declared after getView because fields are visible
	 * throughout the class.
	 */
	private static final String TOPIC = "#.+?#";// 标签
	private static final String NAME = "@([\u4e00-\u9fa5A-Za-z0-9_]*)";// 好友昵称
	private static final String URL = "http://.*";
	private static final String START = "start";
	private static final String END = "end";

	private static final String PHRASE = "phrase";

	private PrettyDateFormat dateformat = new PrettyDateFormat("@",
			"yy-MM-dd HH:mm");
	private SpannableString spannableString;

	public void hightLight(Pattern pattern, String str) {
		List<HashMap<String, String>> lst = getStartAndEnd(pattern, str);
		for (HashMap<String, String> map : lst) {
			ForegroundColorSpan span = new ForegroundColorSpan(
					Color.parseColor("#0082ce"));
			spannableString.setSpan(span,
					Integer.parseInt(map.get(START)),
					Integer.parseInt(map.get(END)),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Returns an empty list when nothing matches, so hightLight then adds no spans.
	 */
	public List<HashMap<String, String>> getStartAndEnd(Pattern pattern,
			String str) {
		List<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();

		Matcher m = pattern.matcher(str);

		while (m.find()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(PHRASE, m.group());
			map.put(START, m.start() + "");
			map.put(END, m.end() + "");
			lst.add(map);
		}
		return lst;
	}

	/**
	 * View holder whose field names mirror the WeiboPl properties bound to them.
	 */
	public class Model {
		public TextView created_at;
		public TextView source;
		public TextView text;
		public TextView screen_name;
		public ImageView profile_image_url;

	}
}
