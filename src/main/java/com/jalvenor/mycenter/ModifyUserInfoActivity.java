/*
 * Lets a logged-in taxpayer edit the personnel, mobile and address values after UserInfoActivity
 * has passed the current values in as intent extras. onCreate keeps the extras bundle, and
 * initView fills every view from it. The complete button asks for confirmation, then calls
 * JalveNorRequest.modifyTaxpayer with this activity as the response delegate. When the reply's
 * data element reads true, requestSuccess copies all displayed values into the static Taxpayer
 * fields and finishes, so the previous screen's onResume picks up the edits. The back button
 * finishes without sending anything.
 */
package com.jalvenor.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.util.UDate;
import com.view.LineEditText;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModifyUserInfoActivity extends Activity implements FSHttpResponseDelegate {

	private TextView tv_taxpayerCode;
	private TextView tv_pwd;
	private TextView tv_bookable;
	private TextView tv_branch_id;

	private TextView tv_taxpayerName;
	private LineEditText et_personnel;
	private LineEditText et_mobile;
	private LineEditText et_addr;
	private Button btn_modify_complete;
	private Button btn_back;
	Intent intent;
	Bundle modify_bundle;
	/**
	 * Text of the last data element in a modify reply; as a field it starts as null and keeps its
	 * value from one reply to the next.
	 */
	String modify_result;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.userinfo);

		// initView reads all eight keys from this bundle with no null check, so the screen must be
		// started with the extras that UserInfoActivity's modify button packs.
		intent = this.getIntent();  
		modify_bundle = intent.getExtras(); 
		
		initView();


	}
	
	private void initView(){
		tv_taxpayerCode = (TextView) findViewById(R.id.tv_taxpayer_code);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		tv_bookable = (TextView) findViewById(R.id.tv_bookable);
		tv_branch_id = (TextView) findViewById(R.id.tv_branch_id);

		tv_taxpayerName = (TextView) findViewById(R.id.et_taxpayer_name);
		et_personnel = (LineEditText) findViewById(R.id.et_personnel);
		et_mobile = (LineEditText) findViewById(R.id.et_mobile);
		et_addr = (LineEditText) findViewById(R.id.et_addr);
		btn_modify_complete = (Button) findViewById(R.id.btn_modify_complete);
		btn_back = (Button) findViewById(R.id.btn_back_modify);

		
		// Key names must match the putString keys in UserInfoActivity; a key that is not present
		// yields null from getString.
		tv_taxpayerCode.setText(modify_bundle.getString("tv_taxpayerCode"));
		tv_pwd.setText(modify_bundle.getString("tv_pwd"));
		tv_bookable.setText(modify_bundle.getString("tv_bookable"));
		tv_branch_id.setText(modify_bundle.getString("tv_branch_id"));

		tv_taxpayerName.setText(modify_bundle.getString("tv_taxpayerName"));
		et_personnel.setText(modify_bundle.getString("et_personnel"));
		et_mobile.setText(modify_bundle.getString("et_mobile"));
		et_addr.setText(modify_bundle.getString("et_addr"));
		
		
		btn_modify_complete.setOnClickListener(listener);
		btn_back.setOnClickListener(listener);

	}

	/**
	 * Created with the instance, before onCreate runs, so it already exists when initView attaches
	 * it to both buttons.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.btn_modify_complete:
				// When not logged in, only an alert is shown and the confirmation dialog is
				// skipped, so no request goes out.
				if (!Taxpayer.isLogin) {
					ActivtyUtil.showAlert(ModifyUserInfoActivity.this, "\u63d0\u793a",
							"\u4f60\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", "\u786e\u5b9a");
					break;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(ModifyUserInfoActivity.this);

				builder.setTitle("\u63d0\u793a\uff01").setMessage("\u4fee\u6539\u5373\u5c06\u751f\u6548\uff0c\u7ee7\u7eed\u5417?")
						.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
							// The code and name sent come from the static Taxpayer, not from the
							// views; only the three edit fields carry user input.
							public void onClick(DialogInterface dialog, int which) {
								
								// Taxpayer takes the new values, and the screen closes, only when the
								// server has saved them (requestSuccess).
								JalveNorRequest.modifyTaxpayer(Taxpayer.taxpayerCode, Taxpayer.taxpayer_name,
										et_personnel.getText().toString(), et_mobile.getText().toString(),
										et_addr.getText().toString(), ModifyUserInfoActivity.this);
						
				
								// The dialog closes at once; the result arrives later through
								// requestSuccess or requestFail.
								dialog.dismiss();

							}
						}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				AlertDialog ad = builder.create();
				ad.show();

				break;
			case R.id.btn_back_modify:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rewrites every view from the static Taxpayer fields; requestSuccess calls it just after
	 * copying those same view values into Taxpayer, right before finish.
	 */
	public void refreshView() {
		tv_taxpayerCode.setText(Taxpayer.taxpayerCode);
		tv_pwd.setText(Taxpayer.pwd);
		tv_bookable.setText(Taxpayer.bookable);
		tv_branch_id.setText(Taxpayer.branch_id);

		tv_taxpayerName.setText(Taxpayer.taxpayer_name);

		et_personnel.setText(Taxpayer.personnel);
		et_mobile.setText(Taxpayer.mobile);
		et_addr.setText(Taxpayer.addr);

	}

	// 请求的回调事件
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		// Closed first, whichever response method arrived.
		CustomProgressDialog.closeDialog();
		InputStream is = new ByteArrayInputStream(response.getResponseByByte());

		if ("modifyTaxpayerResponse".equals(responseMethod)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(is);
				Element result = document.getDocumentElement();
				ResponseCommonHeader rch = new ResponseCommonHeader();
				rch.setCode(result.getAttribute("code"));
				rch.setMessage(result.getAttribute("message"));
				rch.setServertime(UDate.strToDate(result.getAttribute("servertime")));

				// getElementsByTagName searches all descendants, and the loop keeps only the last
				// data element's first child text, so with data elements reading false then true
				// the result is true. With none, modify_result keeps its earlier value; while that
				// is still null the equals call below throws into the catch, nothing is saved and
				// the screen stays open.
				NodeList nodelist = result.getElementsByTagName("data");
				for (int i = 0; i < nodelist.getLength(); i++) {
					Element item = (Element) nodelist.item(i);

					Node data = item.getFirstChild();
					modify_result = data.getTextContent();
				}
				
				// Only the exact string true counts; True, false or true with spaces leave
				// Taxpayer untouched and the screen open.
				if(modify_result.equals("true")) {
					Taxpayer.personnel = et_personnel.getText().toString();	
					Taxpayer.mobile = et_mobile.getText().toString();	
					Taxpayer.addr = et_addr.getText().toString();	
					
					// The read-only values are copied back too; they hold what the bundle brought
					// in, so Taxpayer ends up matching the whole screen.
					Taxpayer.bookable = tv_bookable.getText().toString();
					Taxpayer.branch_id = tv_branch_id.getText().toString();
					Taxpayer.pwd = tv_pwd.getText().toString();
					Taxpayer.taxpayer_name = tv_taxpayerName.getText().toString();
					Taxpayer.taxpayerCode = tv_taxpayerCode.getText().toString();
				
					refreshView();
					finish();
				}

			} catch (Exception e) {

			}
		} else if ("modifyTaxpayerResponsed".equals(responseMethod)) {
		}
	}

	public void requestFail(FSHttpResponse response, String responseMethod) {

	}
}
