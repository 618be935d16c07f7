/*
 * Shows one newspaper issue's text. On create it reads a cached response keyed by request tag and
 * id; a cache whose dealcode is "0000" goes straight to setTextResult, otherwise the issue is
 * requested with code 1163 behind a progress dialog. Server responses are cached only when
 * dealcode is "0000". setTextResult puts content.textContent into a TextView and builds the share
 * text from the title and source URL. The TextView is static so that the static setTextSize can
 * resize it.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书记报详情页面
 * 
 */
public class NewsPaperInfoActivity extends Activity implements View.OnClickListener {

	private Button btn_left;
	/**
	 * Static so setTextSize can reach it; it points to the view of the most recently created page.
	 */
	private static TextView tv_news_content;
	private ImageView iv_fengxiang, iv_huifu, iv_text;
	private TextView title_tv, tv_qs;
	/**
	 * Stays null until content is loaded, and until then the share button does nothing.
	 */
	private String sharestring;
	private String wb_title;
	private String id; // 书记报id
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaperinfoactivity);
		id = getIntent().getExtras().getString("book");
		wb_title = getIntent().getExtras().getString("title");
		btn_left = (Button) findViewById(R.id.btn_left);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_qs = (TextView) findViewById(R.id.tv_qs);
		tv_news_content = (TextView) findViewById(R.id.tv_news_content);
		tv_news_content.setTextSize(ToolUtil.getTextSize(this));
		iv_huifu = (ImageView) findViewById(R.id.iv_huifu);
		iv_text = (ImageView) findViewById(R.id.iv_text);
		iv_fengxiang = (ImageView) findViewById(R.id.iv_fengxiang);

		iv_fengxiang.setOnClickListener(this);
		iv_huifu.setOnClickListener(this);
		iv_text.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		title_tv.setText(getString(R.string.sjb));
		tv_qs.setText(wb_title);
		// Unlike notices, the key is only the tag and the id joined as strings.
		String txt = ToolUtil.getSaveCacheTxt(String.valueOf(InterfaceConst.mobile_read_info) + id);
		if (TextUtils.isEmpty(txt)) {
			AakTaskload(InterfaceConst.mobile_read_info);
			dialog = MyDialog.setMessageProgressDialog(this, getString(R.string.dialog_message));
			dialog.show();
		} else {
			try {
				String s = new JSONObject(txt).getString("dealcode");
				if ("0000".equals(s)) {
					setTextResult(txt);
				} else {
					AakTaskload(InterfaceConst.mobile_read_info);
					dialog = MyDialog.setMessageProgressDialog(this, getString(R.string.dialog_message));
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.iv_fengxiang:
			if (!(TextUtils.isEmpty(sharestring))) {
				ToolUtil.share(this, sharestring);
			}
			break;
		case R.id.iv_text:

			Intent intent = new Intent(this, SetTextActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);

			break;
		}

	}

	public void AakTaskload(int tag) {
		// 网络请求操作参数封装类
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.11:9001/szzssw/phoneNewspaper.action?");
		params.addParam("code", "1163");
		params.addParam("id", id);
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {
			@Override
			public void onException(Exception e, int tag) {
				new MyToast(NewsPaperInfoActivity.this, getString(R.string.no_network_connection_toast));
				dialog.dismiss();
			}

			@Override
			public void onComplete(Object object, int tag) {
				// The dialog is dismissed first; a response with any other dealcode is neither
				// cached nor shown.
				dialog.dismiss();
				try {
					String s = new JSONObject(object.toString()).getString("dealcode");
					if ("0000".equals(s)) {
						// Saved under the same tag-plus-id key that onCreate reads.
						ToolUtil.SaveCacheTxt(object.toString(), String.valueOf(tag) + id);
						setTextResult(object.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, tag);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	public static void setTextSize(float value) {
		// Applies to whichever TextView was set by the last onCreate.
		tv_news_content.setTextSize(value);
	}

	private void setTextResult(String txt) {
		try {
			JSONObject jsonObject = new JSONObject(txt.toString());
			JSONObject content = jsonObject.getJSONObject("content");
			String textContent = content.getString("textContent");
			String title = content.getString("title");
			String sourceurl = content.getString("sourceurl");
			// The share text takes the form "title,地址:sourceurl"; a missing key throws before
			// sharestring is set, so sharing stays off.
			sharestring = title + ",地址:" + sourceurl;
			tv_news_content.setText(textContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
