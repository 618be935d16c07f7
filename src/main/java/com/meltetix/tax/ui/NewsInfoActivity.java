/*
 * Shows one offline knowledge-base or regulation entry. The intent carries "title" for the header,
 * "type" to choose the cache file prefix and folder, and a "knowledge" parcelable with id, title
 * and time. The body comes from a local cache file and falls back to an alert when the file is
 * missing or empty.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.bean.CacheKnowledge;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 知识库、法规库条目的详细信息，从本地离线缓存文件读取
 * 
 * 
 */
public class NewsInfoActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;// 头部的左侧按钮和右侧的按钮，设置点击事件
	private TextView title_tv, tv_tz_title, tv_tz_time;
	/**
	 * Static so setTextSize can change the font without an instance. Each onCreate overwrites it,
	 * so it always points at the most recently created screen's view.
	 */
	private static TextView tv_tz_content;
	private int type;
	private ImageView iv_huifu;// 回复
	private ImageView iv_fengxiang;// 分享
	private ImageView iv_text;// 设置字体

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.allinfoactivity);

		Bundle bundle = getIntent().getExtras();
		String titleName = bundle.getString("title");
		type=bundle.getInt("type");
		
		btn_left = (Button) findViewById(R.id.btn_left);// 左侧按钮
		btn_right = (Button) findViewById(R.id.btn_right);// 右侧按钮
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_tz_title=(TextView)findViewById(R.id.tv_tz_title);
		tv_tz_time=(TextView)findViewById(R.id.tv_tz_time);
		tv_tz_content = (TextView) findViewById(R.id.tv_tz_content);
		iv_huifu=(ImageView)findViewById(R.id.iv_huifu);
		iv_text=(ImageView)findViewById(R.id.iv_text);
		iv_fengxiang=(ImageView)findViewById(R.id.iv_fengxiang);
		btn_left.setOnClickListener(this);
		iv_fengxiang.setOnClickListener(this);
		iv_huifu.setOnClickListener(this);
		iv_text.setOnClickListener(this);
		title_tv.setText(titleName);// 设置界面标题
		btn_right.setVisibility(View.GONE);// 右侧按钮隐藏
		
		// Applies the stored font size before the content is loaded.
		tv_tz_content.setTextSize(ToolUtil.getTextSize(this));
		CacheKnowledge cacheKnowledge = bundle.getParcelable("knowledge");
		addCache(type, cacheKnowledge);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 点击头部的返回
			ScreenSwitch.finish(this);
			break;
		case R.id.iv_fengxiang:
			ToolUtil.share(this,tv_tz_title.getText().toString());
			break;
		case R.id.iv_text:
			Intent intent=new Intent(this,SetTextActivity.class);
			// Extra type 1 is passed to SetTextActivity.
			intent.putExtra("type", 1);
			startActivity(intent);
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
	
	/**
	 * 设置字体大小
	 * @param fontSize
	 */
	public static void setTextSize(float fontSize){
		tv_tz_content.setTextSize(fontSize);
	}
	public void addCache(int type, CacheKnowledge cacheKnowledge) {
		tv_tz_title.setText(cacheKnowledge.getTitle());
		tv_tz_time.setText(new StringBuilder(getString(R.string.sendtime))
				.append(cacheKnowledge.getTime()).toString());
		// The cache key is a prefix plus the entry id. For example, zsk_wtjd with id 42 reads
		// "zsk_wtjd.42" from MyApplication.file_zsk. Unmatched types show title and time but leave
		// the content empty with no alert.
		switch (type) {
		// 问题解答条目
		case InterfaceConst.zsk_wtjd:
			checkDB(new StringBuilder("zsk_wtjd.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_zsk);
			break;
		// 税收法规条目
		case InterfaceConst.zsk_ssfg:
			checkDB(new StringBuilder("zsk_ssfg.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_zsk);
			break;
		// 办税流程条目
		case InterfaceConst.zsk_bllc:
			checkDB(new StringBuilder("zsk_bslc.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_zsk);
			break;
		case InterfaceConst.fgk_jbfg:
			checkDB(new StringBuilder("fgk_jbfg.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_fgk);
			break;
		case InterfaceConst.fgk_yhzc:
			checkDB(new StringBuilder("fgk_yhzc.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_fgk);
			break;
		case InterfaceConst.fgk_zjfg:
			checkDB(new StringBuilder("fgk_zjfg.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_fgk);
			break;
		// 地方法规条目
		case InterfaceConst.fgk_dffg:
			checkDB(new StringBuilder("fgk_dffg.")
					.append(cacheKnowledge.getId()).toString(),
					MyApplication.file_fgk);
			break;
		default:
			break;
		}

	}

	/**
	 * 查找离线缓存信息
	 * 
	 * @param ID_str
	 */
	private void checkDB(String ID_str, File fileName) {
		// TextUtils.isEmpty treats both null and "" as a missing file.
		String content = ToolUtil.getSaveLiXianCacheTxt(ID_str, fileName);
		if (TextUtils.isEmpty(content)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("提示");
			// The alert only dismisses itself; the screen stays open with empty content.
			alert.setMessage("抱歉，该离线文件已经丢失，请到相关网站重新下载！");

			alert.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alert.create().show();
		} else {
			tv_tz_content.setText(content);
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
