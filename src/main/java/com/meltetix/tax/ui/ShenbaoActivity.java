/*
 * Shows a paged list of Shenbao records for a date range, which defaults to the first day of the
 * current month through today. onCreate fills the list from a per-page text cache and then
 * requests page 1. The query button restarts at page 1 for a new range, and scrolling to the
 * bottom at rest asks for the next page. A message from the application's network listener reloads
 * from page 1. Every response or cache fallback ends in addData, which appends rows and clears
 * isLoad to stop paging once a page brings fewer than 20 rows.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.adapter.ShenbaoAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Shenbao;
import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShenbaoActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private Button btn_left, btn_right;
	private TextView title_tv, tv_s_time, tv_e_time;
	private Button btn_cx;
	private ListView lv_shenbao;
	private ProgressDialog dialog;

	// 初始化
	private TextView tv_loading;
	private ProgressBar progressBar;
	/**
	 * 1-based page number; it is sent as pagecode and also forms part of the cache key, so it must
	 * still name the loading page when the response arrives.
	 */
	private int page = 1;
	private View view_load;
	/**
	 * Gates scroll-triggered paging; set false after a short page or a failure with no cache, and
	 * back to true on a page-1 reload.
	 */
	private boolean isLoad = true;
	private List<Shenbao> lists = new ArrayList<Shenbao>();
	private ShenbaoAdapter adapter;
	private String starttime, endtime;
	private Context context;
	/**
	 * True while the default dates are in use; only then are responses cached and cached pages
	 * used as a fallback on failure. After one custom query it stays false.
	 */
	private boolean isfrist = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenbaoactivity);
		context = this;
		MyApplication.getInstance().getNetworkListener()
				.registerHandler(handler, 0);
		Calendar c = Calendar.getInstance();

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_cx = (Button) findViewById(R.id.btn_cx);
		tv_e_time = (TextView) findViewById(R.id.tv_e_time);
		tv_s_time = (TextView) findViewById(R.id.tv_s_time);

		btn_right.setVisibility(View.GONE);
		title_tv.setText(getString(R.string.sbxx));

		lv_shenbao = (ListView) findViewById(R.id.lv_shenbao);
		// 初始化。动画
		view_load = getLayoutInflater()
				.inflate(R.layout.listview_foot_loading, null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) view_load.findViewById(R.id.progress);
		// Both dates are yyyy-MM-dd strings; on day 5 of month 3 the range is YYYY-03-01 to
		// YYYY-03-05.
		tv_e_time.setText(endtime = getEndtime(c));
		tv_s_time.setText(starttime = getStarttime(c));

		btn_left.setOnClickListener(this);
		btn_cx.setOnClickListener(this);
		tv_e_time.setOnClickListener(this);
		tv_s_time.setOnClickListener(this);

		adapter = new ShenbaoAdapter(context, lists);
		lv_shenbao.setOnScrollListener(this);
		lv_shenbao.addFooterView(view_load);
		lv_shenbao.setAdapter(adapter);
		// Cached page 1 is shown before the network reply arrives; a page-1 response clears the
		// list before adding rows, so rows are not doubled.
		Loadcached(InterfaceConst.sbxx);
		AakTaskload(InterfaceConst.sbxx);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_cx:
			String s_time = tv_s_time.getText().toString();
			String e_time = tv_e_time.getText().toString();

			// Nothing is requested when both dates are unchanged; compareCalendar's result decides
			// whether the new pair is accepted.
			if (!(endtime.equals(e_time) && starttime.equals(s_time))) {
				if (ToolUtil.compareCalendar(ShenbaoActivity.this, s_time, e_time)) {
					endtime = e_time;
					starttime = s_time;
					// Paging and rows are reset first so that page 1 of the new range replaces the
					// old rows.
					page = 1;
					lists.clear();
					if (dialog == null) {
						dialog = MyDialog
								.setMessageProgressDialog(ShenbaoActivity.this,
										getString(R.string.dialog_message));
					}
					dialog.show();
					// From here on, responses are neither cached nor replaced by cache on failure.
					isfrist = false;
					AakTaskload(InterfaceConst.sbxx);
				}
			}
			break;
		case R.id.tv_s_time:
			new DatePickerHelper(ShenbaoActivity.this, tv_s_time)
					.showDialog(getString(R.string.datepicker));
			break;
		case R.id.tv_e_time:
			new DatePickerHelper(ShenbaoActivity.this, tv_e_time)
					.showDialog(getString(R.string.datepicker));
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a GET for the current page and date range; tag is handed back to the callbacks, which
	 * join it with page to form the cache key.
	 */
	public void AakTaskload(int tag) {
		NetParameters netParameters = new NetParameters();
		netParameters.addParam("requestype", "get");
		netParameters.addParam("url", "http://203.0.113.10/szzssw/taxSBAction.action?");
		netParameters.addParam("code", "2205");
		netParameters.addParam("swglm", MyApplication.swglm);
		netParameters.addParam("starttime", starttime);
		netParameters.addParam("endtime", endtime);
		netParameters.addParam("pagecode", String.valueOf(page));

		new NetRequestInterfaceImp().dorequest(netParameters,
				new NetResponseListener() {

					@Override
					public void onException(Exception e, int tag) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						String txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag)
								+ page);
						// 只有默认日期的数据有缓存；第一页缓存在列表被清空后重新加载
						if (isfrist && !TextUtils.isEmpty(txt)) {
							// Cached page 1 is added only to an empty list, since onCreate may
							// already have shown it; later cached pages are always appended.
							if (page != 1 || lists.isEmpty()) {
								List<Shenbao> list_djxx = ParseJsonUtile
										.getInstance()
										.parseShenbao(txt.toString());
								addData(list_djxx);
							}

						} else {
							// With a custom range or no cached text, the footer reports no network
							// and paging stops.
							tv_loading
									.setText(getString(R.string.no_network_connection_toast));
							progressBar.setVisibility(View.GONE);
							isLoad = false;
						}
					}

					@Override
					public void onComplete(Object jsonObject, int tag) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// Uses the same tag-plus-page key that Loadcached and onException read.
						if (isfrist) {
							ToolUtil.SaveCacheTxt(jsonObject.toString(),
									String.valueOf(tag) + page);
						}
						// A page-1 response replaces whatever is listed, cached rows included, and
						// reopens paging.
						if (page == 1) {
							lists.clear();
							isLoad = true;
							tv_loading.setText(getString(R.string.listview_loading));
							progressBar.setVisibility(View.VISIBLE);
						}
						List<Shenbao> list_djxx = ParseJsonUtile.getInstance()
								.parseShenbao(jsonObject.toString());
						addData(list_djxx);
					}
				}, ShenbaoActivity.this, tag);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer counts in getCount, so the last position is the footer; reaching it while
		// idle loads the next page unless isLoad is false.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isLoad) {
			page++;
			AakTaskload(InterfaceConst.sbxx);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Reads only the current page, which is 1 when called from onCreate; missing or empty text
	 * adds nothing.
	 */
	private void Loadcached(int tag) {
		String txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag) + page);
		if (!TextUtils.isEmpty(txt)) {
			List<Shenbao> list_djxx = ParseJsonUtile.getInstance()
					.parseShenbao(txt.toString());
			addData(list_djxx);
		}
	}

	public void addData(List<Shenbao> lists_new) {
		lists.addAll(lists_new);
		adapter.notifyDataSetChanged();
		if (page == 1) {
			lv_shenbao.setSelection(0);// 每次刷新时 回到 0
		}
		// A page with fewer than 20 rows is taken as the last; the footer text depends on whether
		// the network is reachable when it arrives.
		if (lists_new.size() < 20) {
			if (ToolUtil.checkNetwork(context)) {
				tv_loading.setText(getString(R.string.nomore));
			} else {
				tv_loading.setText(getString(R.string.no_network_connection_toast));
			}
			progressBar.setVisibility(View.GONE);
			isLoad = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().getNetworkListener()
				.unregisterHandler(handler);
	}

	/**
	 * Registered with the network listener in onCreate and unregistered in onDestroy; any message
	 * clears the list and reloads page 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			lists.clear();
			isLoad = true;
			page = 1;
			tv_loading
					.setText(ShenbaoActivity.this
							.getString(R.string.listview_loading));
			progressBar.setVisibility(View.VISIBLE);
			AakTaskload(InterfaceConst.sbxx);
		};
	};

	/**
	 * Returns the first day of the calendar's month with a zero-padded month; month index 2 gives
	 * YYYY-03-01.
	 */
	private String getStarttime(Calendar calendar) {
		StringBuilder s = new StringBuilder();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;

		s.append(year);
		s.append("-");
		if (month < 10) {
			s.append("0");
		}
		s.append(month);
		s.append("-");
		s.append("01");
		return s.toString();

	};

	/**
	 * Returns the calendar's own date as yyyy-MM-dd, zero-padding month and day; day 7 becomes 07.
	 */
	private String getEndtime(Calendar calendar) {
		StringBuilder s = new StringBuilder();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		s.append(year);
		s.append("-");
		if (month < 10) {
			s.append("0");
		}
		s.append(month);
		s.append("-");
		if (date < 10) {
			s.append("0");
		}
		s.append(date);
		return s.toString();

	};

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
