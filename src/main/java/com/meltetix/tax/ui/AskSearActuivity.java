/*
 * Lets the user search in one of three ways, each form on its own tab of a TabHost that a separate
 * RadioGroup switches. The radio listener keeps the current tab, the visible underline view and
 * the green or grey label colors in step. onClick checks the form whose button was pressed. It
 * then either opens a result screen with the inputs in a Bundle or, for the keyword form, hands
 * the inputs back to the caller through setResult and closes.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

public class AskSearActuivity extends Activity implements OnClickListener {
	/**
	 * Static, so it refers to the group of the most recently created instance and can be reached
	 * without a reference to this activity.
	 */
	public static RadioGroup radioGroup;
	private Button btn_left, btn_right;
	private TextView title_tv,et_ask_kssj,et_ask_jssj;
	private TabHost tabHost;
	private EditText et_ask_slbh,et_ask_dh,et_ask_cxm,et_ask_gjz;
	private String ask_slbh,ask_cxm,ask_gjz,ask_kssj,ask_jssj,ask_phone;
	private Button btn_ask_comint1,btn_ask_comint2,btn_ask_comint3;
	/**
	 * The radio listener selects tabs by these strings, so they must stay equal to the tags passed
	 * to newTabSpec.
	 */
	public static final String TAB_ONE = "ont";
	public static final String TAB_TWO = "two";
	public static final String TAB_THREE = "three";
	private View view1,view2,view3;
	private RadioButton radio_two,radio_one,radio_three;
	public InputMethodManager imm; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asksearactuivity);
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("查询");
		et_ask_slbh = (EditText) findViewById(R.id.et_ask_slbh);
		et_ask_dh = (EditText) findViewById(R.id.et_ask_dh);
		et_ask_cxm = (EditText) findViewById(R.id.et_ask_cxm);
		et_ask_gjz = (EditText) findViewById(R.id.et_ask_gjz);
		et_ask_kssj = (TextView) findViewById(R.id.et_ask_kssj);
		et_ask_jssj = (TextView) findViewById(R.id.et_ask_jssj);	

		btn_ask_comint1 = (Button) findViewById(R.id.btn_ask_comint1);
		btn_ask_comint2 = (Button) findViewById(R.id.btn_ask_comint2);
		btn_ask_comint3 = (Button) findViewById(R.id.btn_ask_comint3);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		  
		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_one = (RadioButton) findViewById(R.id.radio_one);//受理编号
		radio_three = (RadioButton) findViewById(R.id.radio_three);//我的查询
		
		
		// The starting state matches the first tab, which TabHost shows by default: only the first
		// underline is visible and only the first label is green.
		view2.setVisibility(View.INVISIBLE);
		view3.setVisibility(View.INVISIBLE);
		view1.setVisibility(View.VISIBLE);
		
		radio_two.setTextColor(getResources().getColor(R.color.huihei));
		radio_one.setTextColor(getResources().getColor(R.color.lvse));
	

		btn_ask_comint1 .setOnClickListener(this);
		btn_ask_comint2 .setOnClickListener(this);
		btn_ask_comint3 .setOnClickListener(this);
		et_ask_kssj.setOnClickListener(this);
		et_ask_jssj.setOnClickListener(this);
		tabHost = (TabHost) findViewById(R.id.tabs);
		// setup() must run before addTab because this TabHost is looked up by id rather than
		// provided by a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_ONE).setIndicator("tab1").setContent(R.id.content_layout1));
		tabHost.addTab(tabHost.newTabSpec(TAB_TWO).setIndicator("tab2").setContent(R.id.content_layout2));
		tabHost.addTab(tabHost.newTabSpec(TAB_THREE).setIndicator("tab3").setContent(R.id.content_layout3));
		
		radioGroup = (RadioGroup) findViewById(R.id.mainscreen_radiogroup);
		 radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			
				// Each case shows one tab, makes only its underline visible and colors only its
				// label green, so the previous highlight is cleared on every change.
				switch (checkedId) {
				case R.id.radio_one:
					tabHost.setCurrentTabByTag(TAB_ONE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view1.setVisibility(View.VISIBLE);
					radio_two.setTextColor(getResources().getColor(R.color.huihei));
					radio_three.setTextColor(getResources().getColor(R.color.huihei));
					radio_one.setTextColor(getResources().getColor(R.color.lvse));
					break;
				case R.id.radio_two:
					tabHost.setCurrentTabByTag(TAB_TWO);
					view2.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					radio_one.setTextColor(getResources().getColor(R.color.huihei));
					radio_three.setTextColor(getResources().getColor(R.color.huihei));
					radio_two.setTextColor(getResources().getColor(R.color.lvse));
					break;
				case R.id.radio_three:
					tabHost.setCurrentTabByTag(TAB_THREE);
					view3.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					radio_one.setTextColor(getResources().getColor(R.color.huihei));
					radio_two.setTextColor(getResources().getColor(R.color.huihei));
					radio_three.setTextColor(getResources().getColor(R.color.lvse));
					break;
			
				default:
					break;

				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// peekDecorView gives null before the window has a decor, and a detached view has no
			// token; either case skips hiding the keyboard.
			View view = getWindow().peekDecorView();//隐藏键盘
			if (view != null && view.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			ScreenSwitch.finish(this);
			break;

		case R.id.btn_ask_comint1://查询1 受理编号
			// Neither field is trimmed, so text made only of spaces passes the empty checks.
			ask_slbh = et_ask_slbh.getText().toString();
			ask_cxm = et_ask_cxm.getText().toString();
			if(TextUtils.isEmpty(ask_slbh)){
				new MyToast(this, "请输受理编号");
				break;
			}
			if(TextUtils.isEmpty(ask_cxm)){
				new MyToast(this, "请输入查询码");
				break;
			}
			
			// Disabled so a second tap cannot start a second result screen; onResume enables it
			// again when the user returns.
			btn_ask_comint1.setEnabled(false);
			Bundle bundle1 = new Bundle();
			bundle1.putString("ask_slbh",ask_slbh);
			bundle1.putString("ask_cxm",ask_cxm);
			ScreenSwitch.switchActivity(this, AskResultActivity.class, bundle1);
			break;
			
		case R.id.et_ask_kssj:
			// The helper is given the TextView itself, so the picked date lands in the field that
			// was tapped; the end date works the same way.
			new DatePickerHelper(this, et_ask_kssj).showDialog(getString(R.string.datepicker));
			break;
			
		case R.id.et_ask_jssj:
			new DatePickerHelper(this, et_ask_jssj).showDialog(getString(R.string.datepicker));
			break;
			
		case R.id.btn_ask_comint2://查询2 关键字
			ask_gjz = et_ask_gjz.getText().toString().trim();//关键字
			ask_kssj = et_ask_kssj.getText().toString();
			ask_jssj = et_ask_jssj.getText().toString();
			
			if(TextUtils.isEmpty(ask_gjz) ){
				new MyToast(this, "请输入关键字");
				break;
			}  
			// The request goes ahead only when compareCalendar returns true; otherwise the button
			// stays enabled and the screen stays open.
			if(ToolUtil.compareCalendar(this, ask_kssj, ask_jssj)){//比较开始时间与结束时间
				
				btn_ask_comint2.setEnabled(false);
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ask_gjz", ask_gjz);
				mBundle.putString("ask_kssj", ask_kssj);
				mBundle.putString("ask_jssj", ask_jssj);
				intent.putExtras(mBundle);
				// Result code 100 carries the keyword and both dates back to the activity that
				// started this one for a result, instead of opening a new screen.
				setResult(100, intent);
				ScreenSwitch.finish(this);
			}
			
			break;
			
	
		case R.id.btn_ask_comint3://查询3 输入电话号码
			ask_phone = et_ask_dh.getText().toString().trim();//手机号
			
			if(!ToolUtil.isMobileNO(ask_phone)){
				new MyToast(this, "请输入正确电话号码");
				break;
			}
			btn_ask_comint3.setEnabled(false);
			Bundle bundle3 = new Bundle();
			bundle3.putString("ask_phone",ask_phone);
			ScreenSwitch.switchActivity(this, AskMyActivity.class, bundle3);
			// This screen closes after launching the next one, so onResume never has to enable
			// this button again.
			finish();
			break;
		
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed(){//手机返回键退出
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the submit buttons that onClick disabled, once the user comes back from the
		// result screen.
		btn_ask_comint1.setEnabled(true);
		btn_ask_comint2.setEnabled(true);
		// Umeng session tracking expects this call paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
