/*
 * Lets the user pick a day and a time slot for a booking at one branch, then sends it either as a
 * new booking or as a change to an existing one, chosen by Book.isBooked(). Free-place counts are
 * fetched one month at a time: loadData or a calendar page change asks for the first month, and
 * each reply handled in requestSuccess asks for the next month until monthsOfCalendar reaches
 * zero, when the calendar is redrawn with every collected day. Clicking a valid day asks for its
 * time slots, and that reply fills the spinner; Next then copies the chosen slot into the static
 * Book state and sends the add or the change. Replies are GBK-encoded XML parsed with dom4j, and a
 * confirmed add or change opens MyBookingActivityNew.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.syronia.TimeSliceBookInfo;
import com.syronia.TimeSpinnerAdapter;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.BookingDayRemain;
import com.jalvenor.bean.BookingTimeRemain;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.conf.Constant;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.widget.calendar.ICalendarCellClickCallBack;
import com.widget.calendar.MyCalendarView;
import com.widget.calendar.OnNextMonthCallBack;
import com.widget.calendar.OnPreMonthCallBack;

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
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 选择预约时间
 */
public class DateSelectActivity extends Activity implements FSHttpResponseDelegate,
		ICalendarCellClickCallBack {

	public static final String TAG = DateSelectActivity.class.getCanonicalName();

	private String branchId;

	private String branchName;

	private String idtypeId;

	/**
	 * Held statically and handed to the calendar view when initView builds it; onCreate fills it
	 * with the application's window service.
	 */
	public static WindowManager wm = null;

	public static WindowManager.LayoutParams wmParams = null;

	private Button btn_previous;

	private Button btn_next;

	private LinearLayout calendar_container; // 容放日历的容器

	private MyCalendarView calendar;

	private Spinner timeSpinner = null;

	/**
	 * Months still to load in the current chain of day-count requests. It comes from the calendar
	 * in initView or from a page-change callback, and drops by one for each accepted reply in
	 * requestSuccess. At zero the calendar is drawn, and any later day-count reply is dropped.
	 */
	private int monthsOfCalendar = 2;

	/**
	 * True only while the last clicked date has at least one free slot in the spinner; the Next
	 * button checks it before reading the spinner.
	 */
	private boolean bHaveSelectDate = false;

	// 当前日历显示的起始日期，在此基础上开始加载每个月的日历有效预约数
	private Date startTime = null;

	/**
	 * Formats the startTime/endTime request parameters and also the startTime text that
	 * requestSuccess looks for in a reply's URL, so both must keep the same pattern.
	 */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Day counts collected over every month of the current chain. It is cleared when a chain
	 * starts and handed to the calendar whole after the last month.
	 */
	private List<BookingDayRemain> bookingDayRemainList = new ArrayList<BookingDayRemain>();

	public void setTimeSpinnerVisibility(int visibility) {
		this.timeSpinner.setVisibility(visibility);
	}

	/**
	 * Free slots of the selected date, rebuilt on each time-slot reply and turned into spinner
	 * items by refreshView.
	 */
	private ArrayList<BookingTimeRemain> btrList = new ArrayList<BookingTimeRemain>();

	/** 左移一月监控器 */
	OnPreMonthCallBack onPreMonthCallBack = new OnPreMonthCallBack() {

		@Override
		public void loadRemainCount(Date startTimeOfCalendar, int monthsOfCalendar) {
			// Paging starts a new chain from the calendar's new start date, replacing any chain
			// still running.
			getRemainCount(startTimeOfCalendar, monthsOfCalendar);
		}

	};

	/** 右移一月监控器 */
	OnNextMonthCallBack onNextMonthDelegate = new OnNextMonthCallBack() {

		@Override
		public void loadRemainCount(Date startTimeOfCalendar, int monthsOfCalendar) {
			getRemainCount(startTimeOfCalendar, monthsOfCalendar);

		}
	};

	/** 日历格子点击监听器 */
	public void onCalendarCellClick(String schDateId, String bookdate, boolean isValidate) {
		// Every click clears the selection, so Next shows the prompt until a date is chosen: only a
		// valid cell records the date and asks for its time slots, and the date counts as chosen
		// once free slots for it arrive (requestSuccess).
		this.bHaveSelectDate = false;
		if (isValidate) {
			Book.setSchDateId(schDateId);
			Book.setBookdate(bookdate);
			// The reply comes back to requestSuccess as getBookingTimeRemainResponse, which sets
			// bHaveSelectDate and fills the spinner.
			JalveNorRequest.getBookingTimeRemain(branchId, idtypeId, schDateId, this);
		}
	}

	/**
	 * 按钮监听器
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_previous:
				finish();
				break;

			case R.id.btn_next:
				if (bHaveSelectDate) {
					// bHaveSelectDate is set only once the chosen date's free slots are in the
					// spinner, so the selected position is one of them.
					int position = timeSpinner.getSelectedItemPosition();

					TimeSliceBookInfo ti = (TimeSliceBookInfo) ((TimeSpinnerAdapter) timeSpinner
							.getAdapter()).getItem(position);

					// Store the chosen slot's start, end and id in Book, where submitBooking and
					// modifyBooking read them.
					if (ti != null) {
						Book.setBooktimeseg_start(ti.getStartTime());
						Book.setBooktimeseg_end(ti.getEndTime());
						Book.setTid(ti.getTid());

						Date currentDay = new Date();
						// An existing booking is changed; otherwise a new one is added. Either way
						// the slot must start after the device's current time, else the user is
						// told it has passed and nothing is sent.
						if (Book.isBooked()) {
							System.out.println(Book.isBooked());
							if (currentDay.before(Book.getBooktimeseg_start())) {
								modifyBooking();
								return;
							} else
								ActivtyUtil.showAlert(DateSelectActivity.this, "提示",
										"时间段已过，请重新选择时间段", "确定");
						} else {
						if (currentDay.before(Book.getBooktimeseg_start())) {
							submitBooking();
							return;
						} else
							ActivtyUtil.showAlert(DateSelectActivity.this, "提示",
									"时间段已过，请重新选择时间段", "确定");
					}
				}
				} else
					ActivtyUtil.showAlert(DateSelectActivity.this, "提示", "请选择预约日期和时间",
							"确定");
				break;

			case R.id.btn_refresh:
				// Refresh starts a day-count load from the first of the calendar's start month and
				// shows the loading dialog.
				loadData();
				break;
			}
		}
	};

	private OnItemSelectedListener timeSpinnerItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TimeSliceBookInfo ti =  (TimeSliceBookInfo)((TimeSpinnerAdapter)parent.getAdapter())
			.getItem(position);

			// Selecting an item only logs the slot; the Next button reads the spinner position
			// itself.
			Log.d(TAG, "TimeSpinner selected, startTime: "+ ti.getStartTime() +", endTime: "+ ti.getEndTime());
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		// Must be set before initView, which passes it to the calendar view.
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		// branch_id and tlg_id from the starting Intent decide which branch and booking type every
		// request from this screen asks about.
		branchId = getIntent().getStringExtra("branch_id");

		branchName = getIntent().getStringExtra("branch_name");

		idtypeId = getIntent().getStringExtra("tlg_id");

		Book.setIdtypeId(idtypeId);

		// Android requires requestWindowFeature to come before setContentView, and initView needs
		// the inflated layout.
		setContentView(R.layout.dateselect);

		initView();

		// loadData reads the calendar's start date, so it must run after initView has built the
		// calendar.
		loadData();

		// Hidden until a valid date's slots arrive.
		timeSpinner.setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化View
	 */
	public void initView() {

		btn_previous = (Button) findViewById(R.id.btn_previous);

		btn_next = (Button) findViewById(R.id.btn_next);

		btn_previous.setOnClickListener(listener);

		btn_next.setOnClickListener(listener);

		calendar_container = (LinearLayout) findViewById(R.id.calendar_container);

		// 创建日历
		calendar = new MyCalendarView(this, wm, this);

		// 设置日历控件的右移1月的监听器
		calendar.setOnNextMonthDelegate(onNextMonthDelegate);
		// 设置日历控件的左移1月的监听器
		calendar.setOnPreMonthCallBack(onPreMonthCallBack);

		calendar_container.addView(calendar);

		// 日历控制要显示的月数
		monthsOfCalendar = calendar.getMonthsOfCalendar();

		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		timeSpinner.setPromptId(R.string.choose_booking_time_title);
		timeSpinner.setOnItemSelectedListener(timeSpinnerItemSelectedListener);

	}

	/**
	 * 获取可预约的剩余数
	 */
	public void getRemainCount(Date startTimeOfCalendar, int monthsOfCalendar) {

		// The spinner is hidden while the new range loads.
		timeSpinner.setVisibility(View.GONE);

		bookingDayRemainList.clear();

		// Setting startTime and monthsOfCalendar restarts the chain: a reply still pending for an
		// earlier start fails the URL check in requestSuccess and is dropped.
		this.startTime = startTimeOfCalendar;

		this.monthsOfCalendar = monthsOfCalendar;

		// 当前获取月份的最后一天
		Date endTime = DateUtils.addDays(DateUtils.addMonths(startTimeOfCalendar, 1), -1);

		// Each request covers one month only; requestSuccess asks for the rest. With a start on
		// the first of a month, adding one month and taking away one day gives that month's last
		// day.
		JalveNorRequest.getBookingDayRemain(branchId, idtypeId, format.format(this.startTime), format
				.format(endTime), this);

	}

	/**
	 * 提交修改预约
	 */
	private void modifyBooking() {
		Book.setBooked(true);
		// The change carries Book's existing booking id together with the new slot, branch and
		// schedule-date ids; requestSuccess hands its reply to parseModifyBookingResponse.
		JalveNorRequest.modifyBooking(Book.getTaxpayerCode(), Book.getBookingId(), "", Book
				.getIdtypeId(), Book.getBooktimeseg_start(), Book.getBooktimeseg_end(), Book
				.getBranch_id(), Book.getTid(), Book.getSchDateId(), Book.getBookingresultList(),
				this);
	}

	/**
	 * 提交新预约到预约中心
	 */
	private void submitBooking() {
		// Book is marked as booked only when the reply brings the new booking
		// (parseAddBookingResponse), so a refused or failed add is tried again as an add.
		JalveNorRequest.addBooking(Book.getTaxpayerCode(), "", Book.getIdtypeId(), Book
				.getBooktimeseg_start(), Book.getBooktimeseg_end(), Book.getBranch_id(), Book
				.getTid(), Book.getSchDateId(), Book.getBookingresultList(), this);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (this != null) {
			synchronized (this) {

				// The first reply closes this dialog, through requestSuccess or requestFail.
				CustomProgressDialog.createDialog(this).setMessage("正在加载...");
				CustomProgressDialog.showDialog();

				bookingDayRemainList.clear();

				// 当前获取月份的第一天
				this.startTime = DateUtils.truncate(calendar.getCalStartDate().getTime(), Calendar.MONTH);

				// 当前获取月份的最后一天
				Date endTime = DateUtils.addDays(DateUtils.addMonths(startTime, 1), -1);

				// Starts the month-by-month chain; each accepted reply in requestSuccess moves
				// startTime forward by one month.
				JalveNorRequest.getBookingDayRemain(branchId, idtypeId, format.format(this.startTime), format
						.format(endTime), this);

			}
		}

	}

	// 刷新日历
	public void refreshCalendar(List<BookingDayRemain> bookingDayRemainList, boolean bLoaded) {
		// Passes the counts and a loaded flag to the calendar; after a failed load the callers
		// pass null and false.
		calendar.refreshCalendar(bookingDayRemainList, bLoaded);
	}

	// 刷新显示预约时间段
	public void refreshView() {
		// Builds one spinner item per free slot by joining the selected day with the slot's
		// HH:mm:ss times: a bookdate in yyyy-MM-dd form plus a start of 09:00:00 parses as nine
		// o'clock on that day.
		List<TimeSliceBookInfo> ts = new ArrayList<TimeSliceBookInfo>();

		for (int i = 0; i < btrList.size(); i++) {
			BookingTimeRemain btr = btrList.get(i);

			String sel_date = Book.getBookdate();
			System.out.println(sel_date);
			TimeSliceBookInfo ti = new TimeSliceBookInfo();
			// A slot whose joined text does not parse is left out of the spinner, and the rest of
			// the list is still built.
			try {
				Date startTime_date = DateUtils.parseDate(
						Book.getBookdate() + " " + btr.getStart_time(), 
						new String[] {"yyyy-MM-dd HH:mm:ss"});
				Date endTime_date = DateUtils.parseDate(
						Book.getBookdate() + " " + btr.getStop_time(),
						new String[] {"yyyy-MM-dd HH:mm:ss"});
				ti.setStartTime(startTime_date);
				ti.setEndTime(endTime_date);
				ti.setTid(btr.getTid());
				ti.setRemainCount(Integer.valueOf(btr.getRemain_count()));
				ts.add(ti);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		TimeSpinnerAdapter adapter = new TimeSpinnerAdapter(this, ts);
		// A new adapter replaces the old one each time, so the spinner shows only the latest
		// date's slots.
		timeSpinner.setAdapter(adapter);
		timeSpinner.setVisibility(View.VISIBLE);

	}

	/**
	 * 创建不加载外部实体的XML解析器
	 */
	private SAXReader newSafeReader() {
		SAXReader reader = new SAXReader();
		// Every external entity or DTD named in a reply resolves to empty text, so parsing reads
		// nothing beyond the reply bytes.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	/**
	 * 解析导出通用头部信息
	 * 
	 * @param rootEl
	 */
	private ResponseCommonHeader parseHeader(Element rootEl) {
		ResponseCommonHeader rch = new ResponseCommonHeader();
		rch.setCode(rootEl.elementText("code"));
		rch.setMessage(rootEl.elementText("message"));

		// An unparsable server_time is printed and left unset; code and message are still kept.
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
	 * 解析 getBookingDayRemainResponse
	 * 
	 * @param is
	 * @return
	 */
	private boolean parseBookingDayRemainResponse(InputStream is) {

		SAXReader reader = newSafeReader();
		try {
			// Replies are read as GBK text before XML parsing.
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document document = reader.read(streamReader);

			// 得到根元素
			Element rootEl = document.getRootElement();

			// 解析Code,Message和server_time
			parseHeader(rootEl);

			// 解析data节点
			Element dataEl = rootEl.element("data");

			// A reply without a data element throws here and ends in the catch, so the method
			// returns false.
			@SuppressWarnings("unchecked")
			List<Element> itemElList = dataEl.elements("item");

			// 如果该月的数据不为空,则继续获取并添加
			if (itemElList != null && itemElList.size() > 0) {

				for (int i = 0; i < itemElList.size(); i++) {
					Element itemEl = itemElList.get(i);
					BookingDayRemain bdr = new BookingDayRemain();

					// 返回标准日期(yyyy-MM-dd)
					String calDay = itemEl.attributeValue("cal_day");
					bdr.setCal_day(calDay);

					// 返回有效预约数
					String remainCount = itemEl.attributeValue("remain_count");
					bdr.setRemain_count(remainCount);

					// 是否放假
					String isHoliday = itemEl.attributeValue("work_default");
					bdr.setIsHoliday(isHoliday);

					String schDateId = itemEl.attributeValue("sch_date_id");
					bdr.setSchDateId(schDateId);

					// Items are appended, not replaced, so each month of a chain adds to the days
					// of the months before it.
					this.bookingDayRemainList.add(bdr);
				}
				return true;

			} else {
				System.out.println("-------------------返回的数据为空!");
				android.util.Log.w(this.getClass().toString(), "返回的数据为空!");
				// 该月还没有排班：没有可约的日子，但这个月已加载
				return true;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Reached only when reading or parsing failed; requestSuccess then draws the calendar as
		// not loaded.
		return false;
	}

	/**
	 * 解析 getBookingTimeRemainResponse
	 * 
	 * @param is
	 * @return
	 */
	private boolean parseBookingTimeRemainResponse(InputStream is) {

		// Cleared first, so a failed or empty reply leaves no slots from an earlier date.
		btrList.clear();

		SAXReader reader = newSafeReader();
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document document = reader.read(streamReader);

			// 得到根元素
			Element rootEl = document.getRootElement();

			// 解析Code,Message和server_time
			parseHeader(rootEl);

			// 解析data节点
			Element dataEl = rootEl.element("data");

			@SuppressWarnings("unchecked")
			List<Element> itemElList = dataEl.elements("item");
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Book.getBookdate() must use the same yyyy-MM-dd form for the same-day filtering to
			// apply.
			String today = sdf.format(new Date());
			// On the current day a slot must also start after now: at ten o'clock a 09:00:00 slot,
			// or one starting exactly now, is skipped, while a 14:00:00 slot is kept.
			if (today.equals(Book.getBookdate())) {
				// 如果数据不为空,则继续获取并添加
				if (itemElList != null && itemElList.size() > 0) {

					for (Element itemEl : itemElList) {

						// 返回预约起始时间(HH24:MI:SS)
						String startTime = itemEl.attributeValue("start_time");
						String date_time = Book.getBookdate() + " " + startTime;
						Date start_time = sdf2.parse(date_time);
						// 返回有效预约剩余数
						String remainCountStr = itemEl.attributeValue("remain_count");
						// 当天只保留尚未开始的时间段
						if ("0".equals(remainCountStr) || !start_time.after(new Date())) {
							continue;
						}

						BookingTimeRemain btr = new BookingTimeRemain();

						// 预约时间段id
						String tid = itemEl.attributeValue("tid");
						btr.setTid(tid);

						// 返回预约起始时间(HH24:MI:SS)
						btr.setStart_time(startTime);

						// 返回预约结束时间(HH24:MI:SS)
						String stopTime = itemEl.attributeValue("stop_time");
						btr.setStop_time(stopTime);

						btr.setRemain_count(remainCountStr);

						btrList.add(btr);
					}
					// Returns true even when every item was skipped, which is why requestSuccess
					// also checks btrList for emptiness.
					return true;

				} else
					android.util.Log.w(this.getClass().toString(), "返回数据为空");
			}
			else {
				// 如果数据不为空,则继续获取并添加
				if (itemElList != null && itemElList.size() > 0) {

					for (int i = 0; i < itemElList.size(); i++) {
						Element itemEl = itemElList.get(i);

						// 返回有效预约剩余数
						String remainCountStr = itemEl.attributeValue("remain_count");
						// Other days drop only full slots, whose remain_count is exactly "0".
						if ("0".equals(remainCountStr))
							continue;

						BookingTimeRemain btr = new BookingTimeRemain();

						// 预约时间段id
						String tid = itemEl.attributeValue("tid");
						btr.setTid(tid);

						// 返回预约起始时间(HH24:MI:SS)
						String startTime = itemEl.attributeValue("start_time");
						btr.setStart_time(startTime);

						// 返回预约结束时间(HH24:MI:SS)
						String stopTime = itemEl.attributeValue("stop_time");
						btr.setStop_time(stopTime);
						
						btr.setRemain_count(remainCountStr);

						btrList.add(btr);
					}
					return true;

				} else
					android.util.Log.w(this.getClass().toString(), "返回数据为空");
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Returned when data had no items or when parsing failed.
		return false;
	}

	/**
	 * 解析 addBooking接口，预约提交
	 * 
	 * @param is
	 * @return
	 */
	private boolean parseAddBookingResponse(InputStream is) {
		SAXReader reader = newSafeReader();

		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			android.util.Log.w(this.getClass().toString(), doc.asXML());
			// 得到根元素
			Element rootEl = doc.getRootElement();

			// 解析Code,Message和server_time
			parseHeader(rootEl);

			// 解析data节点
			Element dataEl = rootEl.element("data");

			// 解析booking节点
			Element itemEl = dataEl.element("booking");

			// Only a reply carrying a booking element counts as success. Book is then marked
			// booked and takes the server's ids, names and booking_time, which replaces the
			// bookdate chosen on the calendar.
			if (itemEl != null) {

				Book.setBooked(true);
				Book.setBranch_id(itemEl.attributeValue("branch_id"));
				Book.setBranch_name(itemEl.attributeValue("branch_name"));
				Book.setBookingId(itemEl.attributeValue("booking_id"));
				Book.setBookdate(itemEl.attributeValue("booking_time"));
				Book.setRemarks(itemEl.attributeValue("remarks"));
				Book.setIdtypeId(itemEl.attributeValue("idtype_id"));
				Book.setIdtypeName(itemEl.attributeValue("idtype_name"));

				return true;

			} else
				android.util.Log.w(this.getClass().toString(), "返回数据为空!");

		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 解析 modifyBooking接口，修改预约情况
	 * 
	 * @param is
	 * @return
	 */
	private boolean parseModifyBookingResponse(InputStream is) {

		SAXReader reader = newSafeReader();

		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			android.util.Log.w(this.getClass().toString(), doc.asXML());
			// 得到根元素
			Element rootEl = doc.getRootElement();

			// 解析Code,Message和server_time
			parseHeader(rootEl);

			// 解析data节点
			Element dataEl = rootEl.element("data");

			// 解析booking节点
			Element itemEl = dataEl.element("booking");

			// Unlike the add reply, this leaves the booked flag alone; modifyBooking sends a
			// change only when it is already true.
			if (itemEl != null) {

				Book.setBranch_id(itemEl.attributeValue("branch_id"));
				Book.setBranch_name(itemEl.attributeValue("branch_name"));
				Book.setBookingId(itemEl.attributeValue("booking_id"));
				Book.setRemarks(itemEl.attributeValue("remarks"));
				Book.setBookdate(itemEl.attributeValue("booking_time"));
				Book.setIdtypeId(itemEl.attributeValue("idtype_id"));
				Book.setIdtypeName(itemEl.attributeValue("idtype_name"));

				return true;

			} else
				android.util.Log.w(this.getClass().toString(), "返回的数据为空");

		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		// Any reply closes the loading dialog opened by loadData.
		if (!CustomProgressDialog.isClose()) {
			CustomProgressDialog.closeDialog();
		}

		if (response == null) {
			System.out.println("response is null!!!!");
			return;
		}
		
		byte[] bytes = response.getResponseByByte();
		// A reply without a body is ignored.
		if (null != bytes) {
			InputStream is = new ByteArrayInputStream(bytes);

			if ("getBookingDayRemainResponse".equals(responseMethod)) {
				// Only the month now awaited counts: a reply of a chain that paging has replaced
				// (another startTime), or one after the chain is complete, is dropped.
				if (monthsOfCalendar <= 0 || !response.getRequestURL().contains(
						"startTime=" + format.format(this.startTime))) {
					return;
				}
				// Example with two months: the first accepted reply lowers the count to 1 and asks
				// for the next month; the second lowers it to 0, and the calendar gets both
				// months' days at once.
				if (parseBookingDayRemainResponse(is)) {
					monthsOfCalendar--;
					if (monthsOfCalendar == 0) {
						this.refreshCalendar(bookingDayRemainList, true);
					} else {
						// startTime must move before the request is sent, so that the next reply's
						// URL matches the check above.
						Date nextStartTime = DateUtils.addMonths(this.startTime, 1);
						this.startTime = nextStartTime;

						Date nextEndTime = DateUtils.addDays(DateUtils.addMonths(nextStartTime, 1), -1);

						JalveNorRequest.getBookingDayRemain(branchId, idtypeId, format
								.format(nextStartTime), format.format(nextEndTime), this);
					}
				} else {
					// A parse failure draws the calendar as not loaded.
					this.refreshCalendar(null, false);
				}

			} else if ("getBookingTimeRemainResponse".equals(responseMethod)) {
				// The date counts as chosen only when it has free slots to pick from.
				bHaveSelectDate = parseBookingTimeRemainResponse(is) && !btrList.isEmpty();
				if (bHaveSelectDate){
					refreshView();
				} else {
					// With no free slots the spinner is hidden, and Next keeps asking for a date.
					timeSpinner.setVisibility(View.INVISIBLE);
				}
					
				
			} else if ("addBookingResponse".equals(responseMethod)) {
				
				// A confirmed add opens the booking view with flag "add"; its result comes back to
				// onActivityResult.
				if (parseAddBookingResponse(is)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("flag", "add");
					intent.putExtras(bundle);
					intent.setClass(DateSelectActivity.this, MyBookingActivityNew.class);
					startActivityForResult(intent, Constant.REQUEST_CODE);

				}
			}

			else if ("modifyBookingResponse".equals(responseMethod)) {

				// The booking view gets the booking's ids, the new slot times in yyyy-MM-dd
				// HH:mm:ss form, and the server's booking details as extras.
				if (parseModifyBookingResponse(is)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("flag", "modify");
					bundle.putString("booking_id", Book.getBookingId());
					bundle.putString("taxpayer_code", Book.getTaxpayerCode());
					bundle.putString("idtype_id", Book.getIdtypeId());
					DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					bundle.putString("start_time", format.format(Book
							.getBooktimeseg_start()));
					bundle.putString("stop_time", format.format(Book
							.getBooktimeseg_end()));
					bundle.putString("booking_time", Book.getBookdate());
					bundle.putString("branch_name", Book.getBranch_name());
					bundle.putString("remark", Book.getRemarks());
					intent.putExtras(bundle);
					intent.setClass(DateSelectActivity.this, MyBookingActivityNew.class);
					startActivityForResult(intent, Constant.REQUEST_CODE);
				}
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		// Any failure closes the loading dialog.
		CustomProgressDialog.closeDialog();

		// A failed day-count request draws the calendar as not loaded; other failures only raise
		// the alert.
		if ("getBookingDayRemainResponse".equals(responseMethod)) {
			this.refreshCalendar(null, false);
		}

		// The alert is posted to the UI thread and skipped if the screen is already finishing,
		// since a dialog needs a live window.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!DateSelectActivity.this.isFinishing())
					ActivtyUtil.showAlert(DateSelectActivity.this, "出错", "网络异常", "确定");
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the booking view reports RESULT_CODE, this screen passes the same code to its
		// caller and closes, so the whole booking flow unwinds.
		if(requestCode == Constant.REQUEST_CODE && resultCode == Constant.RESULT_CODE) {
			setResult(Constant.RESULT_CODE, null);
			finish();
		}
	}

}
