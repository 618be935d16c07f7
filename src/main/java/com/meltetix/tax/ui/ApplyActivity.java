/*
 * Shows the applyactivity layout under a title bar with a title from a string resource and a
 * hidden right button. The left button and the back key both leave through ScreenSwitch.finish,
 * and resume and pause are reported to the analytics agent.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

/**
 * 掌上税校报名：只说明报名方式，不向服务器提交
 */
public class ApplyActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applyactivity);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText(R.string.bmfs);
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

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
