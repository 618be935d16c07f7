/*
 * Shows a taxpayer's current booking, which is fetched over HTTP as GBK-encoded XML, and lets the
 * user cancel it, go to branch selection to book again or change it, and set a reminder alarm
 * before the booking starts. onCreate picks a path from the intent's "flag" extra. With "modify"
 * or "add" it renders the booking already held in the static Book fields and then reloads it from
 * the server. With any other flag it first checks the taxpayer and only loads bookings if the
 * taxpayer may book. Every server reply arrives in requestSuccess, which passes it by response
 * method name to one parser; the parsers fill Book and the ConfigData lists, and refreshView reads
 * them back into the views.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.Booking;
import com.jalvenor.bean.BookingOperation;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.conf.Constant;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.widget.alarmclock.AlarmHelper;
import com.widget.alarmclock.ObjectPool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 我的预约
 */
public class MyBookingActivityNew extends Activity implements FSHttpResponseDelegate {
	/**
	 * Minutes after a booking's end before a new booking is allowed; refreshView adds it to the
	 * end time, so an end of 10:30:00 shows 11:00:00 in the missed-booking text.
	 */
	public static final int DELAY_TIME = 30;
	/**
	 * Key sent to getSysPropByKey; its reply is handled in requestSuccess under
	 * "getbykeyResponse".
	 */
	private static final String PARENT_BRANCH_PROP_KEY = "parent_branch";
	// 返回按钮
	private Button btn_back;
	// 修改按钮
	private Button btn_next;
	// 取消按钮
	private Button btn_cancel;

	// 预约日期
	private TextView txt_booking_date;
	// 预约时间
	private TextView txt_booking_time;
	// 营业厅分局
	private TextView txt_booking_branchname;
	// 排队上班日期
	private TextView txt_booking_startdate;
	// 排队上班起始结束时间
	private TextView txt_booking_start_end_time;
	// 办理业务
	private TextView txt_booking_opera;
	// 预约状态
	private TextView txt_booking_status;
	// 备注信息
	private TextView txt_booking_remark;

	// 开启/关闭 提醒
	private ToggleButton tbn_noti;
	// 提醒提前时间
	private EditText edt_booking_alert_time;

	/**
	 * The message view and the scroll view are toggled as a pair: when loading fails or the
	 * taxpayer may not book, the message is shown and the booking details are hidden.
	 */
	private TextView txt_mybooking_msg;
	private ScrollView scl_mybooking_scrool;

	/**
	 * Intent extras; onCreate and refreshView both read its "flag" entry to decide whether this
	 * screen was opened right after adding a booking.
	 */
	Bundle bundle = null;
	private boolean bCancel = false;
	// 上次返回的数据表明没有有效预约 (不是解析出错)
	private boolean bNoBooking = false;

