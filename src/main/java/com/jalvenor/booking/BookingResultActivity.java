/*
 * Confirms a booking from the values held in the static Book holder. It shows the branch, the time
 * and the booked sub-types with their counts. It also fetches a JSON reply whose url field is
 * loaded into a WebView. A toggle sets or clears one alarm, kept in the shared ObjectPool, a
 * chosen number of minutes before the booking start. The back key is swallowed; OK returns
 * RESULT_CODE so that earlier screens in the chain close too.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.bean.Book;
import com.jalvenor.conf.Constant;
import com.util.ActivtyUtil;
import com.util.UCache;
import com.util.UrlFactory;
import com.widget.alarmclock.AlarmHelper;
import com.widget.alarmclock.ObjectPool;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang.time.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingResultActivity extends Activity implements FSHttpResponseDelegate {
	Button btn_ok;
	TextView tv_bookyytname;
	TextView tv_booktime;
	EditText et_remindtime;
	TextView tv_booktype;
	WebView wv_material;
	String material_url;
	ToggleButton tbtn_remindswitch;

	Calendar mCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bookingresult);
		this.loadData();
		this.initView();
		// The helper is kept in the shared ObjectPool, and the toggle listener reaches it there,
		// never through a field of this class.
		ObjectPool.mAlarmHelper = new AlarmHelper(this);

	}

	public void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_bookyytname = (TextView) findViewById(R.id.tv_bookyytname);
		tv_booktime = (TextView) findViewById(R.id.tv_booktime);
		et_remindtime = (EditText) findViewById(R.id.et_remindtime);
		tbtn_remindswitch = (ToggleButton) findViewById(R.id.tbtn_remindswitch);
		tv_booktype = (TextView) findViewById(R.id.tv_booktype);
		wv_material = (WebView) findViewById(R.id.wv_material);

		btn_ok.setOnClickListener(listener);
		tbtn_remindswitch.setOnCheckedChangeListener(changelistener);

		tv_bookyytname.setText(Book.getBranch_name());
		tv_booktime.setText(Book.getBookdate());
		StringBuffer str = new StringBuffer();
		// Each entry adds "name(count); ", so two items give "A(1); B(2); " with a trailing
		// separator.
		for (int i = 0; i < Book.getBookingresultList().size(); i++) {

			str.append(Book.getBookingresultList().get(i).getSubtype_name());
			str.append("(" + Book.getBookingresultList().get(i).getDealCount()
					+ ")");
			str.append("; ");
		}
		Log.i("AAA", str.toString());
		tv_booktype.setText(str);
	}

	CompoundButton.OnCheckedChangeListener changelistener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (!isChecked){
				ObjectPool.mAlarmHelper.closeAlarm(ObjectPool.ALARM_ID);
			}
			else {
				try {
					// The minutes field is negated for addMinutes: entering 15 gives -15, so the
					// alarm fires 15 minutes before the booking start.
					int time = Integer.parseInt(et_remindtime.getText().toString());
					time = -time;
					String[] pattern = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
					// The displayed booking time is parsed with either pattern, with or without a
					// clock time, and written back into Book as the start time.
					Book.setBooktimeseg_start(DateUtils.parseDate(tv_booktime
							.getText().toString(), pattern));
					// 在开始时间前 -time 分钟提醒
					ObjectPool.mAlarmHelper.openAlarm(ObjectPool.ALARM_ID, DateUtils.addMinutes(
							Book.getBooktimeseg_start(), time).getTime());
					tbtn_remindswitch.setChecked(isChecked);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					// 提前时间为空或不是数字时不开提醒
					DisplayToast("请填写提前提醒的分钟数");
					tbtn_remindswitch.setChecked(false);
				}

			}

		}
	};

	public void loadData() {
		String yyt_id = Book.getBranch_id();
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("material_id", yyt_id);
		String suburl = "PTSClient/getyytmaterial.php";
		String host = "192.168.1.100";
		String port = "80";

		// The URL carries the branch id as material_id, and the reply is tagged "itemsResponse"
		// for requestSuccess.
		String url = UrlFactory.CompoundUrl(host, port, suburl, paramlist);
		try {
			UCache.startRequest(url, this, "itemsResponse");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshView() {
		wv_material.loadUrl(material_url);
	}

	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		try {
			// material_url is set only for itemsResponse, but refreshView runs for any reply that
			// gets this far; a JSON error skips the load.
			if ("itemsResponse".equals(responseMethod)) {
				JSONObject json = new JSONObject(response
						.getResponseByString());
				material_url = json.getString("url");
			}
			this.refreshView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		this.DisplayToast("网络出错");
		ActivtyUtil.showAlert(BookingResultActivity.this, "Exception", "网络出错",
				"确定");
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_ok:
				BookingResultActivity.this.setResult(Constant.RESULT_CODE, null);
				BookingResultActivity.this.finish();

				break;
			}
		}
	};

	/** 显示Toast消息 */
	public void DisplayToast(String str) {
		Toast.makeText(BookingResultActivity.this, str, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super, so the default back handling never starts and OK is the way
		// out of this screen.
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			break;
		}

		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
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
