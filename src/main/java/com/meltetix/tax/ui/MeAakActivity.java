/*
 * Collects a question (title, content, public flag, phone number and captcha) and submits it to
 * the server. Each time the screen resumes, code() fetches a captcha on a worker thread. The
 * Handler then runs on the main thread, shows the Base64 image and stores the session id, while
 * the worker keeps the request's cookie store. result() sends the form with that session id and
 * cookie store, so a captcha fetch must finish before a submission can match it. The worker
 * threads report back through message codes: 0 and 1 for the captcha, 2 and 3 for the submission.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.base.BASE64Decoder;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;
import com.util.UrlFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我问我答
 * 
 * 
 */
public class MeAakActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;// 头部的左侧按钮和右侧的按钮，设置点击事
	private Button btn_comint;// 提交
	private TextView title_tv;// 标题名称
	private RadioGroup r_gGroup;
	private TextView et_swjg_name;
	private EditText et_swjg_title;
	private EditText et_swjg_content;
	private EditText et_phone;
	private EditText et_yzm;
	private ImageView iv_er_code;
	private Button btn_sx;
	/**
	 * Taken from the captcha request's client in code() and set on the submission client in
	 * result(), so both requests share one server session.
	 */
	private CookieStore cookie;// 保持会话的信息
	/**
	 * Sent as the wishpublic parameter. It starts as "1", matching the public option, and the
	 * radio group switches it between "1" and "0".
	 */
	private String wishpublic = "1";// 1公开，0不公开
	/**
	 * Replaced by the entry picked in the type list, which is also shown in et_swjg_name.
	 */
	private String vc_backup0 = "苏州地税";// 接收点
	private Dialog dialog, dialog_type;// 显示提示对话框
	public InputMethodManager imm;// 软件盘

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meaakactivity);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		btn_left = (Button) findViewById(R.id.btn_left);// 左侧按钮
		btn_right = (Button) findViewById(R.id.btn_right);// 右侧按钮
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_left.setOnClickListener(this);// 监听左侧按钮
		btn_right.setVisibility(View.GONE);// 右侧按钮隐藏
		title_tv.setText(this.getString(R.string.meask));// 设置界面标题

		r_gGroup = (RadioGroup) findViewById(R.id.r_group);
		btn_comint = (Button) findViewById(R.id.btn_comint);
		et_swjg_name = (TextView) findViewById(R.id.et_swjg_name);
		et_swjg_title = (EditText) findViewById(R.id.et_swjg_title);
		et_swjg_content = (EditText) findViewById(R.id.et_swjg_content);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_sx = (Button) findViewById(R.id.btn_sx);
		iv_er_code = (ImageView) findViewById(R.id.iv_er_code);
		et_yzm = (EditText) findViewById(R.id.et_yzm);

		btn_sx.setOnClickListener(this);
		btn_comint.setOnClickListener(this);
		et_swjg_name.setOnClickListener(this);

		// Built once and reused on every tap of et_swjg_name. The listener field is an instance
		// initializer, so it is already set when onCreate passes it here.
		dialog_type = ToolUtil.showAlertDialog(
				this,
				ToolUtil.getListView(this,
						getResources().getStringArray(R.array.tax_type),
						listener), getString(R.string.swjg_nmae_hint));

		r_gGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.r_gk:
							wishpublic = "1";
							break;
						case R.id.r_bgk:
							wishpublic = "0";
							break;

						default:
							break;
						}
					}
				});

		// One progress dialog for the whole screen: shown on submit, dismissed by message 2 or by
		// the final failure in message 3.
		dialog = MyDialog.getProgressDialog(this, "请稍后", "正在提交...");
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (dialog_type != null && dialog_type.isShowing()) {
				dialog_type.dismiss();
			}
			// Items come from the R.array.tax_type string array, so the cast to String holds.
			vc_backup0 = (String) parent.getItemAtPosition(position);
			et_swjg_name.setText(vc_backup0);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 点击头部的返回
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// peekDecorView returns null before the window has a decor view; the token check keeps
			// hideSoftInputFromWindow from getting an unattached window.
			View view = getWindow().peekDecorView();
			if (view != null && view.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制隐藏键盘
			}
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_comint:
			// Values are kept in fields because the worker thread in result() reads them when it
			// builds the URL. This also replaces the image data that message 1 stored in yzm with
			// the typed captcha.
			title = et_swjg_title.getText().toString().trim();
			content = et_swjg_content.getText().toString().trim();
			phoneNumber = et_phone.getText().toString().trim();
			yzm = et_yzm.getText().toString().trim();
			// Checks run in order (title, content, phone, captcha), and the first failure shows a
			// toast and returns before any request is made.
			if (TextUtils.isEmpty(title)) {
				new MyToast(this, "请输入标题");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				new MyToast(this, "请输入内容");
				return;
			}
			if (!ToolUtil.isMobileNO(phoneNumber)) {
				new MyToast(this, "请输入正确电话号码");
				return;
			}
			if (TextUtils.isEmpty(yzm)) {
				new MyToast(this, "请输入验证码");
				return;
			}
			dialog.show();
			result(InterfaceConst.meask);
			break;
		case R.id.et_swjg_name:
			dialog_type.show();
			break;
		case R.id.btn_sx:
			code();
			break;
		default:
			break;
		}
	}

	// 点击返回键
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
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
		// Fetching here refreshes the captcha image, session id and cookie store every time the
		// screen comes back to the foreground.
		code();// 获取验证码标签
	}

	/**
	 * Retry counters for the captcha (count) and the submission (count1). Both start at 1: failure
	 * 1 retries and moves to 2, failure 2 retries and moves to 3, and failure 3 shows the toast.
	 * They are never reset, so later failures go straight to the toast.
	 */
	private int count = 1;
	private int count1 = 1;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views that the worker
	 * threads in code() and result() may not.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (count < 3) {
					code();
				} else {
					new MyToast(MeAakActivity.this,
							getString(R.string.no_network_connection_toast));
				}
				count = count + 1;
				break;
			case 1:
				// Body of a successful captcha request: JSON with sessId, later sent with the
				// submission, and yzm, the Base64 image.
				String codestr = (String) msg.obj;
				try {
					codestr = codestr.toString();
					JSONObject js = new JSONObject(codestr);
					sessid = js.getString("sessId");
					yzm = js.getString("yzm");

					BASE64Decoder decoder = new BASE64Decoder();
					byte[] baos = null;
					// Turns encoded "%2B" back into "+" so the Base64 decoder sees the original
					// alphabet.
					yzm = yzm.replaceAll("%2B", "+");
					try {
						baos = decoder.decodeBuffer(yzm);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bitmap bmp = BitmapFactory.decodeByteArray(baos, 0,
							baos.length);
					iv_er_code.setImageBitmap(bmp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Successful submission: the body is Base64 text that is decoded as UTF-8 and
				// passed to AskCommitActivity under the "text" key.
				dialog.dismiss();
				String content = (String) msg.obj;
				// 基本解码
				BASE64Decoder decoder = new BASE64Decoder();
				try {
					content = content.replaceAll("%2B", "+");
					byte[] baos = decoder.decodeBuffer(content);
					String content_new = new String(baos, "UTF-8");
					Bundle bundle = new Bundle();
					bundle.putString("text", content_new);
					ScreenSwitch.switchActivity(MeAakActivity.this,
							AskCommitActivity.class, bundle);
					// Finishing after the switch takes the filled-in form off the back stack.
					MeAakActivity.this.finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// Submission failure from a non-200 status or any exception. Retries reuse the
				// current field values and dismiss the dialog only once they give up.
				if (count1 < 3) {
					result(InterfaceConst.meask);
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new MyToast(MeAakActivity.this,
							getString(R.string.no_network_connection_toast));
				}
				count1 = count1 + 1;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Written on the main thread and read by the worker threads in result().
	 */
	private String title, content, yzm, sessid, phoneNumber;

	/**
	 * 获取验证码
	 */
	public void code() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only a non-200 status posts message 0. Exceptions are printed only and post
				// nothing, so they trigger no retry.
				HttpGet httpGet = new HttpGet(UrlFactory.toServer("http://203.0.113.10/szzssw/" + "nwwd.action" + "?method=yzm"));

				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpGet);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String str = EntityUtils.toString(response.getEntity());
						Message m = handler.obtainMessage();
						m.what = 1;
						m.obj = str;
						handler.sendMessage(m);
					} else {
						handler.sendEmptyMessage(0);
					}
					// Runs after the status check, so the cookie store is saved whether or not the
					// status was 200.
					cookie = httpClient.getCookieStore();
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

	/**
	 * 对请求参数进行URL编码
	 */
	private static String encodeParam(String value) {
		// A null value becomes the literal text "null", the same as String.format would give for
		// null. Otherwise "a b+c" becomes "a+b%2Bc". UTF-8 is always supported in Java, so the
		// fallback branch does not run in practice.
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 发表评论
	 */
	public void result(final int tag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// All six values are URL-encoded into the query string of a GET request; title and
				// content go into the URL.
				HttpGet httpGet = new HttpGet(UrlFactory.toServer(String.format("http://203.0.113.10/szzssw/"
						+ "nwwd.action" + "?method=sub&title=%1$s&content=%2$s&wishpublic=%3$s&phoneNumber=%4$s&yzm=%5$s&sessId=%6$s", encodeParam(title),
						encodeParam(content), encodeParam(wishpublic), encodeParam(phoneNumber), encodeParam(yzm), encodeParam(sessid))));
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					// Reuses the session cookies from the last captcha request, so the server can
					// match sessId and yzm to that captcha.
					httpClient.setCookieStore(cookie);
					HttpResponse response = httpClient.execute(httpGet);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String str = EntityUtils.toString(response.getEntity());
						Message m = handler.obtainMessage();
						m.what = 2;
						m.obj = str;
						handler.sendMessage(m);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}).start();
	}

}
