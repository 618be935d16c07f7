/*
 * Shows a paged list of Identification records for MyApplication.swglm. onCreate first fills the
 * list from the cached reply for page 1, then requests page 1. Each reply is cached under its tag
 * and page, parsed and appended through addData. Scrolling to the footer asks for the next page,
 * and the isLoad flag keeps requests from overlapping. A handler registered with the application's
 * network listener resets to page 1 and reloads; it is unregistered in onDestroy.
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

import com.meltetix.tax.adapter.IdentAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Identification;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴单信息查询界面
 */
public class IdentActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private Button btn_left, btn_right;
	private TextView title_tv;

	private Context context;

	private ListView lv_ident;
	private IdentAdapter adapter;
	private int page = 1;
	private View view_load;
	private TextView tv_loading;
	private ProgressBar progressBar;

	/**
	 * True while another page may be asked for; it is set false before each page request, and when
	 * a page holds fewer than 20 items or nothing could be loaded.
	 */
	private boolean isLoad = true;

	private List<Identification> lists = new ArrayList<Identification>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identactivity);

		context = this;
		MyApplication.getInstance().getNetworkListener()
				.registerHandler(handler, 0);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);

		btn_right.setVisibility(View.GONE);
		title_tv.setText(this.getString(R.string.jdxx));

		lv_ident = (ListView) findViewById(R.id.lv_ident);
		view_load = getLayoutInflater().inflate(R.layout.listview_foot_loading,
				null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) view_load.findViewById(R.id.progress);

		btn_left.setOnClickListener(this);

		adapter = new IdentAdapter(context, lists);

		lv_ident.setOnScrollListener(this);
		// The footer shows the loading spinner or an end or no-network message, and as the last
		// row it is what the scroll check detects.
		lv_ident.addFooterView(view_load);
		lv_ident.setAdapter(adapter);
		Loadcached(InterfaceConst.jdxx);
		AakTaskload(InterfaceConst.jdxx);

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
		params.addParam("url", "http://203.0.113.10/szzssw/taxSBAction.action?");
		params.addParam("code", "2206");
		params.addParam("swglm", MyApplication.swglm);
		params.addParam("pagecode", String.valueOf(page));
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {

			@Override
			public void onException(Exception e, int tag) {
				// The cache key is the tag's digits followed by the page's digits. For page 1
				// nothing is added here, so a cached page 1 is shown only by Loadcached.
				String txt = ToolUtil.getSaveCacheTxt(tag + "" + page);
				if (!TextUtils.isEmpty(txt)) {
					if (page != 1) {
						List<Identification> list_djxx = ParseJsonUtile.getInstance().parseIdentification(txt.toString());
						isLoad = true;
						addData(list_djxx);
					}
				} else {
					tv_loading.setText(getString(R.string.no_network_connection_toast));
					progressBar.setVisibility(View.GONE);
					isLoad = false;
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				// The raw reply is cached before parsing. Page 1 clears the list first, so the
				// cached copy that Loadcached put there is replaced rather than doubled.
				ToolUtil.SaveCacheTxt(object.toString(), tag + "" + page);
				if (page == 1) {
					lists.clear();
				}
				isLoad = true;
				List<Identification> list_djxx = ParseJsonUtile.getInstance().parseIdentification(object.toString());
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so the test is met once the footer is the last visible
		// row and scrolling has stopped.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// 是否滚动到了底部
			if (isLoad) {
				// 还有新数据; no further page is asked for until this one is in
				isLoad = false;
				page++;
				AakTaskload(InterfaceConst.jdxx);// 加载新数据
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message delivered here restarts from page 1: the list, flag, footer text and
			// spinner go back to their initial state before page 1 is fetched again.
			lists.clear();
			isLoad = true;
			page = 1;
			tv_loading.setText(IdentActivity.this.getString(R.string.listview_loading));
			progressBar.setVisibility(View.VISIBLE);
			AakTaskload(InterfaceConst.jdxx);
		};
	};

	private void Loadcached(int tag) {
		String txt = ToolUtil.getSaveCacheTxt(tag + "" + page);
		if (!TextUtils.isEmpty(txt)) {
			List<Identification> list_djxx = ParseJsonUtile.getInstance().parseIdentification(txt.toString());
			addData(list_djxx);
		}
	}

	
	public void addData(List<Identification> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// A page shorter than 20 items is taken as the last one, e.g. 20 items keep paging on
		// while 7 stop it. The footer then says there is no more data when a network is available,
		// or no connection otherwise.
		if (list.size() < 20) {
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
