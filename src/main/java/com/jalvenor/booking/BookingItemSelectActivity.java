/*
 * Shows the bookable business sub-types of one branch and books or re-books them for the taxpayer.
 * onCreate reads the branch id from the intent, and loadData requests that branch's items. Every
 * reply comes back through requestSuccess, which picks a parser by the responseMethod string. The
 * item parser fills the shared ConfigData.subtypeList that the list adapter displays. The booking
 * parsers write the server's booking into the static Book holder, and a successful booking opens
 * MyBookingActivityNew for a result. Only the static bHaveSelectType flag and Book.isBooked()
 * decide what the OK button does. A RESULT_CODE result from the next screen is passed back and
 * closes this one too.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.adapter.SubTypeListViewAdapter;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.bean.SubType;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.conf.Constant;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class BookingItemSelectActivity extends Activity implements
		FSHttpResponseDelegate {
	SubTypeListViewAdapter adapter;

	ListView lv_businesstype;
	Button btn_previous;
	Button btn_ok;

	/**
	 * Static, so it is shared by every instance and keeps its value between visits; nothing in
	 * this class resets it, and OK submits only when it is true.
	 */
	public static boolean bHaveSelectType = false;
	String branchId;
	String branchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bookingitemselect);

		Intent intent = getIntent();
		// branchId is the key sent with the item request in loadData.
		branchId = intent.getStringExtra("branch_id");
		branchName = intent.getStringExtra("branch_name");
		
		// Every parsed reply ends in refreshView, which calls adapter.notifyDataSetChanged(), so
		// the adapter created in initView must exist before a reply is handled.
		loadData();
		initView();
	}

	public void initView() {
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		lv_businesstype = (ListView) findViewById(R.id.lv_businesstype);
		adapter = new SubTypeListViewAdapter(this);
		lv_businesstype.setAdapter(adapter);

		btn_previous.setOnClickListener(listener);
		btn_ok.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_previous:
				// Backing out returns the same RESULT_CODE that onActivityResult treats as
				// "unwind", so the calling screen can close as well.
				BookingItemSelectActivity.this.setResult(Constant.RESULT_CODE, null);
				BookingItemSelectActivity.this.finish();

				break;
			case R.id.btn_ok:
				// The booked flag picks the request: once an add reply has been parsed
				// successfully, each later OK press sends a modify for the stored booking id
				// instead of a second add.
				if (BookingItemSelectActivity.bHaveSelectType) {
					if (Book.isBooked()) {
						System.out.println(Book.isBooked());
						modifyBooking();
					} else {
						// 预约成功返回后才标记为已预约 (parseAddBookingResponse)
						submitBooking();
					}
				} else {
					ActivtyUtil.showAlert(BookingItemSelectActivity.this, "提示",
							"请选择预约业务", "确定");
				}
				break;
			}
		}
	};

	private void modifyBooking() {
		// Sends the booking id and the other fields held in Book; passing this as the delegate
		// brings the reply back to requestSuccess as modifyBookingResponse.
		JalveNorRequest.modifyBooking(Book.getTaxpayerCode(),
				Book.getBookingId(), "", Book.getIdtypeId(),
				Book.getBooktimeseg_start(), Book.getBooktimeseg_end(),
				Book.getBranch_id(), Book.getTid(), Book.getSchDateId(),
				Book.getBookingresultList(), this);
	}

	private void submitBooking() {

		// Same fields as modifyBooking but with no booking id, so the server creates a new
		// booking; the reply arrives as addBookingResponse.
		JalveNorRequest.addBooking(Book.getTaxpayerCode(), "",
				Book.getIdtypeId(), Book.getBooktimeseg_start(),
				Book.getBooktimeseg_end(), Book.getBranch_id(), Book.getTid(),
				Book.getSchDateId(), Book.getBookingresultList(), this);

	}

	public void loadData() {
		// The dialog stays open until requestSuccess or requestFail closes it.
		CustomProgressDialog.createDialog(BookingItemSelectActivity.this)
				.setMessage("正在加载...");
		CustomProgressDialog.showDialog();
		JalveNorRequest.getBookableBookingItem(this.branchId, this);
	}

	public void refreshView() {

		if (! ConfigData.subtypeList.isEmpty()) {
			// Sorts the shared list in place by string compareTo, so ids order as text: "10" comes
			// before "9". An empty list skips the sort.
			java.util.Collections.sort(ConfigData.subtypeList,
					new java.util.Comparator<SubType>() {
						public int compare(SubType st1, SubType st2) {
							return st1.getSubtype_id().compareTo(
									st2.getSubtype_id());
						}
					});
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the common header from code, message and server_time; if server_time does not parse,
	 * the stack trace is printed, servertime stays unset and the header is still returned.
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

	@SuppressWarnings("unchecked")
	private boolean parseBookableBookingItemResponse(InputStream is) {
		boolean bRet = false;
		// Clearing first keeps old items from mixing with the new reply, and a reply that fails to
		// parse leaves the shared list empty.
		ConfigData.subtypeList.clear();

		SAXReader reader = new SAXReader();
		try {
			// The response bytes are decoded as GBK before dom4j reads them.
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");

			Document doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();

			parseHeader(rootEl);

			List<Element> itemElList = rootEl.element("data").elements("item");

			// Returns true only when data holds at least one item; malformed XML or a missing data
			// element throws and is caught, returning false.
			if (itemElList != null && itemElList.size() > 0) {
				for (Element itemEl : itemElList) {
					SubType st = new SubType();
					st.setBranch_id(itemEl.attributeValue("branch_id"));
					st.setSubtype_id(itemEl.attributeValue("subtype_id"));
					st.setSubtype_name(itemEl.attributeValue("subtype_name"));
					st.setDescription(itemEl.attributeValue("description"));

					ConfigData.subtypeList.add(st);
				}
				bRet = true;
			} else {
				Log.w(this.getClass().toString(), "返回数据为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	@SuppressWarnings("unchecked")
	private boolean parseAddBookingResponse(InputStream is) {
		boolean bRet = false;

		SAXReader reader = new SAXReader();
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");

			Document doc = reader.read(streamReader);

			Log.w(this.getClass().toString(), doc.asXML());
			Element rootEl = doc.getRootElement();

			parseHeader(rootEl);

			Element itemEl = rootEl.element("data").element("booking");

			if (itemEl != null) {

				// Marking the booking here is what switches later OK presses to modifyBooking.
				Book.setBooked(true);
				Book.setBranch_id(itemEl.attributeValue("branch_id"));
				Book.setBranch_name(itemEl.attributeValue("branch_name"));
				Book.setBookingId(itemEl.attributeValue("booking_id"));
				Book.setBookdate(itemEl.attributeValue("booking_time"));
				Book.setRemarks(itemEl.attributeValue("remarks"));
				Book.setIdtypeId(itemEl.attributeValue("idtype_id"));
				Book.setIdtypeName(itemEl.attributeValue("idtype_name"));

				bRet = true;
			} else {
				Log.w(this.getClass().toString(), "返回数据为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	@SuppressWarnings("unchecked")
	private boolean parseModifyBookingResponse(InputStream is) {
		boolean bRet = false;
		SAXReader reader = new SAXReader();
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");

			Document doc = reader.read(streamReader);

			Log.w(this.getClass().toString(), doc.asXML());
			Element rootEl = doc.getRootElement();

			parseHeader(rootEl);

			Element itemEl = rootEl.element("data").element("booking");

			if (itemEl != null) {

				// Copies the same attributes as an add reply but leaves the booked flag alone,
				// since only an already booked state reaches a modify.
				Book.setBranch_id(itemEl.attributeValue("branch_id"));
				Book.setBranch_name(itemEl.attributeValue("branch_name"));
				Book.setBookingId(itemEl.attributeValue("booking_id"));
				Book.setRemarks(itemEl.attributeValue("remarks"));
				Book.setBookdate(itemEl.attributeValue("booking_time"));
				Book.setIdtypeId(itemEl.attributeValue("idtype_id"));
				Book.setIdtypeName(itemEl.attributeValue("idtype_name"));

				bRet = true;
			} else {
				Log.w(this.getClass().toString(), "返回的数据为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		// The dialog is closed first, whichever reply this is.
		CustomProgressDialog.closeDialog();

		// One stream wraps the reply bytes for whichever parser runs; it is closed at the end,
		// also for an unknown responseMethod, which matches no branch.
		InputStream is = new ByteArrayInputStream(response.getResponseByByte());
		if ("getBookableBookingItemResponse".equals(responseMethod)) {
			if (parseBookableBookingItemResponse(is)) {
				refreshView();
			}
		} else if ("addBookingResponse".equals(responseMethod)) {
			if (parseAddBookingResponse(is)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", "add");
				intent.putExtras(bundle);
				intent.setClass(BookingItemSelectActivity.this,
						MyBookingActivityNew.class);
				// Started for a result so that onActivityResult can pass a RESULT_CODE back up the
				// chain.
				startActivityForResult(intent, Constant.REQUEST_CODE);
			}

		} else if ("modifyBookingResponse".equals(responseMethod)) {
			if (parseModifyBookingResponse(is)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", "modify");
				bundle.putString("booking_id",Book.getBookingId() );
				bundle.putString("taxpayer_code", Book.getTaxpayerCode());
				bundle.putString("idtype_id", Book.getIdtypeId());
				
				// Start and end times are sent as 24-hour text with seconds, while booking_time is
				// passed on as the string the server returned.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				bundle.putString("start_time",format.format(Book.getBooktimeseg_start()));
				bundle.putString("stop_time", format.format(Book.getBooktimeseg_end()));
				bundle.putString("booking_time", Book.getBookdate());
				bundle.putString("branch_name", Book.getBranch_name());
				bundle.putString("remark", Book.getRemarks());
				intent.putExtras(bundle);
				intent.setClass(BookingItemSelectActivity.this,
						MyBookingActivityNew.class);
				startActivityForResult(intent, Constant.REQUEST_CODE);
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
		// Any failed request, whether loading, adding or modifying, shows the same alert and is
		// not retried.
		ActivtyUtil.showAlert(this, "出错", "网络异常", "确定");

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 如果从预约界面返回主界面，直接finish本界面 */
		if (requestCode == Constant.REQUEST_CODE && resultCode == Constant.RESULT_CODE) {
			setResult(Constant.RESULT_CODE, null);
			finish();
		}
	}

}
