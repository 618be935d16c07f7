/*
 * Serves a fixed list of page views that are built before the adapter is made, and names each page
 * for the ViewFlow's title indicator. getView returns the stored view for the position and ignores
 * convertView, so each page keeps its own instance. The Context argument is not kept.
 */
package com.jalvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.widget.viewflow.TitleProvider;

import java.util.ArrayList;

/**
 * The pages of the hall detail's ViewFlow, already inflated, with their titles for the indicator.
 */
public class ViewFlowAdapter extends BaseAdapter implements TitleProvider {

	// 页面标题：本月每日等候时间、大厅实况、今日取票情况
	private static final String[] TITLES = { "本月等候", "大厅实况", "今日取票" };

	private ArrayList<View> pages;

	public ViewFlowAdapter(Context context, ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return pages.get(position);
	}

	/**
	 * Titles are looked up by index in the three-entry TITLES array, so only positions 0 to 2 have
	 * a title.
	 */
	@Override
	public String getTitle(int position) {
		return TITLES[position];
	}
}
