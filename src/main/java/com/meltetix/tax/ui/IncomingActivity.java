/*
 * Shows a paged list of Incoming records for MyApplication.swglm between a start and end date,
 * which default to the first day of the current month and today. Paging, the footer, the isLoad
 * flag and the network-listener handler work as a load-more list: each reply is appended by
 * addData, and a page under 20 items ends paging. While isfrist stays true the default range is in
 * use and replies are cached per page, with page 1 from the cache shown on create. Once the query
 * button applies another range, caching and cache fallback stop. A progress dialog covers requests
 * started by the query button.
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

import com.meltetix.tax.adapter.IncomingAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Incoming;
import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 入库信息查询首页
 */
public class IncomingActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private Button btn_left, btn_right, btn_cx;
	private ProgressDialog dialog;
	private TextView title_tv, tv_e_time, tv_s_time;

	private Context context;
	private ProgressBar progressBar;
	/**
	 * Stays true until the query button first applies a range and is never set back, so a later
	 * return to the default dates still skips the cache.
	 */
	private boolean isfrist=true;

	private ListView lv_incom;
	private IncomingAdapter adapter;
	private int page = 1;
	private View view_load;
	private TextView tv_loading;

	private boolean isLoad = true;

	private List<Incoming> lists = new ArrayList<Incoming>();
	/**
	 * The range last sent to the server, as year-MM-dd strings; the text views may hold newer
	 * dates that were picked but not yet queried.
	 */
	private String endtime,starttime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomingactivity);

		context = this;
		MyApplication.getInstance().getNetworkListener()
				.registerHandler(handler, 0);
		Calendar mRightNow = Calendar.getInstance(); // 取得系统日期
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_cx = (Button) findViewById(R.id.btn_cx);
		tv_e_time = (TextView) findViewById(R.id.tv_e_time);
		tv_s_time = (TextView) findViewById(R.id.tv_s_time);

		btn_right.setVisibility(View.GONE);
		title_tv.setText(this.getString(R.string.rkxx));

		lv_incom = (ListView) findViewById(R.id.lv_incom);
		view_load = getLayoutInflater().inflate(R.layout.listview_foot_loading,
				null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) view_load.findViewById(R.id.progress);
		
		tv_e_time.setText(endtime = getEndtime(mRightNow));
		tv_s_time.setText(starttime = getStarttime(mRightNow));

		btn_left.setOnClickListener(this);

		btn_cx.setOnClickListener(this);
		tv_e_time.setOnClickListener(this);
		tv_s_time.setOnClickListener(this);

		adapter = new IncomingAdapter(context, lists);

		lv_incom.setOnScrollListener(this);
		lv_incom.addFooterView(view_load);
		lv_incom.setAdapter(adapter);
		
		Loadcached(InterfaceConst.rkxx);
		AakTaskload(InterfaceConst.rkxx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_cx:
			String start = tv_s_time.getText().toString();
			String end = tv_e_time.getText().toString();
			// Pressing query with the same dates as the last request does nothing.
			if(endtime.equals(end)&&starttime.equals(start)){
				return;
			}
			// Only when ToolUtil.compareCalendar accepts the two dates is the new range applied
			// and page 1 fetched, with the list cleared first.
			if (ToolUtil.compareCalendar(this, start, end)) {
				endtime = end;
				starttime = start;
				page=1;
				lists.clear();
				tv_loading.setText(getString(R.string.listview_loading));
				progressBar.setVisibility(View.VISIBLE);
				// The dialog is created on the first query and reused afterwards; the automatic
				// load in onCreate runs without it, so the callbacks check it for null.
				if (dialog == null) {
					dialog = MyDialog.setMessageProgressDialog(this,
							getString(R.string.dialog_message));
				}
				dialog.show();
				isfrist=false;
				AakTaskload(InterfaceConst.rkxx);
			}

			break;
		case R.id.tv_s_time:
			// The picker is handed the start text view; the query button later reads the range
			// from these views' text.
			DatePickerHelper startPicker = new DatePickerHelper(this,
					tv_s_time);
			startPicker.showDialog(this.getString(R.string.datepicker));
			break;
		case R.id.tv_e_time:
			DatePickerHelper endPicker = new DatePickerHelper(this,
					tv_e_time);
			endPicker.showDialog(this.getString(R.string.datepicker));
			break;
		default:
			break;
		}
	}

	
	
	public void AakTaskload(int tag) {
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10/szzssw/taxSBFRK.action?");
		params.addParam("code", "2401");
		params.addParam("swglm", MyApplication.swglm);
		params.addParam("starttime", starttime);
		params.addParam("endtime", endtime);
		params.addParam("pagecode", String.valueOf(page));
		new NetRequestInterfaceImp().dorequest(params,
				new NetResponseListener() {

			@Override
			public void onException(Exception e, int tag) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				String txt = ToolUtil.getSaveCacheTxt(tag + "" + page);
				// only the pages of the default range are cached
				if (isfrist && !TextUtils.isEmpty(txt)) {
					if (page != 1) {
						List<Incoming> list_djxx = ParseJsonUtile
								.getInstance().parseIncoming(
										txt.toString());
						isLoad = true;
						addData(list_djxx);
					}
				} else {
					tv_loading
					.setText(getString(R.string.no_network_connection_toast));
					progressBar.setVisibility(View.GONE);
					isLoad = false;
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Replies for a custom range are not cached, so they never overwrite the default
				// range's pages under the same key.
				if(isfrist){
					ToolUtil.SaveCacheTxt(object.toString(), tag+""+page);
				}
				if(page==1){
					lists.clear();
				}
				isLoad = true;
				List<Incoming> list_djxx = ParseJsonUtile.getInstance()
						.parseIncoming(object.toString());
				addData(list_djxx);
			}
		}, this, tag);
	}

	@SuppressLint("NewApi") @Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// 是否滚动到了底部
			if (isLoad) {
				// 还有新数据; no further page is asked for until this one is in
				isLoad = false;
				page++;
				AakTaskload(InterfaceConst.rkxx);// 加载新数据
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private Handler handler = new Handler() {
		// Any message delivered here reloads page 1 of the range last queried and keeps isfrist as
		// it is.
		public void handleMessage(Message msg) {
			lists.clear();
			isLoad = true;
			page = 1;
			tv_loading.setText(IncomingActivity.this.getString(R.string.listview_loading));
			progressBar.setVisibility(View.VISIBLE);
			AakTaskload(InterfaceConst.rkxx);
		};
	};

	private void Loadcached(int tag) {
		String txt = ToolUtil.getSaveCacheTxt(tag + "" + page);
		if (!TextUtils.isEmpty(txt)) {
			List<Incoming> list_djxx = ParseJsonUtile.getInstance()
					.parseIncoming(txt.toString());
			addData(list_djxx);
		}
	}

	public void addData(List<Incoming> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// After page 1 of a new query, the list is scrolled back to its top.
		if(page==1){
			lv_incom.setSelection(0);
		}
		// Fewer than 20 items marks the last page, e.g. 12 items set the end message and stop
		// paging, while a full 20 let the next scroll ask for more.
		if (list.size() < 20) {
			if (ToolUtil.checkNetwork(context)) {
				tv_loading.setText(getString(R.string.nomore));
			} else {
				tv_loading
				.setText(getString(R.string.no_network_connection_toast));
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
	 * Builds the first day of the calendar's month as year-MM-01; Calendar.MONTH counts from 0, so
	 * value 2 becomes 3 and is padded to 03.
	 */
	private String getStarttime(Calendar mRightNow)
	{
		StringBuilder sb = new StringBuilder();
		int year = mRightNow.get(Calendar.YEAR);
		int month = mRightNow.get(Calendar.MONTH) + 1;
		sb.append(year);
		sb.append("-");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month);
		sb.append("-01");
		return sb.toString();
	}

	/**
	 * Builds the calendar's own date as year-MM-dd, padding a month or day below 10 with a leading
	 * zero, e.g. day 5 becomes 05.
	 */
	private String getEndtime(Calendar mRightNow)
	{
		StringBuilder sb = new StringBuilder();
		int year = mRightNow.get(Calendar.YEAR);
		int month = mRightNow.get(Calendar.MONTH) + 1;
		int date = mRightNow.get(Calendar.DATE);
		sb.append(year);
		sb.append("-");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month);
		sb.append("-");
		if (date < 10) {
			sb.append("0");
		}
		sb.append(date);
		return sb.toString();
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
