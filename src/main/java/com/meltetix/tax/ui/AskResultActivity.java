/*
 * Looks up one submitted question by its acceptance number and query code and lists the parsed
 * fields of the reply. onCreate reads both codes from the intent, and init shows a progress dialog
 * and posts them to the portal's query page. The response is parsed by ParsorHuiZhi into an
 * Askaccept. Each entry that passes the filters becomes a TextView in layout_code, showing its
 * title followed by its content in grey. If no row ends up in layout_code, a single message asks
 * the user to enter both codes correctly.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Askaccept;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParsorHuiZhi;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 提问结果显示页面
 * 
 */
public class AskResultActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;
	private LinearLayout layout_code;
	/**
	 * The empty defaults are overwritten in onCreate by the intent extras, which are null if the
	 * keys are absent.
	 */
	private String vc_mailnumber = "";
	private String vc_mailpass = "";

	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askresultactivity);
		Bundle bundle = this.getIntent().getExtras();
		vc_mailnumber = bundle.getString("ask_slbh");
		vc_mailpass = bundle.getString("ask_cxm");
		init();
	}

	/*
	 * 初始化
	 */
	private void init() {
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		layout_code = (LinearLayout) this.findViewById(R.id.layout_code);

		btn_left.setOnClickListener(this);
		title_tv.setText("查询结果");
		btn_right.setVisibility(View.GONE);
		// Created and shown before the request, because both callbacks dismiss it directly without
		// a null check.
		dialog = MyDialog.setMessageProgressDialog(this,
				getString(R.string.dialog_message));
		dialog.show();
		AakTaskload(InterfaceConst.wende_ks);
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

	@SuppressWarnings("deprecation")
	public void AakTaskload(int id) {

		NetParameters parame = new NetParameters();

		// A POST whose form fields are the two codes read from the intent.
		parame.addParam("requestype", "post");
		parame.addParam("url", "http://portal.example/lm/front/mailquerydetail.jsp?sysid=003&sess=0");
		parame.addParam("vc_mailnumber", vc_mailnumber);
		parame.addParam("vc_mailpass", vc_mailpass);

		new NetRequestInterfaceImp().dorequest(parame,
				new NetResponseListener() {

					@Override
					public void onException(Exception ex, int tag) {
						AskResultActivity.this.dialog.dismiss();
						// 没有网路连接是的处理
						new MyToast(AskResultActivity.this,
								AskResultActivity.this
										.getString(R.string.no_network_connection_toast));
					}

					@Override
					public void onComplete(Object data, int tag) {
						AskResultActivity.this.dialog.dismiss();
						Askaccept result = new ParsorHuiZhi().parser(data
								.toString());
						// An entry is skipped when its content is empty or starts with "?", or
						// when its title starts with "处理过程". Every other entry adds one row.
						for (int i = 0; i < result.getEns().size(); i++) {
							if (!TextUtils.isEmpty(result.getEns().get(i)
									.getContent())) {
								if (result.getEns().get(i).getTitle()
										.startsWith("处理过程")) {
									continue;
								}
								// Margins are in pixels: 10 on the left, top and bottom, with no
								// right margin.
								LinearLayout.LayoutParams params_01 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params_01.leftMargin = 10;
								params_01.topMargin = 10;
								params_01.bottomMargin = 10;
								TextView tv = new TextView(
										AskResultActivity.this);
								tv.setTextColor(getResources().getColor(
										R.color.heise));
								// setTextSize with one argument takes the size in scaled pixels
								// (sp).
								tv.setTextSize(18);
								tv.setGravity(Gravity.CENTER_VERTICAL);
								// This check runs after the TextView is built, so for a skipped
								// entry the view is simply dropped without being added.
								if (result.getEns().get(i).getContent()
										.startsWith("?")) {
									continue;
								}
								// Title in the text view's default colour, then the content
								// wrapped in a grey font tag. Html.fromHtml parses both, so markup
								// inside either is interpreted.
								tv.setText(Html.fromHtml(result.getEns().get(i)
										.getTitle()
										+ "<font color='#949494'>"
										+ result.getEns().get(i).getContent()
										+ "</font>"));
								layout_code.addView(tv, params_01);
							}
						}
						// Zero children here means no entry passed the filters, so a single
						// "record not found" row is added with the same styling as the normal
						// rows.
						if (layout_code.getChildCount() == 0) {
							LinearLayout.LayoutParams params_01 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params_01.leftMargin = 10;
							params_01.topMargin = 10;
							params_01.bottomMargin = 10;
							TextView tv = new TextView(AskResultActivity.this);
							tv.setTextColor(getResources().getColor(
									R.color.heise));
							tv.setTextSize(18);
							tv.setGravity(Gravity.CENTER_VERTICAL);
							tv.setText(Html
									.fromHtml("您查找的记录不存在，请正确输入<font color='#949494'>受理编号</font>和"
											+ "<font color='#949494'>查询码</font>"));
							layout_code.addView(tv, params_01);
						}
					}
				}, this, id);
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
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
