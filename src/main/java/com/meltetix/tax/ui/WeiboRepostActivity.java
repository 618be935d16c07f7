/*
 * Sends the text typed by the user as a repost or a comment on the weibo whose id comes in the
 * intent. Sending goes through send, either at once from onClick or after authorization from
 * onActivityResult. send passes a RequestListener to WeiBoInfoApi, and that listener reports each
 * outcome as message 1 or 0 to handler. handler closes the progress dialog, shows a toast and, on
 * success, finishes the screen.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetix.tax.oauth.AccessTokenKeeper;
import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.wbapi.RequestListener;
import com.meltetix.tax.wbapi.WeiBoInfoApi;
import com.meltetix.tax.wbapi.WeiboException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 转发（type 1）或评论（type 2）一条微博。没有有效的授权时先打开 OauthActivity 授权，
 * 发送成功后 setResult(200)。
 */
public class WeiboRepostActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;
	private TextView tv_hint1;
	private EditText et_wb_text;
	/**
	 * Extras read in onCreate: the weibo id, the text shown in tv_hint1, and the type. Any type
	 * other than 1 sends a comment.
	 */
	private long id;
	private String text;
	private int type;
	private Oauth2AccessToken accessToken;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiborepostactivity);
		// The caller must put extras in the intent; without them getExtras returns null and the
		// reads below fail.
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getLong("id");
		text = bundle.getString("text");
		type = bundle.getInt("type");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_hint1 = (TextView) findViewById(R.id.tv_hint1);
		et_wb_text = (EditText) findViewById(R.id.et_wb_text);
		title_tv.setText(type == 1 ? "转发微博" : "评论微博");
		btn_right.setText("发送");
		tv_hint1.setText(text);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		// Created once and shown again by each send.
		dialog = MyDialog.setMessageProgressDialog(this, "发送中...");
		// Read once here. It is read again only after authorization returns 200.
		accessToken = AccessTokenKeeper.readAccessToken(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_right:
			if (accessToken.isSessionValid()) {
				send();
			} else {
				// 先授权，授权成功（200）后在 onActivityResult 里发送
				ScreenSwitch.switchActivity(this, OauthActivity.class, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OauthActivity is opened through ScreenSwitch, which starts it for a result from an
		// Activity. Any result other than 200, such as leaving it with back, sends nothing.
		if (resultCode == 200) {
			accessToken = AccessTokenKeeper.readAccessToken(this);
			send();
		}
	}

	private void send() {
		dialog.show();
		RequestListener listener = new RequestListener() {

			@Override
			public void onComplete(String response) {
				// The callbacks only post to handler, so dialog and view work runs on the thread
				// that created handler.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(WeiboException e) {
				handler.sendEmptyMessage(0);
			}
		};
		WeiBoInfoApi api = new WeiBoInfoApi(accessToken);
		String content = et_wb_text.getText().toString();
		// The two calls take their arguments in different orders: repost takes id first, while
		// create takes content first.
		if (type == 1) {
			api.repost(id, content, listener);
		} else {
			api.create(content, id, listener);
		}
	}

	/**
	 * Message 1 means success and 0 means failure. The dialog is dismissed in both cases, and only
	 * success sets the result and finishes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				new MyToast(WeiboRepostActivity.this, "发送失败");
				break;
			case 1:
				new MyToast(WeiboRepostActivity.this, "发送成功");
				setResult(200);
				ScreenSwitch.finish(WeiboRepostActivity.this);
				break;
			}
		};
	};

	@SuppressLint("NewApi")
	public void onBackPressed() {
		ScreenSwitch.finish(WeiboRepostActivity.this);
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
	}
}
