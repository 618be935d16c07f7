/*
 * Lets the user check an invoice in one of two tabs: by typing the invoice code, number, amount,
 * date and a captcha, or by entering a 24-character barcode or opening the scanner. On every
 * resume, and on each press of the refresh button, a captcha is fetched on a background thread.
 * The handler then stores the returned session id and shows the decoded captcha image. Both query
 * paths check the input locally and pass the fields and that session id to CodeResultActivity,
 * with a type value that selects the query.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.base.BASE64Decoder;
import com.meltetix.tax.clicklistener.DeleteAllWatcher;
import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;
import com.util.UrlFactory;
import com.zxing.CaptureActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FpcxActivity extends Activity implements View.OnClickListener {
	private View view1, view2;
	private RadioButton radio_two, radio_one;
	private TabHost tabHost;
	public static final String TAB_ONE = "ont";
	public static final String TAB_TWO = "two";
	public static RadioGroup radioGroup;
	private Button btn_left, btn_sx, btn_right;
	private TextView title_tv, et_kprq;
	private Button btn_cx, btn_comint;
	private ImageView iv_er_code, fphmIv, fpdmIv, kpjeIv, ywmIv;
	private EditText et_fpdm, et_fphm, et_kpje, et_yzm, et_ywm;
	private LinearLayout layout_sm;
	/**
	 * yzm has two uses: after a fetch it holds the Base64 captcha image text, and pressing the
	 * query button overwrites it with the code the user typed. What the scan row passes on
	 * therefore depends on which happened last.
	 */
	private String fpdm, fphm, kpje, kprq, yzm;
	/**
	 * The session id from the latest captcha fetch; it is sent with every query so that it matches
	 * the captcha image on screen. It stays null until the first successful fetch.
	 */
	private String sessid;
	/**
	 * Static, so the cookies from the most recent fetch are kept even after this activity instance
	 * is gone. It is replaced after every request that completes, whatever its status code.
	 */
	public static CookieStore cookie;
	/**
	 * Created during field initialisation on the main thread, so the background thread in code()
	 * hands its results back here and the views are touched only on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 0 means a non-200 reply. It is retried while count is below 3; count starts
			// at 1, so the first failure and the second failure each retry, and the third failure
			// shows the no-network toast.
			case 0: {
				if (count < 3) {
					code();
				} else {
					new MyToast(FpcxActivity.this,
							getString(R.string.no_network_connection_toast));
				}
				count++;
			}
				break;
			case 1:
				String response = (String) msg.obj;
				JSONObject Json;
				try {
					String str = response.toString();
					Json = new JSONObject(str);
					sessid = Json.getString("sessId");
					yzm = Json.getString("yzm");

					BASE64Decoder base64 = new BASE64Decoder();
					// The server sends the image with '+' URL-encoded as %2B; it is restored so
					// the Base64 decoder sees the standard alphabet.
					yzm = yzm.replaceAll("%2B", "+");
					byte[] bti = null;
					try {
						bti = base64.decodeBuffer(yzm);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bitmap bt = BitmapFactory.decodeByteArray(bti, 0, bti.length);
					iv_er_code.setImageBitmap(bt);
					// Clears any code typed for the previous image, since it cannot match the new
					// captcha.
					et_yzm.setText("");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Counts captcha fetch failures for the retry limit in the handler; it is never reset in this
	 * class.
	 */
	private int count = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fpcxactivity);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_one = (RadioButton) findViewById(R.id.radio_one);
		// Sets the same start state that selecting radio_one produces: first tab, its underline
		// shown and its label highlighted.
		view2.setVisibility(View.INVISIBLE);
		view1.setVisibility(View.VISIBLE);
		radio_two.setTextColor(getResources().getColor(R.color.huihei));
		radio_one.setTextColor(getResources().getColor(R.color.lvse));
		tabHost = (TabHost) findViewById(R.id.tabs);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_ONE).setIndicator("tab1")
				.setContent(R.id.content_layout1));
		tabHost.addTab((tabHost.newTabSpec(TAB_TWO).setIndicator("tab2")
				.setContent(R.id.content_layout2)));
		radioGroup = (RadioGroup) findViewById(R.id.mainscreen_radiogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each button switches the TabHost by tag, swaps which underline view is
						// visible, and swaps the highlight colour between the two labels.
						switch (checkedId) {
						// 当按下RadioButton_1时,sets显示为TAB_ONE
						case R.id.radio_one:
							tabHost.setCurrentTabByTag(TAB_ONE);
							view2.setVisibility(View.INVISIBLE);
							view1.setVisibility(View.VISIBLE);
							radio_two.setTextColor(getResources().getColor(
									R.color.huihei));
							radio_one.setTextColor(getResources()
									.getColor(R.color.lvse));
							break;
						// 当按下RadioButton_2时,sets显示为TAB_TWO
						case R.id.radio_two:
							tabHost.setCurrentTabByTag(TAB_TWO);
							view2.setVisibility(View.VISIBLE);
							view1.setVisibility(View.INVISIBLE);
							radio_one.setTextColor(getResources().getColor(
									R.color.huihei));
							radio_two.setTextColor(getResources().getColor(
									R.color.lvse));
							break;
						}
					}
				});
		btn_comint = (Button) findViewById(R.id.btn_comint);
		et_ywm = (EditText) findViewById(R.id.et_ywm);
		ywmIv = (ImageView) findViewById(R.id.iv_delect_et_ywm);
		ywmIv.setVisibility(View.GONE);
		ywmIv.setOnClickListener(this);
		// 顺便设置输入框的监听器，实时监听输入内容的变化
		et_ywm.addTextChangedListener(new DeleteAllWatcher(ywmIv));
		// 确认
		btn_comint.setOnClickListener(this);
		btn_sx = (Button) findViewById(R.id.btn_sx);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_cx = (Button) findViewById(R.id.btn_cx);
		iv_er_code = (ImageView) findViewById(R.id.iv_er_code);
		et_fpdm = (EditText) findViewById(R.id.et_fpdm);
		fpdmIv = (ImageView) findViewById(R.id.iv_delect_et_fpdm);
		fpdmIv.setVisibility(View.GONE);

		// 顺便设置输入框的监听器，实时监听输入内容的变化
		et_fpdm.addTextChangedListener(new DeleteAllWatcher(fpdmIv));
		// 删除输入框的文本内容
		fpdmIv.setOnClickListener(this);
		et_fphm = (EditText) findViewById(R.id.et_fphm);
		fphmIv = (ImageView) findViewById(R.id.iv_delect_et_fphm);
		fphmIv.setVisibility(View.GONE);

		// 顺便设置输入框的监听器，实时监听输入内容的变化
		et_fphm.addTextChangedListener(new DeleteAllWatcher(fphmIv));
		// 删除输入框的文本内容
		fphmIv.setOnClickListener(this);
		et_kpje = (EditText) findViewById(R.id.et_kpje);
		kpjeIv = (ImageView) findViewById(R.id.iv_delect_et_kpje);
		kpjeIv.setVisibility(View.GONE);

		// 顺便设置输入框的监听器，实时监听输入内容的变化
		et_kpje.addTextChangedListener(new DeleteAllWatcher(kpjeIv));
		// 删除输入框的文本内容
		kpjeIv.setOnClickListener(this);
		et_kprq = (TextView) findViewById(R.id.et_kprq);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		layout_sm = (LinearLayout) findViewById(R.id.layout_sm);
		title_tv.setText("发票查验");
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		btn_cx.setOnClickListener(this);
		et_kprq.setOnClickListener(this);
		layout_sm.setOnClickListener(this);
		btn_sx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Hides the soft keyboard before leaving, but only when some view has focus, because a
			// null focus has no window token.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			ScreenSwitch.finish(FpcxActivity.this);
			break;
		case R.id.btn_sx:
			// Manual refresh; it goes through the same background fetch and handler path as
			// onResume.
			code();
			break;
		case R.id.layout_sm:
			Bundle bundley = new Bundle();
			bundley.putString("yzm", yzm);
			bundley.putString("sessid", sessid);
			ScreenSwitch.switchActivity(FpcxActivity.this,
					CaptureActivity.class, bundley);
			break;
		case R.id.iv_delect_et_ywm:
			ToolUtil.clearEditText(et_ywm, ywmIv);
			break;
		// Barcode path: the text must be exactly 24 characters. For example, 23 characters shows a
		// toast naming 23 and stops; 24 characters goes on to CodeResultActivity with the ewf
		// type.
		case R.id.btn_comint:
			String resultString = et_ywm.getText().toString();
			int lengthResult = resultString.length();
			if (TextUtils.isEmpty(resultString)) {
				new MyToast(FpcxActivity.this, "请输入24位一维码");
				return;
			}
			if (lengthResult != 24) {
				new MyToast(FpcxActivity.this, "发票条码应为24位,您输入了" + lengthResult
						+ "位,请检查输入是否正确");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			bundle.putInt("type", InterfaceConst.ewf);
			bundle.putString("sessid", sessid);
			ScreenSwitch.switchActivity(FpcxActivity.this,
					CodeResultActivity.class, bundle);
			break;
		case R.id.iv_delect_et_fpdm:
			ToolUtil.clearEditText(et_fpdm, fpdmIv);
			break;
		case R.id.iv_delect_et_fphm:
			ToolUtil.clearEditText(et_fphm, fphmIv);
			break;
		case R.id.iv_delect_et_kpje:
			ToolUtil.clearEditText(et_kpje, kpjeIv);
			break;
		case R.id.et_kprq:
			DatePickerHelper datePickerHelper = new DatePickerHelper(
					FpcxActivity.this, et_kprq);
			datePickerHelper.showDialog(getString(R.string.datepicker));
			break;
		case R.id.btn_cx:
			fpdm = et_fpdm.getText().toString();
			fphm = et_fphm.getText().toString();
			kpje = et_kpje.getText().toString();
			kprq = et_kprq.getText().toString();
			yzm = et_yzm.getText().toString();
			// If any field is empty, the inner checks run in order and stop at the first empty
			// one, so only one toast appears. Because the outer test guarantees one of them
			// matches, this branch always returns.
			if (TextUtils.isEmpty(fpdm) || TextUtils.isEmpty(fphm)
					|| TextUtils.isEmpty(kpje) || TextUtils.isEmpty(kprq)
					|| TextUtils.isEmpty(yzm)) {
				if (TextUtils.isEmpty(fpdm)) {
					new MyToast(this, "请输入12位发票代码");
					return;
				}
				if (TextUtils.isEmpty(fphm)) {
					new MyToast(this, "请输入8位发票号码");
					return;
				}
				if (TextUtils.isEmpty(kpje)) {
					new MyToast(this, "请输入金额");
					return;
				}
				if (TextUtils.isEmpty(kprq)) {
					new MyToast(this, "请输入开票日期");
					return;
				}
				if (TextUtils.isEmpty(yzm)) {
					new MyToast(this, "请输入验证码");
					return;
				}
			} else {
				// The length checks run only when all fields are filled: the code must be 12
				// characters and the number 8. The amount and date are sent unchecked.
				if (fpdm.length() != 12) {
					new MyToast(FpcxActivity.this, "发票条码为12位,您输入了"
							+ fpdm.length() + "位,请检查输入是否正确");
					return;
				}
				
				if (fphm.length() != 8) {
					new MyToast(FpcxActivity.this, "发票条码为8位,您输入了"
							+ fphm.length() + "位,请检查输入是否正确");
					return;
				}
			}
			Bundle bundlec = new Bundle();
			bundlec.putString("fpdm", fpdm);
			bundlec.putString("fphm", fphm);
			bundlec.putString("kpje", kpje);
			bundlec.putString("kprq", kprq);
			bundlec.putString("yzm", yzm);
			bundlec.putString("sessid", sessid);
			bundlec.putInt("type", InterfaceConst.fpcx);
			ScreenSwitch.switchActivity(FpcxActivity.this,
					CodeResultActivity.class, bundlec);
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		ScreenSwitch.finish(FpcxActivity.this);
		super.onBackPressed();
	}

	/**
	 * Runs a single GET on a new thread. A 200 reply sends its body as message 1, and any other
	 * status sends message 0. An exception is only printed, so no message is sent, no retry
	 * happens and the old image stays.
	 */
	public void code() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpGet httpGet = new HttpGet(UrlFactory.toServer(
						"http://203.0.113.10:9001/szzssw/fpcxAction.action?method=yzm"));
				try {
					DefaultHttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpGet);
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
					cookie = httpclient.getCookieStore();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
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
		// Fetching here, rather than only in onCreate, gives a fresh captcha and session id each
		// time the screen returns from the result or scanner screens.
		code();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
