/*
 * Shows a paged list of Quota records requested from a server, with a footer that reports loading,
 * end of list or no connection. onCreate shows page 1 from cache, then requests it. Scrolling to
 * the bottom while isLoad is set increments page and requests the next page. Each response is
 * cached under tag plus page and appended through addData, which stops paging on a short page. A
 * handler registered with the application's network listener resets to page 1 and reloads;
 * onDestroy unregisters it.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.meltetix.tax.adapter.QuotaAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Quota;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuotaActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private Button btn_right;
	private Button btn_left;
	private TextView title_tv;
	private Context context;
	private QuotaAdapter adapter;
	private ListView lv_quota;
	private View view_load;
	private TextView tv_loading;
	private ProgressBar progressBar;
	/**
	 * One-based page number, sent as pagecode and appended to the tag to form the cache key. For
	 * example, tag 7 and page 12 give the key "712".
	 */
	private int page = 1;
	/**
	 * Gates further page requests. It is cleared by a short page, or by a failed request that
	 * finds no cache for its page.
	 */
	private boolean isLoad = true;
	private List<Quota> lists = new ArrayList<Quota>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quotaactivity);
		context = this;
		MyApplication.getInstance().getNetworkListener()
				.registerHandler(handler, 0);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_right.setVisibility(View.GONE);
		title_tv.setText(getString(R.string.dexx));
		lv_quota = (ListView) findViewById(R.id.lv_quota);
		view_load = getLayoutInflater().inflate(R.layout.listview_foot_loading,
				null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) view_load.findViewById(R.id.progress);
		btn_left.setOnClickListener(this);
		adapter = new QuotaAdapter(context, lists);
		lv_quota.setOnScrollListener(this);
		lv_quota.addFooterView(view_load);
		lv_quota.setAdapter(adapter);
		// Shows the cached page 1 right away, then requests it. onComplete for page 1 clears the
		// list first, so the fresh rows replace the cached ones instead of duplicating them.
		Loadcached(InterfaceConst.dexx);
		AakTaskload(InterfaceConst.dexx);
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

	public void AakTaskload(int tag) {
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10/szzssw/taxSBFRK.action?");
		params.addParam("code", "2402");
		params.addParam("swglm", MyApplication.swglm);
		params.addParam("pagecode", String.valueOf(page));
		new NetRequestInterfaceImp().dorequest(params,
				new NetResponseListener() {

					@Override
					public void onException(Exception e, int tag) {
						// 网络失败时从本页缓存加载
						String txt = ToolUtil.getSaveCacheTxt(String
								.valueOf(tag) + page);
						if (!TextUtils.isEmpty(txt)) {
							// 第一页缓存已在打开时加载，列表被清空后才重新加载
							if (page == 1 && !lists.isEmpty()) {
								return;
							}
							List<Quota> list_djxx = ParseJsonUtile.getInstance()
									.parseQuota(txt.toString());
							addData(list_djxx);
						} else {
							tv_loading
									.setText(getString(R.string.no_network_connection_toast));
							progressBar.setVisibility(View.GONE);
							isLoad = false;
						}
					}

					@Override
					public void onComplete(Object object, int tag) {
						// The raw response is cached before parsing, under the current tag and
						// page.
						ToolUtil.SaveCacheTxt(object.toString(), String.valueOf(tag) + page);
						// Only page 1 clears the list and restores the footer's loading state, so
						// a reload replaces the rows while later pages append.
						if (page == 1) {
							lists.clear();
							isLoad = true;
							tv_loading.setText(getString(R.string.listview_loading));
							progressBar.setVisibility(View.VISIBLE);
						}
						List<Quota> list_djxx = ParseJsonUtile.getInstance()
								.parseQuota(object.toString());
						addData(list_djxx);
					}
				}, this, tag);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer view, so this matches when scrolling stops with the footer
		// as the last visible row and isLoad is still set.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isLoad) {
			// page is incremented before the request. If the request fails, onException looks up
			// the cache for this new page number.
			page++;
			AakTaskload(InterfaceConst.dexx);
		}
	}

	private void Loadcached(int tag) {
		String txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag) + page);
		if (!TextUtils.isEmpty(txt)) {
			List<Quota> list_djxx = ParseJsonUtile.getInstance().parseQuota(
					txt.toString());
			addData(list_djxx);
		}
	}

	public void addData(List<Quota> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// A page with fewer than 20 rows is treated as the last. With 20 rows paging continues;
		// with 7 it stops, and the footer shows either "no more" or, without network, the
		// no-connection text.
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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Any message resets everything to page 1 and reloads. The list is cleared here and
			// again in onComplete for page 1.
			lists.clear();
			isLoad = true;
			page = 1;
			tv_loading.setText(getString(R.string.listview_loading));
			progressBar.setVisibility(View.VISIBLE);
			AakTaskload(InterfaceConst.dexx);
		}

	};

	@Override
	public void onDestroy() {
		// Unregistering stops the application's network listener from posting to this activity's
		// handler after it is destroyed.
		super.onDestroy();
		MyApplication.getInstance().getNetworkListener()
				.unregisterHandler(handler);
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
