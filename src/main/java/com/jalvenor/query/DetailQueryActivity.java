/*
 * Shows one service branch's live queue figures and three swipeable chart pages for it, using the
 * branch_id, branch_name and ext_id passed in the launching Intent. Each request goes out through
 * JalveNorRequest with this activity as the delegate. Replies come back to requestSuccess, which
 * picks a parser by the response method name. The parsers decode the GBK XML with dom4j into the
 * shared maps and the ticket list, and a refresh method then redraws from that state. A
 * realtime-info reply also triggers a request for the daily history, so the bar chart is refreshed
 * each time the live figures are.
 */
package com.jalvenor.query;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.jalvenor.adapter.ViewFlowAdapter;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.bean.TodayTicketInfo;
import com.jalvenor.booking.TicketGroupSelectActivity;
import com.jalvenor.conf.Constant;
import com.jalvenor.conf.SettingActivity;
import com.jalvenor.mycenter.LoginActivity;
import com.jalvenor.mycenter.UserInfoActivity;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.util.AsynImageLoader;
import com.util.UCache;
import com.view.BarChart;
import com.view.CurveChart2;
import com.widget.toast.ToastWidget;
import com.widget.viewflow.TitleFlowIndicator;
import com.widget.viewflow.ViewFlow;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 详细信息查询界面
 * 
 */
