/*
 * Lists mailbox cases 20 at a time in a ListView with a loading footer. onCreate loads page 1, and
 * scrolling onto the footer asks for the next page. A result from the search screen switches type
 * to the keyword search and reloads from page 1. AakTaskload clears isLoad so that only one page
 * is in flight, and addData sets it again only after a full page. Replies whose tag differs from
 * the current type are dropped.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.adapter.AskAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.InterfaceUrl;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.ResultVo;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 你问我答：网站信箱的公开办件，每页20条，滚动到底加载下一页；
 * 查询返回(100)后按关键字和日期重新加载
 */
public class AskActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private Button btn_left, btn_right, btn_right1;
	private TextView title_tv;
	private ListView lv_wd;
	private AskAdapter adapter;
	private ArrayList<ResultVo> lists = new ArrayList<ResultVo>();
	private View view_load;
	private ProgressBar progressBar;
	private TextView tv_loading;
	private int page = 1;
	/**
	 * Request tag: the value from the extras at first, InterfaceConst.wende_gj after a search; it
	 * is also used to drop replies of the other kind.
	 */
	private int type;
	private boolean isLoad = true;
	/**
	 * Keyword and start and end dates from the search screen, sent only with the keyword search.
	 */
	private String ask_gjz, ask_kssj, ask_jssj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askactivity);
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right1 = (Button) findViewById(R.id.btn_right1);
		title_tv = (TextView) findViewById(R.id.title_tv);
		lv_wd = (ListView) findViewById(R.id.lv_wd);
		title_tv.setText(bundle.getString("title"));
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);// 查询
		btn_right1.setOnClickListener(this);// 我要提问
		adapter = new AskAdapter(this, lists);
		view_load = getLayoutInflater().inflate(R.layout.listview_foot_loading,
				null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) view_load.findViewById(R.id.progress);
		lv_wd.setOnItemClickListener(this);
		lv_wd.setOnScrollListener(this);
		lv_wd.addFooterView(view_load);
		lv_wd.setAdapter(adapter);
		AakTaskload(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_right:
			ScreenSwitch.switchActivity(this, AskSearActuivity.class, null);
			break;
		case R.id.btn_right1:
			ScreenSwitch.switchActivity(this, MeAakActivity.class, null);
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

	/**
	 * 查询页第二栏返回100：按关键字和起止日期从第一页重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the screen closes without a result, and other result codes leave the
		// list unchanged.
		if (resultCode == 100 && data != null) {
			Bundle bundle = data.getExtras();
			ask_gjz = bundle.getString("ask_gjz");
			ask_kssj = bundle.getString("ask_kssj");
			ask_jssj = bundle.getString("ask_jssj");
			type = InterfaceConst.wende_gj;
			page = 1;
			isLoad = true;
			lists.clear();
			// The keyword goes to the adapter together with the cleared list before the new page 1
			// is requested.
			adapter.setEditStr(ask_gjz);
			adapter.notifyDataSetChanged();
			tv_loading.setText(getString(R.string.listview_loading));
			progressBar.setVisibility(View.VISIBLE);
			AakTaskload(type);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount includes the footer: with 20 rows the count is 21, so a last visible
			// position of 20 triggers page 2.
			if (lv_wd.getLastVisiblePosition() == (lv_wd.getCount() - 1)) {
				if (isLoad) {
					page++;
					AakTaskload(type);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void AakTaskload(int tag) {
		// 一次只取一页，下一页等这一页回来再取
		isLoad = false;
		NetParameters param = new NetParameters();
		param.addParam("requestype", "get");
		// Rows are requested by range; page 3 asks for rows 41 to 60, that is (3-1)*20+1 and 3*20.
		param.addParam("url",
				String.format(InterfaceUrl.WD, (page - 1) * 20 + 1, page * 20) + "&");
		if (tag == InterfaceConst.wende_gj) {// 关键字查询
			param.addParam("keyword", ask_gjz);
			param.addParam("starttime", ask_kssj);
			param.addParam("endtime", ask_jssj);
		}
		new NetRequestInterfaceImp().dorequest(param, new NetResponseListener() {

			@Override
			public void onException(Exception exception, int tag) {
				// isLoad stays false after an error, so scrolling does not retry; a new search or
				// reopening the screen starts over.
				tv_loading.setText(getString(R.string.no_network_connection_toast));
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onComplete(Object object, int tag) {
				if (tag != type) {// 查询条件已变，丢弃旧的回复
					return;
				}
				// Page 1 replaces any earlier rows, so a reply to a new search never mixes with
				// the previous results.
				if (page == 1) {
					lists.clear();
				}
				addData(ParseJsonUtile.getInstance().parseAsk(object.toString()));
			}
		}, this, tag);
	}

	public void addData(List<ResultVo> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// 不足20条即最后一页
		if (list.size() < 20) {
			tv_loading.setText(getString(R.string.nomore));
			progressBar.setVisibility(View.GONE);
		} else {
			// Only a full page allows the next scroll to the bottom to request more.
			isLoad = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Object object = adapterView.getItemAtPosition(position);
		// 底部的加载行不是办件
		if (object instanceof ResultVo) {
			ResultVo vo = (ResultVo) object;
			Bundle bundle = new Bundle();
			// The case's link, title and handling time are passed on to the detail screen.
			bundle.putString("url", vo.getHref());
			bundle.putString("title", vo.getBt());
			bundle.putString("time", vo.getBlsj());
			ScreenSwitch.switchActivity(this, AskInfoActivity.class, bundle);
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
