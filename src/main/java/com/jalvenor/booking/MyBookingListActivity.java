/*
 * Shows the taxpayer's current bookings. onCreate stores the taxpayer code from the intent in the
 * shared Book state and sets up the views, and every onResume sends a findValidBooking request
 * whose reply arrives in requestSuccess or requestFail. The reply XML is parsed into the shared
 * ConfigData.mybookingList, which the adapter shows, and each item's ids are also copied into
 * Book. If the reply has items, the add button is disabled and the list is shown sorted by booking
 * id. If it has no items, adding is enabled; any other outcome shows an error text. Tapping a row
 * opens the detail screen with that booking's fields, and the add button opens branch selection.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.adapter.BookingListViewAdapter;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.Booking;
import com.jalvenor.bean.BookingOperation;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 我的预约列表
 */

public class MyBookingListActivity extends Activity implements
		FSHttpResponseDelegate {

	// 不解析外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {

		// Every external entity or DTD is resolved to an empty source, so a DOCTYPE that names one
		// is read as empty text instead of being fetched. Both parsers below install this
		// resolver.
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	private ListView lv_mybookings;
	TextView tv_msg;
	private BookingListViewAdapter adapter;
	/**
	 * Pattern for the start_time, stop_time and booking_time attributes. A value that does not
	 * match it, for example one without the seconds part, makes parse throw, and that ends the
	 * whole parse.
	 */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Button btn_back;
	private Button btn_addbooking;
	// 上次返回的数据无预约记录 (不是解析出错)
	private boolean bNoBooking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mybookinglist);
		Bundle b = this.getIntent().getExtras();
		// The starting intent must carry extras with taxpayer_code, or b is null here. The code
		// stored in Book is what loadData sends with each request.
		Book.setTaxpayerCode(b.getString("taxpayer_code"));
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the list is reloaded when the user comes back from the detail
		// or branch screens.
		loadData();
		super.onResume();
	}

	/**
	 * 窗体初始化
	 */
	public void initView() {
		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		tv_msg.setText("正在加载数据...");

		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(listener);
		btn_addbooking = (Button) this.findViewById(R.id.btn_addbooking);
		btn_addbooking.setOnClickListener(listener);

		lv_mybookings = (ListView) this.findViewById(R.id.lv_mybookings);
		// The list is shared static state and may still hold entries from an earlier load, so it
		// is emptied before the adapter is attached.
		ConfigData.mybookingList.clear();
		adapter = new BookingListViewAdapter(this);
		lv_mybookings.setAdapter(adapter);
		lv_mybookings.setOnItemClickListener(itemClickListener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_addbooking:
				Intent intent = new Intent();
				intent.setClass(MyBookingListActivity.this,
						BranchSelectActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// position indexes ConfigData.mybookingList directly, so the rows must be in the
			// list's order. refreshView sorts that list in place before notifying the adapter,
			// which keeps the two aligned.
			bundle.putString("booking_id",
					ConfigData.mybookingList.get(position).getBooking_id());
			bundle.putString("taxpayer_code",
					ConfigData.mybookingList.get(position).getTaxpayer_code());
			bundle.putString("idtype_id", ConfigData.mybookingList.get(position).getIdtype_id());
			bundle.putString("idtype_name", ConfigData.mybookingList.get(position).getIdtype_name());
			bundle.putString("start_time", ConfigData.mybookingList.get(position)
					.getStr_start_time());
			bundle.putString("stop_time", ConfigData.mybookingList.get(position)
					.getStr_stop_time());
			bundle.putString("booking_time", ConfigData.mybookingList.get(position)
					.getStr_booking_time());
			bundle.putString("branch_name", ConfigData.mybookingList.get(position)
					.getBranch_name());
			bundle.putString("remarks", ConfigData.mybookingList.get(position)
					.getRemarks());
			intent.putExtras(bundle);
			intent.setClass(MyBookingListActivity.this,
					MyBookingActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 加载数据
	 */
	public void loadData() {
		// The dialog must be created before showDialog. requestSuccess and requestFail both close
		// it.
		CustomProgressDialog.createDialog(this).setMessage("正在加载...");
		CustomProgressDialog.showDialog();
		// The reply comes back through requestSuccess with responseMethod
		// "findValidBookingResponse", or through requestFail.
		JalveNorRequest.findValidBooking(Book.getTaxpayerCode(),
				this);
	}

	public void refreshView() {

		lv_mybookings.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);

		if (!ConfigData.mybookingList.isEmpty()) {
			Collections.sort(ConfigData.mybookingList,
					new Comparator<Booking>() {

						@Override
						public int compare(Booking lhs, Booking rhs) {
							// String comparison is lexicographic, so ids "10" and "9" sort as "10"
							// before "9".
							return lhs.getBooking_id().compareTo(
									rhs.getBooking_id());
						}

					});
		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * 分析头信息 头信息主要包括错误编码code,错误描述message及服务器时间servertime
	 * 
	 * @param rootEl
	 * @return
	 */
	private ResponseCommonHeader parseHeader(Element rootEl) {
		// elementText gives null for a missing child. A server_time that fails to parse is only
		// printed, which leaves servertime unset, and the header is still returned.
		ResponseCommonHeader rch = new ResponseCommonHeader();
		rch.setCode(rootEl.elementText("code"));
		rch.setMessage(rootEl.elementText("message"));
		String dateStr = rootEl.elementText("server_time");
		Date date;
		try {
			date = Server.ServerTimeFormat.parse(dateStr);
			rch.setServertime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rch;
	}

	/**
	 * 分析findValidBooking返回数据
	 * 
	 * @param is
	 * @return
	 */
	private boolean parseFindValidBookingResponse(InputStream is) {
		// Cleared before parsing, so a failed parse leaves the list empty rather than holding a
		// mix of old and new entries; the list is told at once, as it may be showing them.
		ConfigData.mybookingList.clear();
		adapter.notifyDataSetChanged();
		bNoBooking = false;

		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		try {
			// The bytes are decoded as GBK whatever the XML declaration says, because dom4j reads
			// from this Reader and not from the raw stream.
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			@SuppressWarnings("unused")
			ResponseCommonHeader rch = parseHeader(rootEl);

			// 有数据
			List<Element> dataEl = rootEl.element("data").elements("item");
			// dom4j's elements returns a list that is empty when there are no items. A missing
			// data element makes element("data") return null, and the resulting exception is
			// caught below with bNoBooking still false, so the caller shows the error.
			if (dataEl != null && dataEl.size() > 0) {
				Book.setBooked(true);
				for (Element element : dataEl) {
					Booking booking = new Booking();
					String startTimeStr = element.attributeValue("start_time");
					String stopTimeStr = element.attributeValue("stop_time");
					String bookingTimeStr = element
							.attributeValue("booking_time");
					booking.setStr_start_time(startTimeStr);
					booking.setStr_stop_time(stopTimeStr);
					booking.setStr_booking_time(bookingTimeStr);

					// A time that fails to parse throws out of the loop. Items added before it
					// stay in the list, but the method returns false and the caller shows the
					// error text.
					booking.setStart_time(format.parse(startTimeStr));
					booking.setStop_time(format.parse(stopTimeStr));
					booking.setBooking_time(format.parse(bookingTimeStr));

					booking.setRemarks(element.attributeValue("remarks"));
					booking.setTaxpayer_code(element
							.attributeValue("taxpayer_code"));
					booking.setIdtype_id(element.attributeValue("idtype_id"));
					booking.setIdtype_name(element
							.attributeValue("idtype_name"));
					booking.setBranch_id(element.attributeValue("branch_id"));
					booking.setBranch_name(element
							.attributeValue("branch_name"));
					booking.setBooking_id(element.attributeValue("booking_id"));
					ConfigData.mybookingList.add(booking);
					// These Book fields are overwritten on each pass, so after the loop they hold
					// the last item's values.
					Book.setBookingId(element.attributeValue("booking_id"));
					Book.setBranch_id(element.attributeValue("branch_id"));
					Book.setIdtypeId(element.attributeValue("idtype_id"));
					Book.setTaxpayerCode(element
							.attributeValue("taxpayer_code"));
				}
				return true;
			} else {// 无数据
				// A failed parse that throws skips these lines; requestSuccess reads bNoBooking to
				// choose between enabling the add button and showing the error.
				bNoBooking = true;
				Book.setBooked(false);
				Log.w(getClass().toString(), "返回的数据为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 分析checkValidBookingByTaxpayer返回数据
	 * 
	 * @param is
	 * @return
	 */
	private boolean parseCheckValidBookingByTaxpayerResponse(InputStream is) {
		// Fills the same shared list as the other parser, and also appends the reply's
		// bookingoperations entries to ConfigData.bookingoperationList.
		ConfigData.mybookingList.clear();
		SAXReader reader = new SAXReader();
		reader.setEncoding("GBK");
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);

		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document document = reader.read(streamReader);
			Element rootEl = document.getRootElement();
			@SuppressWarnings("unused")
			ResponseCommonHeader rch = parseHeader(rootEl);

			// Same data/item layout as findValidBooking. A missing data element throws and ends in
			// the catch below, which returns false.
			List<Element> dataEl = rootEl.element("data").elements("item");
			if (dataEl != null && dataEl.size() > 0) {

				for (Element element : dataEl) {
					Booking booking = new Booking();
					booking.setBooking_id(element.attributeValue("booking_id"));
					booking.setTaxpayer_code(element
							.attributeValue("taxpayer_code"));
					booking.setTaxpayer_name(element
							.attributeValue("taxpayer_name"));
					String startTimeStr = element.attributeValue("start_time");
					String stopTimeStr = element.attributeValue("stop_time");
					String bookingTimeStr = element
							.attributeValue("booking_time");
					booking.setStr_start_time(startTimeStr);
					booking.setStr_stop_time(stopTimeStr);
					booking.setStr_booking_time(bookingTimeStr);

					booking.setStart_time(format.parse(startTimeStr));
					booking.setStop_time(format.parse(stopTimeStr));
					booking.setBooking_time(format.parse(bookingTimeStr));

					booking.setIdtype_id(element.attributeValue("idtype_id"));
					booking.setIdtype_name(element
							.attributeValue("idtype_name"));
					booking.setBranch_id(element.attributeValue("branch_id"));
					booking.setBranch_name(element
							.attributeValue("branch_name"));
					// status, client_id and pwd are read only by this parser. The findValidBooking
					// reply does not fill them.
					booking.setStatus(element.attributeValue("status"));
					booking.setClient_id(element.attributeValue("client_id"));
					booking.setPwd(element.attributeValue("pwd"));
					booking.setRemarks(element.attributeValue("remarks"));
					ConfigData.mybookingList.add(booking);
					Book.setBookingId(element.attributeValue("booking_id"));
					Book.setBranch_id(element.attributeValue("branch_id"));
					Book.setTaxpayerCode(element
							.attributeValue("taxpayer_code"));
					Book.setIdtypeId(element.attributeValue("idtype_id"));
				}

				// Operations are read only when at least one item exists. Each bookingoperations
				// element supplies a subtype_id and a deal_count.
				List<Element> operaElList = rootEl.element("data").elements(
						"bookingoperations");
				if (operaElList != null) {
					for (Element element : operaElList) {
						BookingOperation bo = new BookingOperation();
						bo.setSubtype_id(element.attributeValue("subtype_id"));
						bo.setDeal_count(element.attributeValue("deal_count"));
						ConfigData.bookingoperationList.add(bo);
					}
					// Returns true even when no bookingoperations elements were present, as long
					// as there were items.
					return true;
				} else {
					Log.w(getClass().toString(), "返回数据为空");
					return false;
				}
			} else {
				Log.w(getClass().toString(), "返回数据为空");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();

		// The whole body is wrapped in memory, and whichever parser is chosen reads it from the
		// start.
		InputStream is = new ByteArrayInputStream(response.getResponseByByte());
		// responseMethod picks the parser. Any other name skips both branches, and the stream is
		// just closed.
		if ("findValidBookingResponse".equals(responseMethod)) {
			if (parseFindValidBookingResponse(is)) {
				// A valid booking already exists, so a new one cannot be added from this screen.
				btn_addbooking.setEnabled(false);
				refreshView();
			} else {
				// No items at all means nothing is booked yet, so the list stays on its loading
				// text and only the add button is enabled; a reply that cannot be read shows the
				// error.
				if (bNoBooking) {
					btn_addbooking.setEnabled(true);
				} else {
					// 加载数据失败，请重试
					tv_msg.setText("加载数据失败！");
					tv_msg.setVisibility(View.VISIBLE);
					lv_mybookings.setVisibility(View.GONE);
				}

			}
		} else if ("checkValidBookingByTaxpayerResponse"
				.equals(responseMethod)) {
			// Unlike the findValidBooking branch, the add button is left as it is here.
			if (parseCheckValidBookingByTaxpayerResponse(is)) {
				refreshView();
			} else {
				// 加载数据失败，请重试
				tv_msg.setText("加载数据失败！");
				tv_msg.setVisibility(View.VISIBLE);
				lv_mybookings.setVisibility(View.GONE);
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
		// The dialog is closed before the alert so the two are not shown together. The list is
		// then hidden behind the error text.
		CustomProgressDialog.closeDialog();
		ActivtyUtil.showAlert(this, "出错", "网络异常", "确定");
		// 加载数据失败，请重试
		tv_msg.setText("加载数据失败！");
		tv_msg.setVisibility(View.VISIBLE);
		lv_mybookings.setVisibility(View.GONE);
	}
}
