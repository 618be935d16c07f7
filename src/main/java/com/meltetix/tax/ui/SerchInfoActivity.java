/*
 * Shows paged search results for a keyword. It builds a GET request from the extras "array",
 * "keyword" and "type", and appends each returned page to a shared list behind the adapter. The
 * footer row doubles as a loading indicator: scrolling it into view while idle fetches the next
 * page. The isLoad flag turns off once a short page arrives or a failed request finds no cached
 * copy. Each successful response is cached by tag and page so a later failure can fall back on it,
 * and tapping a result opens its detail screen.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.adapter.SearchInfoAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Search;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SerchInfoActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;
	private ListView lv_search;
	private SearchInfoAdapter adapter;
	private String keyword;
	private View view_load;
	/**
	 * One-based page number sent as pagecode; only the scroll handler advances it.
	 */
	private int page = 1;
	private String[] typearrays;
	private ProgressBar progressBar;
	private TextView tv_loading;
	/**
	 * True while more pages may exist; cleared by addData or onException to stop further
	 * scroll-triggered loads.
	 */
	private boolean isLoad = true;
	private int type;
	/**
	 * The same list object the adapter reads, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Search> lists = new ArrayList<Search>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serchinfoactivity);
		// The intent must carry extras, because every later read goes through this bundle and
		// typearrays is used without a null check.
		Bundle bundle = getIntent().getExtras();
		typearrays = bundle.getStringArray("array");
		keyword = bundle.getString("keyword");
		type = bundle.getInt("type");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		lv_search = (ListView) findViewById(R.id.lv_search);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		if (type == 1) {
			title_tv.setText("搜索");
		} else if (type == 2) {
			title_tv.setText("政策查询");
		}
		adapter = new SearchInfoAdapter(this, lists, keyword);
		view_load = this.getLayoutInflater().inflate(
				R.layout.listview_foot_loading, null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) view_load.findViewById(R.id.progress);
		lv_search.setOnItemClickListener(this);
		lv_search.setOnScrollListener(this);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views to show.
		lv_search.addFooterView(view_load);
		lv_search.setAdapter(adapter);
		AakTaskload(InterfaceConst.search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when scrolling stops with the last row, the footer, in
		// view and more pages remain.
		if (scrollState == SCROLL_STATE_IDLE) {
			if ((lv_search.getLastVisiblePosition() == (lv_search.getCount() - 1))) {
				if (isLoad) {
					page++;
					AakTaskload(InterfaceConst.search);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Builds and sends one request for the current page; results arrive through the listener below
	 * and reach the list via addData.
	 */
	public void AakTaskload(int tag) {
		NetParameters param = new NetParameters();
		param.addParam("requestype", "get");
		param.addParam("url",
				"http://203.0.113.10:9001/szzssw/firstSearchAction.action?");
		param.addParam("code", "1111");
		param.addParam("keyword", keyword);
		param.addParam("pagecode", String.valueOf(page));
		// The first two flags combine into sign: "1","1" gives 3, "1","0" gives 1, "0","1" gives
		// 2, and anything else gives 0.
		if ("1".equals(typearrays[0]) && "1".equals(typearrays[1])) {
			param.addParam("sign", "3");
		} else if ("1".equals(typearrays[0])) {
			param.addParam("sign", "1");
		} else if ("1".equals(typearrays[1])) {
			param.addParam("sign", "2");
		} else {
			param.addParam("sign", "0");
		}
		// Type 1 reads indices 2 to 19, so typearrays needs at least 20 entries; type 2 reads up
		// to 14 and needs 15. Other types send only keyword, page and sign.
		if (type == 1) {
			param.addParam("ssyh", typearrays[2]);
			param.addParam("bsxz", typearrays[3]);
			param.addParam("zxzc", typearrays[4]);
			param.addParam("zcjd", typearrays[5]);
			param.addParam("rdwt", typearrays[6]);
			param.addParam("sstg", typearrays[7]);
			param.addParam("dsxw", typearrays[8]);
			param.addParam("tpxw", typearrays[9]);
			param.addParam("zskwtjd", typearrays[10]);
			param.addParam("zskssfg", typearrays[11]);
			param.addParam("zskbslc", typearrays[12]);
			param.addParam("zskrdwt", typearrays[13]);
			param.addParam("fgkjbfg", typearrays[14]);
			param.addParam("fgkyhzc", typearrays[15]);
			param.addParam("fgkzjfg", typearrays[16]);
			param.addParam("fgkdffg", typearrays[17]);
			param.addParam("starttime", typearrays[18]);
			param.addParam("endtime", typearrays[19]);
		} else if (type == 2) {
			param.addParam("ssyh", typearrays[2]);
			param.addParam("bsxz", typearrays[3]);
			param.addParam("zxzc", typearrays[4]);
			param.addParam("rdwt", typearrays[5]);
			param.addParam("zskwtjd", typearrays[6]);
			param.addParam("zskssfg", typearrays[7]);
			param.addParam("zskbslc", typearrays[8]);
			param.addParam("fgkjbfg", typearrays[9]);
			param.addParam("fgkyhzc", typearrays[10]);
			param.addParam("fgkzjfg", typearrays[11]);
			param.addParam("fgkdffg", typearrays[12]);
			param.addParam("starttime", typearrays[13]);
			param.addParam("endtime", typearrays[14]);
		}
		NetRequestInterfaceImp requestInterfaceImp = new NetRequestInterfaceImp();
		requestInterfaceImp.dorequest(param, new NetResponseListener() {

			@Override
			public void onException(Exception exception, int tag) {
				// The cache key is the tag's digits followed by the page number, matching what
				// onComplete saves, so page 2 reads the text stored for page 2.
				String result = ToolUtil.getSaveCacheTxt(tag + "" + page);
				if (!TextUtils.isEmpty(result)) {
					// A cached copy is used only for pages after the first; a failed first page
					// leaves the list unchanged.
					if (page != 1) {
						List<Search> list = ParseJsonUtile.getInstance()
								.parseSearch(result.toString());
						addData(list);
					}
				} else {
					tv_loading.setText(SerchInfoActivity.this
							.getString(R.string.no_network_connection_toast));
					progressBar.setVisibility(View.GONE);
					isLoad = false;
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				// The raw response is saved before parsing so onException can replay this page
				// later.
				ToolUtil.SaveCacheTxt(object.toString(), tag + "" + page);
				// Page 1 replaces earlier results instead of adding to them.
				if (page == 1) {
					lists.clear();
				}
				List<Search> list = ParseJsonUtile.getInstance().parseSearch(
						object.toString());
				addData(list);
			}
		}, SerchInfoActivity.this, tag);
	}

	public void addData(List<? extends Search> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// A page with fewer than 20 items counts as the last one. For example, 20 items keep
		// paging enabled, while 7 items stop it and the footer shows either "no more" or the
		// no-network text, depending on connectivity.
		if (list.size() < 20) {
			if (ToolUtil.checkNetwork(this)) {
				tv_loading.setText(this.getString(R.string.nomore));
			} else {
				tv_loading
						.setText(this
								.getString(R.string.no_network_connection_toast));
			}
			progressBar.setVisibility(View.GONE);
			isLoad = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The footer row has no data item, so the instanceof check ignores taps on it.
		Object object = adapterView.getItemAtPosition(position);
		if (object instanceof Search) {
			Search info = (Search) object;
			Bundle bundle_01 = new Bundle();
			bundle_01.putInt("type", InterfaceConst.search_info);
			bundle_01.putString("title", info.getMenuname());
			bundle_01.putString("id", info.getId());
			ScreenSwitch.switchActivity(this, NewsInfoPActivity.class,
					bundle_01);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
