/*
 * Hosts one calculator or loan fragment in R.id.framelayout, chosen by the int extra "type" and
 * titled by the "title" extra. On a fresh start only, onCreate reads both values, sets up the
 * title bar and calls the one attach method that matches the type. Values other than 1 and 3 to 7
 * attach nothing and leave the frame empty. Each attach method creates its fragment on first use
 * and adds it in its own committed transaction, or shows the existing one if called again.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.meltetix.tax.fragment.CalputerFragment1;
import com.meltetix.tax.fragment.CalputerFragment3;
import com.meltetix.tax.fragment.CalputerFragment4;
import com.meltetix.tax.fragment.CalputerFragment5;
import com.meltetix.tax.fragment.CalputerFragment6;
import com.meltetix.tax.fragment.HandleFragment;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

public class CalputerActivity extends FragmentActivity implements OnClickListener {
	
	
	private CalputerFragment1 fragment1;//带组件的计算器
	private CalputerFragment3 fragment3;// 普通计算器
	private CalputerFragment4 fragment4;// 按揭贷款主页
	private CalputerFragment5 fragment5;// 等额本息
	private CalputerFragment6 fragment6;// 等额本金
	private HandleFragment fragment7;//组合型贷款
	
	private Button btn_left, btn_right;
 	private TextView title_tv;
 	/**
 	 * Used by the back button handler to close the soft keyboard before leaving.
 	 */
 	public InputMethodManager imm; 
 	
	/**
	 * Fetched once when the activity object is built; every attach method starts its transaction
	 * from it.
	 */
	private FragmentManager mFm = getSupportFragmentManager();// Fragment Manager
	/**
	 * Holds only the most recently begun transaction; each attach method replaces it and commits
	 * it before returning.
	 */
	private FragmentTransaction mFt;// Fragment Transaction
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calputeractivity);
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Extras are required: getExtras returns null without them, and getInt would throw. A
		// missing "type" reads as 0, which matches no case.
		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("type");
		String title = bundle.getString("title");
		
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_left.setOnClickListener(this); 
		title_tv.setText(title);
		btn_right.setVisibility(View.GONE);
		// A screen recreated after a configuration change gets its calculator back from the saved
		// state, so none is attached again.
		if (savedInstanceState != null) {
			return;
		}
		switch (type){
		case 1: //带组件的计算器(主页)
			// Only the type 1 screen turns off Umeng's automatic activity duration tracking.
			MobclickAgent.openActivityDurationTrack(false);
			attachFragment1();
			break;
		case 3://不带组件的计算器
			attachFragment3();
			break;
		case 4://按揭贷款主页 
			attachFragment4();
			break;
		case 5://等额本息
			attachFragment5();
			break;
		case 6://等额本金
			attachFragment6();
			break;
		case 7://组合型贷款
			attachFragment7();
			break;
		
		}
		
	
		
	}
 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			
			View view = getWindow().peekDecorView();//隐藏键盘
			if (view != null && view.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			ScreenSwitch.finish(this);
			break;
 
		
		}
	}
	
	/**
	 * 带组件的计算器
	 */
	private void attachFragment1() {
		mFt = mFm.beginTransaction();
		// onCreate calls at most one attach method per instance, so the fragment is normally new
		// here; the show branch applies only if the method is called again.
		if(fragment1 == null) {
			fragment1 = new CalputerFragment1();
			mFt.add(R.id.framelayout, fragment1);
		} else {
			mFt.show(fragment1);
		}
		mFt.commit();
	}
	
	/**
	 * 普通计算器
	 */
	private void attachFragment3() {
		mFt = mFm.beginTransaction();
		if(fragment3 == null) {
			fragment3 = new CalputerFragment3();
			mFt.add(R.id.framelayout, fragment3);
		} else {
			mFt.show(fragment3);
		}
		mFt.commit();
	}
	
	/**
	 * 按揭贷款主页
	 */
	private void attachFragment4() {
		mFt = mFm.beginTransaction();
		if(fragment4 == null) {
			fragment4 = new CalputerFragment4();
			mFt.add(R.id.framelayout, fragment4);
		} else {
			mFt.show(fragment4);
		}
		mFt.commit();
	}
	
	/**
	 * 等额本息
	 */
	private void attachFragment5() {
		mFt = mFm.beginTransaction();
		if(fragment5 == null) {
			fragment5 = new CalputerFragment5();
			mFt.add(R.id.framelayout, fragment5);
		} else {
			mFt.show(fragment5);
		}
		mFt.commit();
	}
	
	/**
	 * 等额本金
	 */
	private void attachFragment6() {
		mFt = mFm.beginTransaction();
		if(fragment6 == null) {
			fragment6 = new CalputerFragment6();
			mFt.add(R.id.framelayout, fragment6);
		} else {
			mFt.show(fragment6);
		}
		mFt.commit();
	} 
	
	/**
	 * 组合性贷款
	 */
	private void attachFragment7() {
		mFt = mFm.beginTransaction();
		if(fragment7 == null) {
			fragment7 = HandleFragment.newInstance(2);//0商业，1公积金，2组合贷款
			mFt.add(R.id.framelayout, fragment7);
		} else {
			mFt.show(fragment7);
		}
		mFt.commit();
	} 
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed(){//手机返回键退出
		// Shared exit handling runs before the default back behavior finishes the activity.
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
		// Resumes Umeng session tracking; paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
}
