/*
 * Shows the logged-in taxpayer's details read-only and opens ModifyUserInfoActivity for editing.
 * onCreate binds the views and, if Taxpayer.isLogin is set, sends JalveNorRequest.getTaxpayer
 * behind a progress dialog. requestSuccess parses each item element of the XML reply into a
 * Userinfo, replaces the shared static ConfigData.userinfoList and calls refreshView. refreshView
 * shows only the first entry but prefers non-empty Taxpayer contact fields, which
 * ModifyUserInfoActivity sets after a successful save. onResume repeats refreshView whenever the
 * list has entries, which covers returning from the edit screen.
 */
package com.jalvenor.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.util.UDate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserInfoActivity extends Activity implements FSHttpResponseDelegate {

	private TextView tv_taxpayerCode;
	private TextView tv_pwd;
	private TextView tv_bookable;
	private TextView tv_branch_id;

	private TextView tv_taxpayerName;
	private TextView et_personnel;
	private TextView et_mobile;
	private TextView et_addr;
	private Button btn_modify;
	private Button btn_back_nomodify;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置无标题。 */

		setContentView(R.layout.userinfo_nomodify);

		initView();

		// Runs once per creation; returning here after an edit relies on onResume, not on a new
		// request.
		loadData();// 加载纳税人信息数据

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		tv_taxpayerCode = (TextView) findViewById(R.id.tv_taxpayer_code_nomodify);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd_nomodify);
		tv_bookable = (TextView) findViewById(R.id.tv_bookable_nomodify);
		tv_branch_id = (TextView) findViewById(R.id.tv_branch_id_nomodify);

		tv_taxpayerName = (TextView) findViewById(R.id.et_taxpayer_name_nomodify);
		et_personnel = (TextView) findViewById(R.id.et_personnel_nomodify);
		et_mobile = (TextView) findViewById(R.id.et_mobile_nomodify);
		et_addr = (TextView) findViewById(R.id.et_addr_nomodify);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		btn_back_nomodify = (Button) findViewById(R.id.btn_back_nomodify);

		btn_modify.setOnClickListener(listener);
		btn_back_nomodify.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			
			Intent intent;   
	        Bundle modify_bundle; 
			
			int id = v.getId();
			switch (id) {
			// The eight values come from the views, not from ConfigData, so the edit screen starts
			// with exactly what is shown; the keys must match those
			// ModifyUserInfoActivity.initView reads.
			case R.id.btn_modify:
				intent = new Intent();  
				intent.setClass(UserInfoActivity.this, ModifyUserInfoActivity.class); 
		        modify_bundle = new Bundle();
		        modify_bundle.putString("tv_taxpayerCode", tv_taxpayerCode.getText().toString());
		        modify_bundle.putString("tv_pwd", tv_pwd.getText().toString());
		        modify_bundle.putString("tv_bookable", tv_bookable.getText().toString());
		        modify_bundle.putString("tv_branch_id", tv_branch_id.getText().toString());
		        modify_bundle.putString("tv_taxpayerName", tv_taxpayerName.getText().toString());
		        modify_bundle.putString("et_personnel", et_personnel.getText().toString());
		        modify_bundle.putString("et_mobile", et_mobile.getText().toString());
		        modify_bundle.putString("et_addr", et_addr.getText().toString());
		        intent.putExtras(modify_bundle);
			    // This activity is not finished, so when the edit screen finishes this one resumes
			    // and onResume redraws it.
			    startActivity(intent);   

				break;
			case R.id.btn_back_nomodify:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * onResume also runs right after onCreate, before any reply arrives; the size check keeps
	 * refreshView's get(0) off an empty list. Because the list is static, data from an earlier
	 * load appears at once until the new reply replaces it.
	 */
	protected void onResume(){
		 super.onResume();
		 if(ConfigData.userinfoList.size()!=0)
			refreshView();
	 }

	public void refreshView() {
		Log.i("aaa", "");
		tv_taxpayerCode.setText(ConfigData.userinfoList.get(0).gettaxpayer_code());
		tv_pwd.setText(ConfigData.userinfoList.get(0).getpwd());
		tv_bookable.setText(ConfigData.userinfoList.get(0).getbookable());
		tv_branch_id.setText(ConfigData.userinfoList.get(0).getbranch_id());

		tv_taxpayerName.setText(ConfigData.userinfoList.get(0).gettaxpayer_name());
		// "".equals sends null and any non-empty value to the else branch; only an empty Taxpayer
		// field falls back to the server value. Example: Taxpayer.mobile is empty, so the list's
		// mobile shows; after a saved edit it holds the new number, which wins even if the list
		// was loaded before the edit.
		if("".equals(Taxpayer.personnel)) {
			et_personnel.setText(ConfigData.userinfoList.get(0).getpersonnel());
		} else {
			et_personnel.setText(Taxpayer.personnel);
			
		}
		if("".equals(Taxpayer.mobile)) {
			et_mobile.setText(ConfigData.userinfoList.get(0).getmobel());
		} else {
			et_mobile.setText(Taxpayer.mobile);
		}
		if("".equals(Taxpayer.addr)) {
			et_addr.setText(ConfigData.userinfoList.get(0).getaddr());
		} else {
			et_addr.setText(Taxpayer.addr);
		}

	}

	/**
	 * 组装数据并执行发送请求操作
	 */

	public void loadData() {
		// When not logged in there is only an alert and no request, so the list keeps whatever an
		// earlier load left in it.
		if (!Taxpayer.isLogin) {
			ActivtyUtil.showAlert(UserInfoActivity.this, "提示", "你还没有登录，请先登录", "确定");
		} else {
			CustomProgressDialog.createDialog(UserInfoActivity.this).setMessage("正在加载...");
			CustomProgressDialog.showDialog();

			// This activity is the delegate, so the reply lands in requestSuccess, which acts only
			// on the getTaxpayerResponse method name.
			JalveNorRequest.getTaxpayer(Taxpayer.taxpayerCode, UserInfoActivity.this);
		}

	}

	// 请求的回调事件
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		InputStream is = new ByteArrayInputStream(response.getResponseByByte());

		if ("getTaxpayerResponse".equals(responseMethod)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(is);
				Element result = document.getDocumentElement();
				ResponseCommonHeader rch = new ResponseCommonHeader();
				rch.setCode(result.getAttribute("code"));
				rch.setMessage(result.getAttribute("message"));
				rch.setServertime(UDate.strToDate(result.getAttribute("servertime")));

				// getAttribute returns an empty string, not null, for an attribute that is not
				// present. The list is cleared before the loop, so a reply with no item elements
				// leaves it empty; refreshView's get(0) then throws into the catch and the earlier
				// text stays on screen.
				NodeList nodelist = result.getElementsByTagName("item");
				ConfigData.userinfoList.clear();
				for (int i = 0; i < nodelist.getLength(); i++) {
					Element item = (Element) nodelist.item(i);

					Userinfo userinfo = new Userinfo();

					userinfo.settaxpayer_code(item.getAttribute("taxpayer_code"));
					userinfo.settaxpayer_name(item.getAttribute("taxpayer_name"));

					userinfo.setpersonnel(item.getAttribute("personnel"));
					userinfo.setmobel(item.getAttribute("mobile"));
					userinfo.setaddr(item.getAttribute("addr"));
					userinfo.setpwd(item.getAttribute("pwd"));
					userinfo.setbookable(item.getAttribute("bookable"));
					userinfo.setbranch_id(item.getAttribute("branch_id"));
					
					ConfigData.userinfoList.add(userinfo);

				}
				refreshView();

			} catch (Exception e) {

			}
		} else if ("modifyTaxpayerResponse".equals(responseMethod)) {
		}
	}

	/**
	 * Closes the progress dialog opened by loadData and shows a network error alert; the list and
	 * the views stay as they were.
	 */
	public void requestFail(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		ActivtyUtil.showAlert(UserInfoActivity.this, "异常", "网络异常", "确定");
	}
}
