/*
 * Shows the confirmation screen after an online submission and pulls two codes out of the
 * submission response text passed in the launching intent under "text". onCreate reads that text,
 * init wires the header views, and onComplete cuts out the acceptance number and the query code
 * and shows each after its label in blue. Any failure while cutting out the codes is caught and
 * only logged.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 网上提交成功，跳转活动
 * 
 */
public class AskCommitActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;
	private TextView tv_commint_title, tv_commit_slbh, tv_commit_cxm;
	private LinearLayout layou_commit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askcommitactivity);
		// getExtras() returns null when the intent carries no extras, so launching this screen
		// without a "text" extra throws here.
		Bundle bundle = this.getIntent().getExtras();
		String responseData = bundle.getString("text");
		// init must run before onComplete, which writes into the view fields that init assigns.
		init();
		onComplete(responseData);
	}
	
	private void init(){
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		tv_commit_slbh = (TextView) this.findViewById(R.id.tv_commit_slbh);
		tv_commit_cxm = (TextView) this.findViewById(R.id.tv_commit_cxm);
		tv_commint_title = (TextView) this.findViewById(R.id.tv_commint_title);
		layou_commit = (LinearLayout) this.findViewById(R.id.layou_commit);
		
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("提交成功");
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
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics SDK can time each visit
		// to this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * 加载数据
	 * @param responseData
	 */
	public void onComplete(String responseData) {
		// The layout is made visible before parsing, so it stays visible even if a substring call
		// below throws.
		try {
			layou_commit.setVisibility(View.VISIBLE);
			// Takes the 15 characters after the five-character label "受理编号：". If the label starts
			// at index 10, this is substring(15, 30); if fewer than 15 characters follow, the call
			// throws and the catch below logs it.
			String slbh = responseData.substring(
					responseData.indexOf("受理编号：") + 5,
					responseData.indexOf("受理编号：") + 20);
			// Takes the 6 characters after the four-character label "查询码：". If the label starts at
			// index 40, this is substring(44, 50).
			String cxm = responseData.substring(
					responseData.indexOf("查询码：") + 4,
					responseData.indexOf("查询码：") + 10);
			Html.fromHtml(
					"受理编号：<font color='#0082ce'>" + slbh + "</font>");
			tv_commit_slbh.setText(Html.fromHtml(
					"受理编号：<font color='#0082ce'>" + slbh + "</font>"));
			tv_commit_cxm.setText(Html.fromHtml(
					"查询码：<font color='#0082ce'>" + cxm + "</font>"));
			tv_commint_title.setText("谢谢！您的办件已提交系统");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
