/*
 * Shows the result of a query chosen on an earlier screen. onCreate reads the query kind and
 * session id from the intent extras, shows a progress dialog and calls result(). result() builds a
 * GET URL for that kind and runs it on a background thread with the cookie store held in
 * FpcxActivity. The worker reports to the handler on the UI thread: what 1 carries the body of a
 * 200 reply, and what 0 marks a non-200 status or an IOException. On 0 the handler retries; on 1
 * it Base64-decodes the body and fills layout_code with text rows.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.base.BASE64Decoder;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.util.UrlFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CodeResultActivity extends Activity implements View.OnClickListener {
	private LinearLayout layout_code;
	private Button btn_left, btn_right;
	private TextView title_tv;
	/**
	 * Query kind from the "type" extra, matched against InterfaceConst.fpcx or InterfaceConst.ewf
	 * in result() and reused for every retry.
	 */
	private int ConstIndex;
	private ProgressDialog dialog;
	/**
	 * Kept as a field so the worker thread can read the query values from it when it builds the
	 * URL.
	 */
	private Bundle bundle;
	private String sessid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coderesultactivity);
		// The extras are used at once, so the starting intent must carry them.
		bundle = this.getIntent().getExtras();
		ConstIndex = bundle.getInt("type");
		sessid = bundle.getString("sessid");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("发票详情");
		dialog = MyDialog.setMessageProgressDialog(this,
				getString(R.string.dialog_message));
		dialog.show();
		// The dialog is created before the first request because both handler branches dismiss it.
		result(ConstIndex);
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

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	/**
	 * Counts attempts and is never reset. The first failure (1 < 3) retries and makes it 2, the
	 * second retries and makes it 3, and the third gives up with a toast, so at most three
	 * requests are sent.
	 */
	private int count = 1;
	/**
	 * Created on the main thread, so handleMessage runs there and may change views.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// request failed: retry a limited number of times, then give up
				if (count < 3) {
					result(ConstIndex);
				} else {
					dialog.dismiss();
					new MyToast(CodeResultActivity.this,getString(R.string.no_network_connection_toast));
				}
				count++;
			}
				break;
			case 1: {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				String response = (String) msg.obj;
				// the Base64 payload arrives with '+' URL-encoded
				String yzm = response.toString().replaceAll("%2B", "+");
				BASE64Decoder base64 = new BASE64Decoder();
				byte[] data = null;
				try {
					data = base64.decodeBuffer(yzm);
				} catch (IOException e) {
					e.printStackTrace();
					// an undecodable reply is shown as a failed query
					new MyToast(CodeResultActivity.this,getString(R.string.no_network_connection_toast));
					break;
				}
				try {
					String result = new String(data, "UTF-8");
					// For example, a decoded "A:1,B:2" gives the rows "A:" + grey "1" and "B:" +
					// grey "2".
					if (result.contains(":")) {
						String[] result_arr = result.split(",");
						for (String s : result_arr) {
							// A piece that is exactly ":" adds no row.
							if (!":".equals(s)) {
								LayoutParams lp = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 10;
								lp.topMargin = 10;
								lp.bottomMargin = 10;
								TextView tv = new TextView(
										CodeResultActivity.this);
								tv.setTextColor(getResources().getColor(
										R.color.heise));
								tv.setTextSize(18);
								tv.setGravity(Gravity.CENTER_VERTICAL);
								// a piece without a value (or without a colon) shows an empty value
								String[] result_arr2 = s.split(":");
								tv.setText(Html.fromHtml(result_arr2[0] + ":"
										+ "<font color='#949494'>"
										+ (result_arr2.length > 1 ? result_arr2[1] : "") + "</font>"));
								layout_code.addView(tv, lp);
							}
						}
					} else {
						// Text without any colon is shown whole in one row, with a larger size
						// than the label rows.
						LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						lp.leftMargin = 10;
						lp.topMargin = 10;
						lp.bottomMargin = 10;
						TextView tv = new TextView(CodeResultActivity.this);
						tv.setTextColor(getResources()
								.getColor(R.color.heise));
						tv.setTextSize(20);
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tv.setText(result);
						layout_code.addView(tv, lp);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
				break;
			}
		}
	};

	public void result(final int tag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpGet httpGet = null;
				// If tag matches neither kind, httpGet stays null.
				switch (tag) {
				case InterfaceConst.fpcx:
					// The positional placeholders take the session id and then the bundle values
					// fpdm, fphm, kprq, kpje and yzm, in that order.
					String url2 = "http://203.0.113.10:9001/szzssw/fpcxAction.action?method=fpxx&sessId=%1$s&fpdm=%2$s&fphm=%3$s&kprq=%4$s&kpje=%5$s&yzm=%6$s";
					url2 = String.format(url2, sessid,
							bundle.getString("fpdm"), bundle.getString("fphm"),
							bundle.getString("kprq"), bundle.getString("kpje"),
							bundle.getString("yzm"));
					httpGet = new HttpGet(UrlFactory.toServer(url2));
					break;
				case InterfaceConst.ewf:
					// The bundle's "result" value is sent as fptxm, together with the session id.
					String url6 = "http://203.0.113.10:9001/szzssw/fpcxAction.action?method=fpxx&sessId=%1$s&fptxm=%2$s";
					url6 = String.format(url6, sessid,
							bundle.getString("result"));
					httpGet = new HttpGet(UrlFactory.toServer(url6));
					break;
				default:
					break;
				}
				DefaultHttpClient httpclient = null;
				try {
					httpclient = new DefaultHttpClient();
					// Uses the cookie store shared with FpcxActivity, so this request runs in the
					// same server session as the earlier screen.
					httpclient.setCookieStore(FpcxActivity.cookie);
					HttpResponse httpResponse = httpclient.execute(httpGet);
					// Only status 200 is passed on as data; its body is read whole as a string.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						Message m = handler.obtainMessage();
						m.what = 1;
						m.obj = strResult;
						handler.sendMessage(m);

					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// This sends the same message as a bad status, so network errors also go
					// through the retry count.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
