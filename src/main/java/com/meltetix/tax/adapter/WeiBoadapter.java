/*
 * Renders a feed of WeiInfo posts, each with an optional embedded post from getWeiInfo shown in
 * the layout_zf block. For each post, getView builds a fresh SpannableString in the shared
 * spannableString field. hightLight then colours every topic, @name and http match that
 * getStartAndEnd finds, and only after that is the text set. Images load through BitmapManager,
 * and tapping an image opens ZoomActivity with the original picture URL. The repost and comment
 * count labels open WeiboRepostActivity or WeiboPLActivity through MOnClickListener, and rows are
 * recycled through the Model holder in each view's tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.bean.WeiInfo;
import com.meltetix.tax.loadimg.BitmapManager;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.WeiboPLActivity;
import com.meltetix.tax.ui.WeiboRepostActivity;
import com.meltetix.tax.ui.ZoomActivity;
import com.meltetix.tax.util.PrettyDateFormat;
import com.meltetix.tax.util.ScreenSwitch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiBoadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<WeiInfo> lists;
	private Context context;
	/**
	 * The match is non-greedy, so "#a# text #b#" yields two matches, #a# and #b#, rather than one
	 * span over the whole run.
	 */
	private static final String TOPIC = "#.+?#";// 标签
	/**
	 * The * also matches zero characters, so a lone @ counts as a match and is coloured on its
	 * own. A name stops at the first character outside CJK ideographs, letters, digits and
	 * underscore, such as a space.
	 */
	private static final String NAME = "@([\u4e00-\u9fa5A-Za-z0-9_]*)";// 好友昵称
	private static final String URL = "http://.*";
	/**
	 * These are keys into the per-match maps that getStartAndEnd builds. Offsets are stored there
	 * as strings and parsed back into ints in hightLight.
	 */
	private static final String START = "start";
	private static final String END = "end";

	private static final String PHRASE = "phrase";

	/**
	 * One formatter is shared across all rows and formats each post's creation time.
	 */
	private PrettyDateFormat dateformat = new PrettyDateFormat("@",
			"yy-MM-dd HH:mm");
	/**
	 * Working buffer that hightLight writes spans into. getView must assign it before each
	 * hightLight call, and it is reassigned for the embedded post, so it only holds the text being
	 * bound at that moment.
	 */
	private SpannableString spannableString;

	public WeiBoadapter(Context context, ArrayList<WeiInfo> lists) {
		inflater = LayoutInflater.from(context);
		this.lists = lists;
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
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.weibo_item, null);
			model = new Model();
			model.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			model.iv_zf_img = (ImageView) convertView
					.findViewById(R.id.iv_zf_img);
			model.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			model.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			model.tv_sj = (TextView) convertView.findViewById(R.id.tv_sj);
			model.tv_lz = (TextView) convertView.findViewById(R.id.tv_lz);
			model.tv_zfs = (TextView) convertView.findViewById(R.id.tv_zfs);
			model.tv_pls = (TextView) convertView.findViewById(R.id.tv_pls);
			model.tv_zf_text = (TextView) convertView
					.findViewById(R.id.tv_zf_text);
			model.tv_zf_sj = (TextView) convertView.findViewById(R.id.tv_zf_sj);
			model.tv_zf_lz = (TextView) convertView.findViewById(R.id.tv_zf_lz);
			model.tv_zf_zfs = (TextView) convertView
					.findViewById(R.id.tv_zf_zfs);
			model.tv_zf_pls = (TextView) convertView
					.findViewById(R.id.tv_zf_pls);
			model.layout_zf = (LinearLayout) convertView
					.findViewById(R.id.layout_zf);

			convertView.setTag(model);
		} else
			model = (Model) convertView.getTag();

		final WeiInfo weiInfo = lists.get(position);
		// Spans go onto this SpannableString, not onto the String. The three hightLight calls must
		// therefore come after this assignment and before setText.
		spannableString = new SpannableString(weiInfo.getText());
		hightLight(Pattern.compile(TOPIC), weiInfo.getText());
		hightLight(Pattern.compile(NAME), weiInfo.getText());
		hightLight(Pattern.compile(URL), weiInfo.getText());
		model.tv_text.setText(spannableString);
		model.tv_sj.setText("发表于:"
				+ dateformat.format(new Date(weiInfo.getCreated_at())));
		// Html.fromHtml strips markup from the source. Concatenating the result with the label
		// turns it back into a plain String, so any styling is dropped.
		model.tv_lz.setText("来自:" + Html.fromHtml(weiInfo.getSource()));
		model.tv_zfs.setText("转发(" + weiInfo.getReposts_count() + ")");
		model.tv_pls.setText("评论(" + weiInfo.getComments_count() + ")");

		BitmapManager.getinstance(context).loadBitmap(
				weiInfo.getProfile_image_url(), model.iv_head);

		// Visibility is set in both branches because a recycled row may still be showing a
		// previous post's image.
		if (!TextUtils.isEmpty(weiInfo.getBmiddle_pic())) {
			model.iv_img.setVisibility(View.VISIBLE);

			BitmapManager.getinstance(context).loadBitmap(
					weiInfo.getBmiddle_pic(), model.iv_img);

			// weiInfo is final so the anonymous listener can capture it. The listener is replaced
			// on every bind, so it points at the row's current post.
			model.iv_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("url", weiInfo.getOriginal_pic());
					ScreenSwitch.switchActivity(context, ZoomActivity.class,
							bundle);
				}
			});
		} else
			model.iv_img.setVisibility(View.GONE);

		// With no embedded post, the whole block is hidden, which also hides leftover embedded
		// content in a recycled row.
		if (weiInfo.getWeiInfo() != null) {
			model.layout_zf.setVisibility(View.VISIBLE);
			final WeiInfo weiInfo2 = weiInfo.getWeiInfo();
			spannableString = new SpannableString(weiInfo2.getText());
			hightLight(Pattern.compile(TOPIC), weiInfo2.getText());
			hightLight(Pattern.compile(NAME), weiInfo2.getText());
			hightLight(Pattern.compile(URL), weiInfo2.getText());
			model.tv_zf_text.setText(spannableString);
			model.tv_zf_sj.setText("发表于:"
					+ dateformat.format(new Date(weiInfo2.getCreated_at())));
			model.tv_zf_lz.setText("来自:" + Html.fromHtml(weiInfo2.getSource()));
			model.tv_zf_zfs.setText("转发(" + weiInfo2.getReposts_count() + ")");
			model.tv_zf_pls.setText("评论(" + weiInfo2.getComments_count() + ")");

			if (!TextUtils.isEmpty(weiInfo2.getThumbnail_pic())) {
				model.iv_zf_img.setVisibility(View.VISIBLE);
				BitmapManager.getinstance(context).loadBitmap(
						weiInfo2.getThumbnail_pic(), model.iv_zf_img);

				model.iv_zf_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("url", weiInfo2.getOriginal_pic());
						ScreenSwitch.switchActivity(context,
								ZoomActivity.class, bundle);
					}
				});
			} else
				model.iv_zf_img.setVisibility(View.GONE);

			// Listeners are attached here only while the embedded block is shown.
			model.tv_zf_zfs.setOnClickListener(new MOnClickListener(weiInfo2
					.getId(), weiInfo2.getText()));
			model.tv_zf_pls.setOnClickListener(new MOnClickListener(weiInfo2
					.getId(), weiInfo2.getText()));
		} else {
			model.layout_zf.setVisibility(View.GONE);
		}
		// Both count labels use the same listener class, which decides what to open from the
		// clicked view's id.
		model.tv_zfs.setOnClickListener(new MOnClickListener(weiInfo.getId(),
				weiInfo.getText()));
		model.tv_pls.setOnClickListener(new MOnClickListener(weiInfo.getId(),
				weiInfo.getText()));
		return convertView;
	}

	/**
	 * Carries a post's id and text into the opened screen's Bundle under the keys "id" and "text".
	 */
	public class MOnClickListener implements View.OnClickListener {

		private String text;
		private long id;

		public MOnClickListener(long id, String text) {
			this.text = text;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			bundle.putString("text", text);

			// Repost screens also receive "type" 1, while comment screens get only id and text.
			// The tv_zf_ cases act like the plain cases and differ only in which post's id the
			// listener was built with.
			switch (v.getId()) {
			case R.id.tv_zf_zfs:
				bundle.putInt("type", 1);
				ScreenSwitch.switchActivity(context,
						WeiboRepostActivity.class, bundle);
				break;
			case R.id.tv_zf_pls:
				ScreenSwitch.switchActivity(context, WeiboPLActivity.class,
						bundle);
				break;
			case R.id.tv_zfs:
				bundle.putInt("type", 1);
				ScreenSwitch.switchActivity(context,
						WeiboRepostActivity.class, bundle);
				break;
			case R.id.tv_pls:
				ScreenSwitch.switchActivity(context, WeiboPLActivity.class,
						bundle);
				break;

			}
		}

	}

	/**
	 * Adds one ForegroundColorSpan per match, creating a new span each time. str must be the same
	 * text that spannableString was built from, or the offsets may fall outside it and setSpan
	 * throws.
	 */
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

	public class Model {
		public ImageView iv_head;
		public ImageView iv_zf_img;
		public ImageView iv_img;
		public TextView tv_text;
		public TextView tv_sj;
		public TextView tv_lz;
		public TextView tv_zfs;
		public TextView tv_pls;

		public TextView tv_zf_text;
		public TextView tv_zf_sj;
		public TextView tv_zf_lz;
		public TextView tv_zf_zfs;
		public TextView tv_zf_pls;
		public LinearLayout layout_zf;
	}

}