	/**
	 * One pattern is used both to parse the server's time attributes and to format times for
	 * display; the display code relies on its fixed layout, where characters 0 to 10 are the date
	 * and 11 to 19 are HH:mm:ss.
	 */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets Constant.RESULT_CODE as the default result so the caller gets it however this
		// screen closes; the cancel dialog later replaces it with RESULT_OK.
		this.setResult(Constant.RESULT_CODE, null);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mybooking2);
		// -1 means the parent branch has not been fetched yet; the reply handler moves it off -1
		// even when the value is missing, so later screens skip the request.
		if (ConfigData.parentBranchId == -1) {
			// 获取父级网点id
			JalveNorRequest.getSysPropByKey(PARENT_BRANCH_PROP_KEY, this);
		}
		// initView must run before any view field is touched, including the setEnabled call just
		// below.
		initView();
		// 默认，提刻文本框不可编辑
		edt_booking_alert_time.setEnabled(false);

		bundle = this.getIntent().getExtras();
		// With "modify" or "add", Book already holds the booking just saved, so refreshView
		// renders it at once and loadData then replaces it with the server's copy.
		if ("modify".equals(bundle.getString("flag"))) {// 刷新页面数据
			// 重新取预约信息
			refreshView();
			loadData();

			Toast.makeText(this, "预约记录修改成功!", Toast.LENGTH_LONG).show();

		} else if ("add".equals(bundle.getString("flag"))) {
			// 刷新页面数据
			refreshView();
			loadData();

			Toast.makeText(this, "增加预约记录成功!", Toast.LENGTH_LONG).show();
		}
		// 从网页预约信息查询，查询纳税人权限
		else {
			// Bookability stays false and the modify button stays hidden until getTaxpayerResponse
			// confirms the taxpayer may book; requestSuccess then shows the button and loads
			// bookings.
			Book.setBookable(false);
			btn_next.setVisibility(View.GONE);
			// 从请求数据中获取纳税人代码
			Book.setTaxpayerCode(bundle.getString("taxpayer_code"));

			txt_mybooking_msg.setVisibility(View.VISIBLE);
			txt_mybooking_msg.setText("正在获取纳税人信息...");
			JalveNorRequest.getTaxpayer(Book.getTaxpayerCode(), this);
		}

	}

	/**
	 * 提醒开关选择入口函数
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		// Turning the switch on needs a lead time in minutes in the edit field, which must parse
		// as an int; the alarm fires at the booking start minus that many minutes, so a 09:00
		// start with "15" rings at 08:45. The switch state is saved under "isChecked" in the
		// "feedBack" preferences and restored after bookings load.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences feedBack = getSharedPreferences("feedBack", Context.MODE_PRIVATE);
			if (isChecked) {
				feedBack.edit().putBoolean("isChecked", true).commit();
				if (edt_booking_alert_time.getText() != null
						&& !"".equals(edt_booking_alert_time.getText().toString())) {
					String time_str = edt_booking_alert_time.getText().toString();
					int time = Integer.parseInt(time_str);
					Date alertTime = org.apache.commons.lang.time.DateUtils.addMinutes(Book.getBooktimeseg_start(),
							-time);
					ObjectPool.mAlarmHelper.openAlarm(ObjectPool.ALARM_ID, alertTime.getTime());
					edt_booking_alert_time.setEnabled(false);
					System.out.println("event at here add " + isChecked);
				} else {
					Toast.makeText(MyBookingActivityNew.this, "时间不能为空!", Toast.LENGTH_SHORT).show();
					tbn_noti.setChecked(false);
					// 在监听器内取消选中不会再回调监听器，这里直接让提前时间可以填写
					edt_booking_alert_time.setEnabled(true);
				}
			} else {
				// Turning the switch off closes the alarm under the shared ALARM_ID and lets the
				// lead time be edited again.
				feedBack.edit().putBoolean("isChecked", false).commit();
				ObjectPool.mAlarmHelper.closeAlarm(ObjectPool.ALARM_ID);
				System.out.println("event at here remove " + isChecked);
				edt_booking_alert_time.setEnabled(true);
			}
		}
	};
	/**
	 * 
	 * 描述：创建监听器, 按钮监听器
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; the three buttons share this one listener.
			switch (v.getId()) {
			// 返回
			case R.id.tb_btn_back:
				finish();
				break;
			case R.id.tb_btn_next: {
				Intent intent = new Intent();
				intent.setClass(MyBookingActivityNew.this, BranchSelectActivity.class);
				// Opens branch selection without a "state" extra, unlike the rebooking paths
				// elsewhere, which pass "add".
				startActivityForResult(intent, Constant.REQUEST_CODE);
				break;
			}
			case R.id.tb_btn_cancel: {
				new AlertDialog.Builder(MyBookingActivityNew.this).setTitle("取消预约").setMessage("您确定取消预约?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// The result is set before the request is sent; whether the cancel
								// worked is only known later in requestSuccess under
								// "modifyBookingStatusResponse".
								setResult(Activity.RESULT_OK);
								JalveNorRequest.modifyBookingStatus(Book.getBookingId(), MyBookingActivityNew.this);
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Log.w("System.shit", "-------not");
							}
						}).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/** 初始化网页控件 **/
	@SuppressWarnings("deprecation")
	private void initView() {
		btn_back = (Button) this.findViewById(R.id.tb_btn_back);
		btn_back.setOnClickListener(clickListener);
		btn_next = (Button) this.findViewById(R.id.tb_btn_next);
		btn_next.setOnClickListener(clickListener);
		btn_cancel = (Button) this.findViewById(R.id.tb_btn_cancel);
		btn_cancel.setOnClickListener(clickListener);

		tbn_noti = (ToggleButton) this.findViewById(R.id.tb_tn_remindswitch);
		tbn_noti.setOnCheckedChangeListener(changeListener);

		txt_booking_date = (TextView) this.findViewById(R.id.tb_mybooking_booking_date);
		txt_booking_time = (TextView) this.findViewById(R.id.tb_mybooking_booking_time);
		txt_booking_branchname = (TextView) this.findViewById(R.id.tb_mybooking_booking_branchname);
		txt_booking_startdate = (TextView) this.findViewById(R.id.tb_mybooking_booking_startdate);
		txt_booking_start_end_time = (TextView) this.findViewById(R.id.tb_mybooking_booking_start_end_time);
		txt_booking_opera = (TextView) this.findViewById(R.id.tb_txt_mybooking_booking_opera);
		txt_booking_remark = (TextView) this.findViewById(R.id.tb_txt_mybooking_booking_remark);
		txt_booking_status = (TextView) this.findViewById(R.id.tb_txt_mybooking_booking_status);

		edt_booking_alert_time = (EditText) this.findViewById(R.id.tb_et_remindtime);

		txt_mybooking_msg = (TextView) this.findViewById(R.id.tb_mybooking_msg);
		// 提示信息默认隐藏
		txt_mybooking_msg.setVisibility(View.INVISIBLE);
		scl_mybooking_scrool = (ScrollView) this.findViewById(R.id.tb_mybooking_scrool);
		scl_mybooking_scrool.setVisibility(View.VISIBLE);

		// The alarm helper is stored in the static ObjectPool and replaced each time the screen is
		// created; the switch listener reaches it through that field.
		ObjectPool.mAlarmHelper = new AlarmHelper(this);

	}

	/** 读取内容 **/
	private void loadData() {
		// The progress dialog is created on the UI thread and only when the screen is not
		// finishing; requestSuccess or requestFail closes it.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!MyBookingActivityNew.this.isFinishing()) {
					CustomProgressDialog.createDialog(MyBookingActivityNew.this).setMessage("正在加载预约信息...");
					CustomProgressDialog.showDialog();
				}
			}
		});
		// 根据纳税人获取预约信息
		JalveNorRequest.findValidBooking(Book.getTaxpayerCode(), this);
	}

	/**
	 *  
	 * 描述：刷新预约信息显示 
	 */
	private void refreshView() {
		// 此时应该没有提示内容
		txt_mybooking_msg.setVisibility(View.GONE);

		// Reads only the static Book fields, so they must already be filled; the start and end
		// times must be non-null because they are formatted below.
		String bookingDate = Book.getBookdate();
		String bookingTime = Book.getBooktime();
		Date bookingStartTime = Book.getBooktimeseg_start();
		Date bookingEndTime = Book.getBooktimeseg_end();
		int bookingLocked = Book.getLocked();
		// Locked 0 shows the cancel button and locked 1 hides both action buttons. Any other value
		// sends the user to book again, except right after adding a booking, when flag is "add".
		switch (bookingLocked) {
		case 0:
			txt_booking_status.setText("未锁定，可修改预约时间");
			btn_cancel.setVisibility(View.VISIBLE);
			break;
		case 1:
			txt_booking_status.setText("锁定，不可修改预约时间");
			btn_next.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		default:
			// 非新增时，跳转到营业厅界面重新预约
			if (!("add".equals(bundle.getString("flag")))) {
				Intent intent = new Intent();
				Book.setBooked(false);
				intent.putExtra("state", "add");
				intent.setClass(MyBookingActivityNew.this, BranchSelectActivity.class);
				startActivityForResult(intent, Constant.REQUEST_CODE);
			}
			break;
		}
		// 预约结束时间之后还需等待 DELAY_TIME 分钟才可再次预约
		String delayTimeStr = format.format(org.apache.commons.lang.time.DateUtils.addMinutes(bookingEndTime,
				DELAY_TIME));
		Date currentDay = new Date();
		if (currentDay.after(bookingEndTime)) {
			txt_booking_status.setText("已失约,请于" + delayTimeStr.substring(11, 19) + "后再重新预约");
			btn_next.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		}
		txt_booking_date.setText(bookingDate);
		txt_booking_time.setText(bookingTime);
		txt_booking_branchname.setText(Book.getBranch_name());
		String startTimeStr = format.format(bookingStartTime);
		String endTimeStr = format.format(bookingEndTime);
		// Takes the date part, characters 0 to 10, of the "yyyy-MM-dd HH:mm:ss" text; the next
		// line takes characters 11 to 19, the time part, from both the start and the end.
		txt_booking_startdate.setText(startTimeStr.subSequence(0, 10));
		txt_booking_start_end_time.setText(startTimeStr.subSequence(11, 19) + " 到 " + endTimeStr.substring(11, 19));

		txt_booking_opera.setText(Book.getIdtypeName());
		String remark = "暂无备注信息";
		// A null or empty remark shows the placeholder text instead.
		if (Book.getRemarks() != null && !"".equals(Book.getRemarks())) {
			remark = Book.getRemarks();
		}
		txt_booking_remark.setText(remark);
		// 列表数据显示出来
		scl_mybooking_scrool.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies the code, message and server_time elements into a new header; if server_time does not
	 * parse, the stack trace is printed and the server time is left unset.
	 */
	private ResponseCommonHeader parseHeader(Element rootEl) {
		ResponseCommonHeader rch = new ResponseCommonHeader();

		rch.setCode(rootEl.elementText("code"));
		rch.setMessage(rootEl.elementText("message"));

		// 获取服务器时间
		String dateStr = rootEl.elementText("server_time");

		try {
			java.util.Date date = Server.ServerTimeFormat.parse(dateStr);
			rch.setServertime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rch;
	}

	/** 解析改变预约状态请求返回数据 **/
	private boolean parseModifyBookingStatusResponse(InputStream is) {
		// 使用dom4j 解析
		SAXReader reader = new SAXReader();
		try {
			// Server replies are decoded as GBK before dom4j reads them.
			InputStreamReader doc_reader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(doc_reader);

			System.out.println(doc.asXML());

			Element rootEl = doc.getRootElement();

			// 解析头信息
			parseHeader(rootEl);

			// Returns true only when the data element's text is exactly "true"; a missing element,
			// any other text or any exception gives false.
			Element dataEl = rootEl.element("data");
			if (dataEl != null) {
				String isCancel = dataEl.getText();
				if ("true".equals(isCancel)) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	/** 解析根据纳税人获取预约列表请求数据 **/
	private boolean parseFindValidBookingResponse(InputStream is) {
		// Returns false in three cases. With no items, or when the chosen booking's status is 1, 2
		// or 3, bNoBooking is set so the caller starts a new booking. On any exception, including
		// a missing data element, bNoBooking stays false and the caller shows a load error.
		boolean flag = true;
		bNoBooking = false;
		ConfigData.mybookingList.clear();
		// 使用dom4j 解析
		SAXReader reader = new SAXReader();
		try {
			InputStreamReader doc_reader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(doc_reader);

			// 返回数据含预约密码和纳税人信息，不写入日志
			Log.i("log", "findValidBooking 返回已读取");

			Element rootEl = doc.getRootElement();

			// 解析头信息
			parseHeader(rootEl);

			Element dataEl = rootEl.element("data");
			@SuppressWarnings("unchecked")
			List<Element> itemEls = dataEl.elements("item");
			Date temDate = null;
			if (itemEls.size() == 0) {
				bNoBooking = true;
				Book.setBooked(false);
				Log.w(this.getClass().toString(), "返回的数据为空");
				return false;
			} else {
				// temDate is set from the first item only, so each later item is compared with the
				// first item's time, not the latest one seen. With times 10:00, 12:00 and 11:00,
				// Book ends up holding 11:00, the last item later than the first. Each item copied
				// into Book is also appended to mybookingList.
				for (Element item_el : itemEls) {
					// 第一条记录及预约时间晚于第一条记录的记录写入当前预约
					if (null == temDate) {
						temDate = format.parse(item_el.attributeValue("booking_time"));
						Book.setBooked(true);
						parseBookingInfo(item_el);
						Book.setBookingId(item_el.attributeValue("booking_id"));
						Book.setBranch_id(item_el.attributeValue("branch_id"));
						Book.setTaxpayerCode(item_el.attributeValue("taxpayer_code"));
						Book.setIdtypeId(item_el.attributeValue("idtype_id"));
						Book.setBookdate(item_el.attributeValue("booking_time").substring(0, 10));
						Book.setBooktime(item_el.attributeValue("booking_time").substring(11));
						Book.setBooktimeseg_start(format.parse(item_el.attributeValue("start_time")));
						Book.setBooktimeseg_end(format.parse(item_el.attributeValue("stop_time")));
						Book.setBranch_id(item_el.attributeValue("branch_id"));
						Book.setBranch_name(item_el.attributeValue("branch_name"));
						Book.setIdtypeName(item_el.attributeValue("idtype_name"));
						Book.setRemarks(item_el.attributeValue("remarks"));
						Book.setStatus(Integer.parseInt(item_el.attributeValue("status")));
						Book.setLocked(Integer.parseInt(item_el.attributeValue("locked")));
					}
					if (format.parse(item_el.attributeValue("booking_time")).after(temDate)) {
						Book.setBooked(true);
						parseBookingInfo(item_el);
						Book.setBookingId(item_el.attributeValue("booking_id"));
						Book.setBranch_id(item_el.attributeValue("branch_id"));
						Book.setTaxpayerCode(item_el.attributeValue("taxpayer_code"));
						Book.setIdtypeId(item_el.attributeValue("idtype_id"));
						Book.setBookdate(item_el.attributeValue("booking_time").substring(0, 10));
						Book.setBooktime(item_el.attributeValue("booking_time").substring(11));
						Book.setBooktimeseg_start(format.parse(item_el.attributeValue("start_time")));
						Book.setBooktimeseg_end(format.parse(item_el.attributeValue("stop_time")));
						Book.setBranch_id(item_el.attributeValue("branch_id"));
						Book.setBranch_name(item_el.attributeValue("branch_name"));
						Book.setIdtypeName(item_el.attributeValue("idtype_name"));
						Book.setRemarks(item_el.attributeValue("remarks"));
						Book.setStatus(Integer.parseInt(item_el.attributeValue("status")));
						Book.setLocked(Integer.parseInt(item_el.attributeValue("locked")));
					}
				}
				// 状态为1、2、3时视为未预约
				if (1 == Book.getStatus() || 2 == Book.getStatus() || 3 == Book.getStatus()) {
					bNoBooking = true;
					Book.setBooked(false);
					flag = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	// 根据纳税人代码check是否有有效的预约
	private boolean parseCheckValidBookingByTaxpayerResponse(InputStream is) {
		// Returns true only when at least one item exists and parseBookingOperations succeeds; any
		// exception leaves it false.
		boolean ret = false;
		ConfigData.mybookingList.clear();

		// 使用dom4j 解析
		SAXReader reader = new SAXReader();

		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);

			Element rootEl = doc.getRootElement();

			// 解析头信息
			parseHeader(rootEl);

			Element dataEl = rootEl.element("data");
			@SuppressWarnings("unchecked")
			List<Element> bookingEls = dataEl.elements("item");
			if (bookingEls != null && bookingEls.size() > 0) {
				for (Element el : bookingEls) {
					parseBookingInfo(el);
				}
				// The operations come from the same root's data element and are appended to
				// ConfigData.bookingoperationList; only mybookingList is cleared at the start of
				// this method.
				ret = parseBookingOperations(rootEl);
			} else {
				Log.w(this.getClass().toString(), "返回数据为空");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	// 保存预约信息
	private void parseBookingInfo(Element el) {
		// Stores each time both as the raw string and as a parsed Date. If a time fails to parse,
		// the remaining dates stay unset, but the booking is still added to mybookingList. Status
		// is kept as a string here, while Book keeps it as an int.
		Booking booking = new Booking();
		booking.setBooking_id(el.attributeValue("booking_id"));
		booking.setTaxpayer_code(el.attributeValue("taxpayer_code"));
		booking.setTaxpayer_name(el.attributeValue("taxpayer_name"));

		String startTimeStr = el.attributeValue("start_time");
		String stopTimeStr = el.attributeValue("stop_time");
		String bookingTimeStr = el.attributeValue("booking_time");
		booking.setStr_start_time(startTimeStr);
		booking.setStr_stop_time(stopTimeStr);
		booking.setStr_booking_time(bookingTimeStr);
		try {
			booking.setStart_time(format.parse(startTimeStr));
			booking.setStop_time(format.parse(stopTimeStr));
			booking.setBooking_time(format.parse(bookingTimeStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		booking.setIdtype_id(el.attributeValue("idtype_id"));
		booking.setIdtype_name(el.attributeValue("idtype_name"));
		booking.setBranch_id(el.attributeValue("branch_id"));
		booking.setBranch_name(el.attributeValue("branch_name"));
		booking.setStatus(el.attributeValue("status"));
		booking.setClient_id(el.attributeValue("client_id"));
		booking.setPwd(el.attributeValue("pwd"));
		booking.setRemarks(el.attributeValue("remarks"));

		ConfigData.mybookingList.add(booking);
	}

	// 保存办理业务信息
	private boolean parseBookingOperations(Element rootEl) {

		// Reads each "bookingoperations" child of data and turns its subtype_id and deal_count
		// attributes into one BookingOperation.
		Element dataEl = rootEl.element("data");
		@SuppressWarnings("unchecked")
		List<Element> operaListEls = dataEl.elements("bookingoperations");
		if (operaListEls != null) {
			for (Element opa_el : operaListEls) {
				BookingOperation bo = new BookingOperation();
				bo.setSubtype_id(opa_el.attributeValue("subtype_id"));
				bo.setDeal_count(opa_el.attributeValue("deal_count"));

				ConfigData.bookingoperationList.add(bo);
			}
			return true;
		} else {
			Log.w(this.getClass().toString(), "返回数据为空");

			return false;
		}

	}

	// 解析返回纳税人信息
	private boolean parseTaxpayerResponse(InputStream is) {
		// Returns true only when the first item's bookable attribute is "1". When it is not, or
		// when there is no item, the matching message is shown. On an exception the earlier
		// "fetching taxpayer" text stays on screen.
		SAXReader reader = new SAXReader();
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);

			Element rootEl = doc.getRootElement();

			// 解析头信息
			parseHeader(rootEl);

			Element dataEl = rootEl.element("data");

			Element itemEl = dataEl.element("item");
			if (itemEl != null) {
				String bookable = itemEl.attributeValue("bookable");
				if ("1".equals(bookable)) {

					Book.setBookable(true);
					return true;
				} else {
					// 设置消息
					txt_mybooking_msg.setText("您没有预约权限，请与管理员联系!");
					txt_mybooking_msg.setVisibility(View.VISIBLE);
					scl_mybooking_scrool.setVisibility(View.INVISIBLE);
					Book.setBookable(false);
					return false;
				}

			} else {
				// 设置消息
				txt_mybooking_msg.setText("无法获取纳税人信息!");
				txt_mybooking_msg.setVisibility(View.VISIBLE);
				scl_mybooking_scrool.setVisibility(View.INVISIBLE);
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		// Closes the progress dialog and wraps the response bytes once; each branch below parses
		// the same stream, which is closed after the dispatch.
		CustomProgressDialog.closeDialog();
		InputStream is = new ByteArrayInputStream(response.getResponseByByte());
		if ("modifyBookingStatusResponse".equals(responseMethod)) {
			// After a successful cancel the booking is marked as gone and branch selection opens
			// with "add" so the user can book again.
			if (this.parseModifyBookingStatusResponse(is)) {
				Book.setBooked(false);
				// 跳转到营业厅界面
				Intent intent = new Intent();
				intent.putExtra("state", "add");
				intent.setClass(MyBookingActivityNew.this, BranchSelectActivity.class);
				startActivityForResult(intent, Constant.REQUEST_CODE);
				// Alert
				Toast.makeText(this, "取消预约成功!", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(this, "取消预约失败!", Toast.LENGTH_LONG).show();
			}
		} else if ("findValidBookingResponse".equals(responseMethod)) {
			// 刷新预约数据
			if (this.parseFindValidBookingResponse(is)) {
				// 刷新预约数据
				refreshView();

				// After a successful load the button is relabelled for modifying, and the reminder
				// switch is restored from its saved state.
				btn_next.setText("修改");
				// 初始化bn_noti button的状态
				SharedPreferences feedBack = getSharedPreferences("feedBack", Context.MODE_PRIVATE);
				boolean isChecked = feedBack.getBoolean("isChecked", false);
				tbn_noti.setChecked(isChecked);

			} else {
				// 没有有效预约时去预约；返回数据读不出时显示出错
				if (bNoBooking) {
					// 跳转到营业厅界面
					Intent intent = new Intent();
					intent.putExtra("state", "add");
					intent.setClass(MyBookingActivityNew.this, BranchSelectActivity.class);
					startActivityForResult(intent, Constant.REQUEST_CODE);
				} else {
					// 设置消息
					txt_mybooking_msg.setText("加载数据失败！");
				}

				txt_mybooking_msg.setVisibility(View.VISIBLE);
				scl_mybooking_scrool.setVisibility(View.INVISIBLE);
			}
		} else if ("checkValidBookingByTaxpayerResponse".equals(responseMethod)) {

			if (!this.parseCheckValidBookingByTaxpayerResponse(is)) {
				// 设置消息
				txt_mybooking_msg.setText("加载数据失败！");
				txt_mybooking_msg.setVisibility(View.VISIBLE);
				scl_mybooking_scrool.setVisibility(View.INVISIBLE);
			}
		} else if ("getTaxpayerResponse".equals(responseMethod)) {
			// 解析返回纳税人信息
			if (this.parseTaxpayerResponse(is)) {
				// loadData runs only after the parser returned true, and that already requires
				// bookable to be "1".
				if (Book.getBookable()) {
					this.loadData();
					// 加载完毕后，显示修改按钮，修改按钮响应进入开始预约事件
					btn_next.setVisibility(View.VISIBLE);

				}
			}
		} else if ("getbykeyResponse".equals(responseMethod)) {
			// 设置父网点id
			ConfigData.parentBranchId = 0L;

			// 使用dom4j 解析
			SAXReader reader = new SAXReader();
			try {
				InputStreamReader streamReader = new InputStreamReader(is, "GBK");
				Document doc = reader.read(streamReader);

				Element rootEl = doc.getRootElement();

				Element dataEl = rootEl.element("Data");
				if (dataEl != null) {
					Element sysEl = dataEl.element("systemProperty");
					if (sysEl != null) {
						Element sysEl2 = sysEl.element("systemProperty");
						if (sysEl2 != null) {
							ConfigData.parentBranchId = Long.valueOf(sysEl2.attributeValue("value"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Closes the response stream after every branch, whichever response method arrived.
		try {
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		// Every failed request, whatever its method, ends with a network alert (shown only if the
		// screen is still open) and the load-failed message in place of the details.
		CustomProgressDialog.closeDialog();
		// 加载数据出错
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!MyBookingActivityNew.this.isFinishing()) {
					ActivtyUtil.showAlert(MyBookingActivityNew.this, "出错", "网络异常", "确定");
				}
			}
		});
		// 设置消息
		txt_mybooking_msg.setText("加载数据失败！");

		txt_mybooking_msg.setVisibility(View.VISIBLE);
		scl_mybooking_scrool.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only branch selection's return with Constant.RESULT_CODE closes this screen, passing the
		// same code up; any other result leaves it open.
		if (requestCode == Constant.REQUEST_CODE && resultCode == Constant.RESULT_CODE) {
			this.setResult(Constant.RESULT_CODE, null);
			finish();
		}
	}

}