public class DetailQueryActivity extends Activity implements
		FSHttpResponseDelegate {

	// 不解析外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		// Hands the parser an empty reader for every external entity, so the system id in a
		// DOCTYPE or entity declaration is never opened.
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	TextView tv_name, tv_info1, tv_info2, tv_info3, tv_info4, tv_info5, tv_info6;
	Button btn_back, btn_book, btn_refresh;
	BarChart bc;
	CurveChart2 cv2;
	/**
	 * Holds the attributes of the realtime reply's last item. It is read by refreshView and by the
	 * page-1 switch for image_url.
	 */
	Map<String, String> branchInfo = new HashMap<String, String>();
	/**
	 * Keyed by the day attribute string, read as "1" to "31" by refreshPage1. The map is never
	 * cleared, so days from an earlier reply stay until a later reply replaces them.
	 */
	HashMap<String, String> historyWaitTimeByDayRealMap = new HashMap<String, String>();
	HashMap<String, String> historyWaitTimeByDayHistoryMap = new HashMap<String, String>();
	HashMap<String, String> todayWaitCountDistributioMap = new HashMap<String, String>();
	/**
	 * Rebuilt as 66 ten-minute slots from 8:00 to 18:50 before each non-empty ticket reply is
	 * applied, then read in that order by refreshPageLeft.
	 */
	List<TodayTicketInfo> todayTicketInfoList = new ArrayList<TodayTicketInfo>();
	/**
	 * branch_id keys the realtime and ticket requests, while ext_id keys the daily-history
	 * request.
	 */
	String branch_id, branch_name, ext_id;
	/**
	 * The pages are added as page1, page2, page3, which lines up with the switch listener's
	 * positions 0 (bar chart), 1 (image and time) and 2 (curve chart).
	 */
	final ArrayList<View> pages = new ArrayList<View>();
	private View page1, page2, page3;
	private ViewFlow viewflow;
	private ViewFlowAdapter adapter;
	private ImageView iv_show;
	private TextView tv_currenttime;
	private AsynImageLoader imageLoader;
	/**
	 * onCreate pins this to GMT+08:00, so the shown clock does not follow the device's time zone.
	 */
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailquery);
		// loadData must run before initView, because initView shows branch_name, which only
		// loadData reads from the Intent.
		loadData();
		initView();
		imageLoader = new AsynImageLoader();
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
	}

	/**
	 * A missing key is concatenated as the text "null" inside the brackets. The realtime figures
	 * chain a daily-history request, so refreshPage1 runs again when that reply arrives.
	 */
	public void refreshView() {
		tv_name.setText(branchInfo.get("branch_name"));
		tv_info1.setText("当前等候 [" + branchInfo.get("wait_count") + "] 人");
		tv_info2.setText("办理中 [" + branchInfo.get("dealing_count")
				+ "] 人");
		tv_info3.setText("办结 [" + branchInfo.get("finish_count") + "] 人");
		tv_info4.setText("在线窗口 ["
				+ branchInfo.get("online_window_count") + "] 个");
		tv_info5.setText("最长等候 ["
				+ branchInfo.get("max_wait_time") + "] 分钟");
		tv_info6.setText("平均等候 ["
				+ branchInfo.get("avg_wait_time") + "] 分钟");

		Calendar calendar = Calendar.getInstance();
		tv_currenttime.setText(format.format(calendar.getTime()));

		JalveNorRequest.getHistoryWaitTimeByDay(ext_id, this);

		imageLoader.showImageAsyn(iv_show, branchInfo.get("image_url"),
				R.drawable.loadfailed_pic);

	}

	/**
	 * Redraws the bar chart from the two daily maps.
	 */
	public void refreshPage1() {
		Calendar calendar = Calendar.getInstance();
		tv_currenttime.setText(format.format(calendar.getTime()));

		// Slot i holds day i+1, so index 0 is day "1" and index 30 is day "31".
		int[] real_data = new int[31];
		int[] history_data = new int[31];
		for (int i = 0; i < 31; i++) {
			String real_wait_time = historyWaitTimeByDayRealMap.get(Integer
					.toString(i + 1));
			String history_wait_time = historyWaitTimeByDayHistoryMap
					.get(Integer.toString(i + 1));
			try {
				real_data[i] = Integer.parseInt(real_wait_time);
				history_data[i] = Integer.parseInt(history_wait_time);

			} catch (Exception e) {
				real_data[i] = 0;
				history_data[i] = 0;
			}
		}
		bc.setData(real_data, history_data);
		bc.invalidate();
	}

	/**
	 * Asks for the daily history again and redraws the curve chart from the slot counts already
	 * held. Before the first ticket reply the list is empty, so the chart gets no points.
	 */
	public void refreshPageLeft() {
		Calendar calendar = Calendar.getInstance();
		tv_currenttime.setText(format.format(calendar.getTime()));

		JalveNorRequest.getHistoryWaitTimeByDay(ext_id, this);

		// 今日取票情况
		List<Integer> ticketList = new ArrayList<Integer>();
		for (int i = 0; i < todayTicketInfoList.size(); i++) {
			ticketList.add(todayTicketInfoList.get(i).getCount());
		}
		cv2.setData(ticketList);
		cv2.invalidate();
	}

	/**
	 * Page 0 reloads the daily history under a progress dialog. Page 1 only refreshes the time and
	 * image from cached data, and page 2 asks for today's ticket distribution.
	 */
	ViewFlow.ViewSwitchListener switchlistener = new ViewFlow.ViewSwitchListener() {
		public void onSwitched(View view, int position) {

			switch (position) {
			case 0:

				// The dialog is closed by requestSuccess or requestFail, whichever answers the
				// history request.
				CustomProgressDialog.createDialog(DetailQueryActivity.this)
						.setMessage("正在加载...");
				CustomProgressDialog.showDialog();

				// 按天获取历史等候时间
				JalveNorRequest.getHistoryWaitTimeByDay(ext_id,
						DetailQueryActivity.this);
				break;
			case 1:

				Calendar calendar = Calendar.getInstance();
				tv_currenttime.setText(format.format(calendar.getTime()));

				imageLoader.showImageAsyn(iv_show,
						branchInfo.get("image_url"), R.drawable.loadfailed_pic);

				break;
			case 2:
				// 今日取票情况
				JalveNorRequest.getTodayTicketDistribution(branch_id,
						DetailQueryActivity.this);
				break;
			}

		}
	};

	android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		public void onClick(View v) {
			final int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				break;

			// Only the realtime request is sent here, and its reply chains the daily-history
			// request through refreshView.
			case R.id.btn_refresh:
				CustomProgressDialog.createDialog(DetailQueryActivity.this)
						.setMessage("正在加载...");
				CustomProgressDialog.showDialog();
				// 获取网点的实时信息
				JalveNorRequest.getBranchRealtimeInfo(branch_id,
						DetailQueryActivity.this);
				break;

			case R.id.btn_book:
				// 未登录时先登录，与首页预约入口相同
				if (!ToolUtil.getLoginCache(DetailQueryActivity.this)) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					ScreenSwitch.switchActivity(DetailQueryActivity.this,
							RegisterActivity.class, bundle);
					break;
				}
				// Book's setters are called on the class, so the taxpayer code and branch are held
				// outside this activity for the booking screens. The branch is also passed in the
				// Intent.
				Book.setTaxpayerCode(ToolUtil.getLoginCacheSwglm(DetailQueryActivity.this));
				Book.setBranch_id(branch_id);
				Book.setBranch_name(branch_name);
				Intent intent = new Intent();
				intent.putExtra("branch_id", branch_id);
				intent.putExtra("branch_name", branch_name);
				intent.setClass(DetailQueryActivity.this,
						TicketGroupSelectActivity.class);
				startActivityForResult(intent, Constant.REQUEST_CODE);
				break;
			}
		}
	};

	/**
	 * Binds the header views and click handlers, then inflates the three chart pages and hands
	 * them to the ViewFlow with its title indicator.
	 */
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_book = (Button) findViewById(R.id.btn_book);

		btn_back.setOnClickListener(listener);
		btn_book.setOnClickListener(listener);
		tv_name.setText(branch_name);

		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(listener);

		tv_info1 = (TextView) findViewById(R.id.tv_info1);
		tv_info2 = (TextView) findViewById(R.id.tv_info2);
		tv_info3 = (TextView) findViewById(R.id.tv_info3);
		tv_info4 = (TextView) findViewById(R.id.tv_info4);
		tv_info5 = (TextView) findViewById(R.id.tv_info5);
		tv_info6 = (TextView) findViewById(R.id.tv_info6);

		page1 = LayoutInflater.from(this).inflate(R.layout.detailquery_page1,
				null);
		page2 = LayoutInflater.from(this).inflate(R.layout.detailquery_page2,
				null);
		page3 = LayoutInflater.from(this).inflate(R.layout.detailquery_page3,
				null);
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		// The pages are inflated with no parent and are not in the content view, so their children
		// have to be looked up on each page rather than on the activity.
		iv_show = (ImageView) page2.findViewById(R.id.iv_show);
		tv_currenttime = (TextView) page2.findViewById(R.id.tv_currenttime);
		bc = (BarChart) page1.findViewById(R.id.bc_chart);
		cv2 = (CurveChart2) page3.findViewById(R.id.cc_chart);

		viewflow = (ViewFlow) findViewById(R.id.viewflow);

		adapter = new ViewFlowAdapter(this, pages);
		viewflow.setAdapter(adapter, 1);

		TitleFlowIndicator indicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
		indicator.setTitleProvider(adapter);
		viewflow.setFlowIndicator(indicator);
		viewflow.setOnViewSwitchListener(switchlistener);
	}

	/**
	 * Also run from the refresh menu item, where it reads the same Intent extras again and repeats
	 * the realtime request under a new progress dialog.
	 */
	public void loadData() {
		if (this != null) {
			synchronized (this) {
				CustomProgressDialog.createDialog(DetailQueryActivity.this)
						.setMessage("正在加载...");
				CustomProgressDialog.showDialog();

				branch_id = this.getIntent().getStringExtra("branch_id");
				branch_name = this.getIntent().getStringExtra("branch_name");
				ext_id = this.getIntent().getStringExtra("ext_id");

				// 获取网点的实时信息
				JalveNorRequest.getBranchRealtimeInfo(branch_id, this);
			}
		}
	}

	/**
	 * Copies code, message and server_time into a header object. If server_time does not parse,
	 * the stack trace is printed and the header is returned without a server time.
	 */
	private ResponseCommonHeader parseHeader(Element rootEl) {
		ResponseCommonHeader rch = new ResponseCommonHeader();
		rch.setCode(rootEl.elementText("code"));
		rch.setMessage(rootEl.elementText("message"));
		String dateStr = rootEl.elementText("server_time");
		try {
			Date date = Server.ServerTimeFormat.parse(dateStr);
			rch.setServertime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rch;
	}

	/**
	 * 解析获取网点的实时统计信息返回
	 */
	private boolean parseBranchRealtimeInfoResponse(InputStream is) {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = null;
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			// 应答报文头
			this.parseHeader(rootEl);
			Element datael = rootEl.element("data");
			@SuppressWarnings("unchecked")
			List<Element> itemElList = datael.elements("item");
			if ((itemElList != null) && (itemElList.size() > 0)) {
				for (Element element : itemElList) {
					branchInfo.put("branch_id",
							element.attributeValue("branch_id"));
					branchInfo.put("branch_name",
							element.attributeValue("branch_name"));
					branchInfo.put("wait_count",
							element.attributeValue("wait_count"));
					branchInfo.put("max_wait_time",
							element.attributeValue("max_wait_time"));
					branchInfo.put("avg_wait_time",
							element.attributeValue("avg_wait_time"));
					branchInfo.put("dealing_count",
							element.attributeValue("dealing_count"));
					branchInfo.put("finish_count",
							element.attributeValue("finish_count"));
					branchInfo.put("online_window_count",
							element.attributeValue("online_window_count"));

					String imageUrl = element.attributeValue("image_url");
					Log.i("log", "imageUrl:  " + imageUrl);
					branchInfo.put("image_url", imageUrl);
				}
				return true;
			} else {
				Log.w(getClass().toString(), "返回数据为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 按天的历史等候时间情况
	 */
	private boolean parseHistoryWaitTimeByDayResponse(InputStream is) {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = null;
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			// 应答报文头
			this.parseHeader(rootEl);
			Element datael = rootEl.element("data");
			@SuppressWarnings("unchecked")
			List<Element> itemElList = datael.elements("item");
			if ((itemElList != null) && (itemElList.size() > 0)) {
				for (Element element : itemElList) {
					String key = element.attributeValue("day");
					if (key != null) {
						historyWaitTimeByDayRealMap.put(key,
								element.attributeValue("real_wait_time"));
						historyWaitTimeByDayHistoryMap.put(key,
								element.attributeValue("history_wait_time"));
					}
				}
				return true;
			} else {
				Log.w(getClass().toString(), "数据返回列表为空!");

				Log.i("Log", "本月图表:  itemElList.size() " + itemElList.size()
						+ "  itemElList.ToString" + itemElList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 获得今日排队人数分布情况
	 */
	private boolean parseTodayWaitCountDistributionResponse(InputStream is) {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = null;
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			// 应答报文头
			this.parseHeader(rootEl);
			Element datael = rootEl.element("data");
			@SuppressWarnings("unchecked")
			List<Element> itemElList = datael.elements("item");
			if ((itemElList != null) && (itemElList.size() > 0)) {
				for (Element element : itemElList) {
					String key = element.attributeValue("hour");
					if (key != null) {
						todayWaitCountDistributioMap.put(key,
								element.attributeValue("wait_count"));
					}
				}
				return true;
			} else {
				Log.w(getClass().toString(), "返回数据为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 获得今日取票情况
	 */
	private boolean parseTodayTicketDistributionResponse(InputStream is) {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = null;
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			// 应答报文头
			this.parseHeader(rootEl);
			Element datael = rootEl.element("data");
			@SuppressWarnings("unchecked")
			List<Element> itemElList = datael.elements("item");
			if ((itemElList != null) && (itemElList.size() > 0)) {
				// The counts are reset only when items exist, so an empty reply keeps the previous
				// distribution.
				resetTodayTicketCountList();
				for (Element element : itemElList) {

					String hour = element.attributeValue("curr_hour");
					String minute = element.attributeValue("curr_minute");
					String ticket_count = element
							.attributeValue("ticket_count");
					for (int i = 0; i < todayTicketInfoList.size(); i++) {
						TodayTicketInfo info = todayTicketInfoList.get(i);
						if (info.getHour().equals(hour)
								&& info.getMinute().equals(minute)) {
							info.setCount(Integer.parseInt(ticket_count));
						}
					}
				}

				return true;
			} else {
				Log.w(getClass().toString(), "返回数据为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds 11 hours (8 to 18) times 6 minutes (0 to 50 in steps of 10), which is 66 slots, each
	 * starting at count 0.
	 */
	private void resetTodayTicketCountList() {
		todayTicketInfoList.clear();
		for (int i = 8; i <= 18; i++) {
			for (int j = 0; j < 60; j += 10) {
				TodayTicketInfo info = new TodayTicketInfo(
						String.valueOf(i),
						String.valueOf(j), 0);
				todayTicketInfoList.add(info);
			}
		}
	}

	/**
	 * Closes the progress dialog first, then parses the reply by method name and redraws only when
	 * the parser returns true. The wait-count distribution and unknown method names are ignored,
	 * but the stream is still closed.
	 */
	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();

		InputStream is = new ByteArrayInputStream(
				response.getResponseByByte());
		if ("getBranchRealtimeInfoResponse"
				.equals(responseMethod)) { // 返回网点的实时统计信息
			if (this.parseBranchRealtimeInfoResponse(is)) {
				this.refreshView();
			}
		} else if ("getHistoryWaitTimeByDayResponse"
				.equals(responseMethod)) { // 按天的历史等候时间情况
			if (this.parseHistoryWaitTimeByDayResponse(is)) {
				this.refreshPage1();
			}
		} else if ("getTodayWaitCountDistributionResponse"
				.equals(responseMethod)) { // 今日排队人数分布情况，不处理
		} else if ("getTodayTicketDistributionResponse"
				.equals(responseMethod)) { // 获得今日取票情况
			if (this.parseTodayTicketDistributionResponse(is)) {
				this.refreshPageLeft();
			}
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!DetailQueryActivity.this
						.isFinishing()) {
					ActivtyUtil.showAlert(
							DetailQueryActivity.this, "出错",
							"网络异常", "确定");
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Releases the image loader that refreshView and the page-1 switch use.
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Returns true for every item, including ones that match no case. The login item checks
	 * Taxpayer.isLogin, while booking checks ToolUtil.getLoginCache.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.menuitem_login:
			if (!Taxpayer.isLogin) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);
			} else {
				ToastWidget.DisplayToast(this, "你已经登陆！");
			}
			break;
		case R.id.menuitem_userinfo:
			Intent intent = new Intent(this, UserInfoActivity.class);
			this.startActivity(intent);
			break;
		case R.id.menuitem_refresh:
			loadData();
			break;
		case R.id.menuitem_setting:
			intent = new Intent(this, SettingActivity.class);
			this.startActivity(intent);
			break;
		// Confirming clears UCache before ending the process with System.exit, and cancelling only
		// dismisses the dialog.
		case R.id.menuitem_exit:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("是否退出?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UCache.clearCache();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process
									.myPid());
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog ad = builder.create();
			ad.show();
			break;
		}
		return true;
	}
}
