/*
 * Collects a feedback title and body from two text fields, checks that neither is blank after
 * trimming, and sends both through NetRequestInterfaceImp. A progress dialog made once in onCreate
 * is shown before the request and dismissed in either callback. If ParseJsonUtile.parseLogin
 * accepts the reply, the screen closes; otherwise a failure toast appears and the typed text stays
 * for another try.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见建议界面
 */
public class IdeaActivity extends Activity implements View.OnClickListener{
	private Button btn_left,btn_right,btn_comint;
	private TextView title_tv;
	
	private EditText et_swjg_title,et_swjg_content;
	/**
	 * Trimmed field values captured in onClick; AakTaskload reads these fields rather than taking
	 * arguments, so they must be set before it runs.
	 */
	private String title,content;
	private Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ideaactivity);
		
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		
		btn_left.setOnClickListener(this);
		
		title_tv.setText(this.getString(R.string.yjjy));
		btn_right.setVisibility(View.GONE);
		
		et_swjg_title = (EditText) findViewById(R.id.et_swjg_title);
		et_swjg_content = (EditText) findViewById(R.id.et_swjg_content);
		btn_comint = (Button) findViewById(R.id.btn_comint);
		btn_comint.setOnClickListener(this);
		dialog=MyDialog.setMessageProgressDialog(this,"正在提交...");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_comint:
			// Both values are trimmed, so a field holding only spaces counts as empty; the title
			// is checked first, so with both blank only the title prompt appears.
			title=et_swjg_title.getText().toString().trim();
			content=et_swjg_content.getText().toString().trim();
			if(TextUtils.isEmpty(title)){
				new MyToast(this,"请输入标题");
				return;
			}
			if(TextUtils.isEmpty(content)){
				new MyToast(this,"请输入您的意见或建议");
				return;
			}
			
			dialog.show();
			AakTaskload(InterfaceConst.idea);
			
			break;
		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Sends the title and content stored by onClick; type is only handed on to dorequest and does
	 * not change the parameters.
	 */
	public void AakTaskload(int type) {
		NetParameters params=new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10/szzssw/idea.action?");
		params.addParam("code", "6000");
		params.addParam("title", title);
		params.addParam("content", content);
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {
			@Override
			public void onException(Exception e, int type) {
				new MyToast(IdeaActivity.this,IdeaActivity.this.getString(R.string.no_network_connection_toast));
				dialog.dismiss();
			}
			
			@Override
			public void onComplete(Object object, int type) {
				dialog.dismiss();
				// The reply text is judged with the same parser used for login replies, and a true
				// result closes the screen.
				boolean b = ParseJsonUtile.getInstance().parseLogin(object.toString());
				if(b){
					new MyToast(IdeaActivity.this,"您的意见已经提交成功");
					ScreenSwitch.finish(IdeaActivity.this);
				}else{
					new MyToast(IdeaActivity.this,"您的意见已经提交失败，在稍后在试");
				}
			}
		}, this, type);
	}
	
	
	
	@SuppressLint("NewApi") @Override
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
