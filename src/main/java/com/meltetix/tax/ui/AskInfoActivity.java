/*
 * Loads one question-and-answer item from the portal and shows the question, the reply and the
 * reply time. onCreate takes a relative page path, a title and a time from the intent, then shows
 * a progress dialog. It then calls init, which hides the content layout and starts the GET
 * request. Both request callbacks dismiss the dialog. onComplete parses the response into a list
 * of ContentVo and fills the three text views. Its results list either real content or a fixed
 * "hidden" text, chosen by how many entries the parser returned.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.ContentVo;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AskInfoActivity extends Activity implements View.OnClickListener{
	private Button btn_left,btn_right;
	private TextView title_tv,tv_wd_sj,tv_wd_tw,tv_wd_hf,tv_wd_title;
	/**
	 * Relative page path appended to the portal's front-end base URL in AakTaskload.
	 */
	private String url;
	/**
	 * Both come from the intent rather than the response: name becomes the item title and time is
	 * shown as the reply time.
	 */
	private String time,name;
	private LinearLayout layout;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askinfoactivity);
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		name = bundle.getString("title");
		time = bundle.getString("time");
		// The dialog is shown before init, which starts the request; each of the two callbacks is
		// responsible for dismissing it.
		dialog = MyDialog.setMessageProgressDialog(this, getString(R.string.dialog_message));
		dialog.show();
		init();
	}
	
	private void init(){
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		tv_wd_sj = (TextView) this.findViewById(R.id.tv_wd_sj);
		tv_wd_tw = (TextView) this.findViewById(R.id.tv_wd_tw);
		tv_wd_hf = (TextView) this.findViewById(R.id.tv_wd_hf);
		tv_wd_title = (TextView) this.findViewById(R.id.tv_wd_title);
		layout = (LinearLayout) this.findViewById(R.id.layout);
		
		// Kept hidden until a response arrives, so empty placeholders are not shown while loading.
		layout.setVisibility(View.GONE);
		
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText(getString(R.string.wd_title));
		AakTaskload(InterfaceConst.wende_info);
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
		NetParameters param = new NetParameters();
		param.addParam("requestype", "get");
		param.addParam("url", String.format("http://portal.example/lm/front/%1$s", url));
		new NetRequestInterfaceImp().dorequest(param, new NetResponseListener() {
			
			@Override
			public void onException(Exception ex, int tag) {
				if(dialog!= null && dialog.isShowing()){
					dialog.dismiss();
				}
				new MyToast(AskInfoActivity.this, AskInfoActivity.this.getResources().getString(
						R.string.no_network_connection_toast));
			}
			
			@Override
			public void onComplete(Object data, int tag) {
				if(dialog!= null && dialog.isShowing()){
					dialog.dismiss();
				}
				layout.setVisibility(View.VISIBLE);
				List<ContentVo> mlistfour = ParseJsonUtile.getInstance().parseAskInfo(data.toString());
				tv_wd_title.setText(name);
				// A two-entry result is treated as a hidden item and gets the fixed hidden texts.
				// Otherwise entry 1 is shown as the question and entry 2 as the reply.
				if(mlistfour.size() == 2)
				{
					tv_wd_tw.setText("依发件人要求，本办件已隐藏。");
					tv_wd_hf.setText(Html
							.fromHtml("答复内容: <font color='#333333'>已隐藏</font>"));
					tv_wd_sj.setText(Html
							.fromHtml("答复时间: <font color='#949494'>已隐藏</font>"));
				}else{
					// A list with fewer than three entries, such as zero or one, throws
					// IndexOutOfBoundsException at get(1) or get(2). The catch then shows the same
					// hidden texts as the two-entry case.
					try {
						tv_wd_tw.setText(mlistfour.get(1).getNr());
						tv_wd_hf.setText(Html
								.fromHtml("答复内容: <font color='#333333'>"
										+ mlistfour.get(2).getNr() + "</font>"));
						tv_wd_sj.setText(Html
								.fromHtml("答复时间: <font color='#949494'>" + time
										+ "</font>"));
					} catch (Exception e) {
						tv_wd_tw.setText("依发件人要求，本办件已隐藏。");
						tv_wd_hf.setText(Html
								.fromHtml("答复内容: <font color='#333333'>已隐藏</font>"));
						tv_wd_sj.setText(Html
								.fromHtml("答复时间: <font color='#949494'>已隐藏</font>"));
						e.printStackTrace();
					}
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
