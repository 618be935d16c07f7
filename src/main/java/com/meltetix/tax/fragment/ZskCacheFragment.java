/*
 * Pages through rows of a local SQLite table chosen by the indexConst argument, twenty at a time,
 * appending them to a list that ends in a loading footer. newInstance stores the arguments,
 * onCreate reads the title and indexConst, and onActivityCreated wires scrolling, item clicks, the
 * footer and the adapter before loading page 1. Scrolling to the end while isLoad holds increments
 * page and loads the next block. setBundle restarts at page 1 with a title search. selectData
 * opens the database file, queries with LIMIT and OFFSET, appends the rows, and clears isLoad once
 * a short page arrives.
 */
package com.meltetix.tax.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.adapter.ZskCacheFramentAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.bean.CacheKnowledge;
import com.meltetix.tax.clicklistener.AllMainLvItemClick;
import com.meltetix.tax.database.DataBaseUtil;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZskCacheFragment extends Fragment implements AbsListView.OnScrollListener {
	private ListView lv_cache;
	private Bundle bundle;
	private String toptitle;
	private List<CacheKnowledge> lists = new ArrayList<CacheKnowledge>();
	private Context context;
	private ZskCacheFramentAdapter adapter;
	/**
	 * The page number is 1-based and becomes the SQL offset (page - 1) * 20, so page 3 reads rows
	 * 40 to 59.
	 */
	private int page = 1;
	private ProgressBar progressBar;
	private TextView tv_loading;
	private View viewload;
	/**
	 * Cleared when a query returns fewer than 20 rows; only setBundle sets it again.
	 */
	private boolean isLoad = true;
	private int indexConst;
	/**
	 * Null until setBundle supplies a search term, so the first load is unfiltered.
	 */
	private String editStr;

	public static ZskCacheFragment newInstance(Bundle args) {

		ZskCacheFragment f = new ZskCacheFragment();
		// Stored as fragment arguments so that onCreate can read them; onCreate throws if the
		// fragment was built without them.
		f.setArguments(args);
		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		toptitle = bundle.getString("title");
		indexConst = bundle.getInt("indexConst");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.zskfragment, container, false);
		// Inflated with no parent, so it can be added to the list as a footer.
		viewload = inflater.inflate(R.layout.listview_foot_loading, null);
		tv_loading = (TextView) viewload.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) viewload.findViewById(R.id.progress);
		lv_cache = (ListView) view.findViewById(R.id.lv_zsk_ment1);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		lv_cache.setOnScrollListener(this);
		lv_cache.setOnItemClickListener(new AllMainLvItemClick(getActivity(),
				toptitle, indexConst));
		adapter = new ZskCacheFramentAdapter(context, lists);
		// The footer is added before setAdapter, and it is counted in the list's getCount from
		// then on.
		lv_cache.addFooterView(viewload);
		lv_cache.setAdapter(adapter);
		AakTaskload(indexConst, null);
	}

	/**
	 * Needs onActivityCreated to have run, since it uses the adapter, the context and the list
	 * view through selectData.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
		indexConst = bundle.getInt("indexConst");
		editStr = bundle.getString("search");
		lists.clear();
		isLoad = true;
		page = 1;
		AakTaskload(indexConst, editStr);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Because the footer is counted, the last visible position equals getCount() - 1 only when
		// the footer is on screen. selectData runs synchronously, so no in-flight flag is needed.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isLoad) {
			page++;
			AakTaskload(indexConst, editStr);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void AakTaskload(int tag, String content) {

		// Each known tag maps to one table and one database file under file_zsk or file_fgk. An
		// unknown tag runs no query and leaves the list unchanged.
		switch (tag) {
		case InterfaceConst.zsk_wtjd:
			selectData(
					"ZSK_WTJD_CONTENTINFO",
					MyApplication.file_zsk.getAbsolutePath() + File.separator
							+ "zsk_wtjd.db", content);
			break;
		case InterfaceConst.zsk_ssfg:
			selectData(
					"ZSK_SSFG_CONTENTINFO",
					MyApplication.file_zsk.getAbsolutePath() + File.separator
							+ "zsk_ssfg.db", content);
			break;
		case InterfaceConst.zsk_bllc:
			selectData(
					"ZSK_BSLC_CONTENTINFO",
					MyApplication.file_zsk.getAbsolutePath() + File.separator
							+ "zsk_bslc.db", content);
			break;
		case InterfaceConst.fgk_jbfg:
			selectData(
					"FGK_JBFG_CONTENTINFO",
					MyApplication.file_fgk.getAbsolutePath() + File.separator
							+ "fgk_jbfg.db", content);
			break;
		case InterfaceConst.fgk_yhzc:
			selectData(
					"FGK_YHZC_CONTENTINFO",
					MyApplication.file_fgk.getAbsolutePath() + File.separator
							+ "fgk_yhzc.db", content);
			break;
		case InterfaceConst.fgk_zjfg:
			selectData(
					"FGK_ZJFG_CONTENTINFO",
					MyApplication.file_fgk.getAbsolutePath() + File.separator
							+ "fgk_zjfg.db", content);
			break;
		case InterfaceConst.fgk_dffg:
			selectData(
					"FGK_DFFG_CONTENTINFO",
					MyApplication.file_fgk.getAbsolutePath() + File.separator
							+ "fgk_dffg.db", content);
			break;
		default:
			break;
		}
	}

	private void selectData(String tableName, String filePath, String content) {
		Cursor cursor = null;
		SQLiteDatabase db = DataBaseUtil.openDatabase(context, filePath);
		// A null or empty search gives an unfiltered page. Otherwise the term is wrapped for a
		// substring LIKE, so "abc" on page 2 binds "%abc%" and offset "20".
		if (TextUtils.isEmpty(content)) {
			cursor = db.rawQuery("select  *  from  " + tableName
					+ " order by createdon" + " limit 20 offset ?;",
					new String[] { String.valueOf((page - 1) * 20) });
		} else {
			content = "%" + content + "%";
			cursor = db.rawQuery("select  *  from  " + tableName
					+ " where title like ? order by createdon"
					+ " limit 20 offset ?;", new String[] { content,
					String.valueOf((page - 1) * 20) });
		}
		List<CacheKnowledge> list = new ArrayList<CacheKnowledge>();
		while (cursor.moveToNext()) {
			// Columns are looked up by name; getColumnIndex returns -1 if a table lacks one of
			// them.
			String title = cursor.getString(cursor.getColumnIndex("TITLE"));
			String createdon = cursor.getString(cursor
					.getColumnIndex("CREATEDON"));
			String id = cursor.getString(cursor.getColumnIndex("_ID"));
			list.add(new CacheKnowledge(title, createdon, id));
		}
		lists.addAll(list);
		adapter.setEditStr(editStr);
		adapter.notifyDataSetChanged();
		// A new first page, such as after a search, scrolls the list back to its top.
		if (page == 1) {
			lv_cache.setSelection(0);
		}
		// A page shorter than 20 rows marks the end: the footer shows the no-more text and hides
		// its spinner, and paging stops. isAdded guards getString.
		if (list.size() < 20) {
			if (ToolUtil.checkNetwork(context)) {
				if (isAdded()) {
					tv_loading.setText(getString(R.string.nomore));
				}
			} else {
				if (isAdded()) {
					tv_loading.setText(getString(R.string.nomore));
				}
			}
			progressBar.setVisibility(View.GONE);
			isLoad = false;
		}
		// The database is opened on each call and closed here once its rows have been copied out.
		db.close();
		cursor.close();
	}
}
