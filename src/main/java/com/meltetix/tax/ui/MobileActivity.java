/*
 * Hosts one of two fragments in the realtabcontent container, chosen by the "position" intent
 * extra: 2 gives SecondFragment and 3 gives ThirdFragment. Both the system back key and the
 * ButtonBackInterface callback start MainActivity and finish this screen.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meltetix.tax.clicklistener.ButtonBackInterface;
import com.meltetix.tax.fragment.SecondFragment;
import com.meltetix.tax.fragment.ThirdFragment;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

/**
 * 我要留言，投诉列表
 * 
 *
 */
public class MobileActivity extends FragmentActivity implements
		ButtonBackInterface {
	private FragmentManager mFm;
	private FragmentTransaction mFt;
	private SecondFragment mSecondFragment;
	private ThirdFragment mThirdFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobileactivity);
		mFm = getSupportFragmentManager();
		Bundle bun = getIntent().getExtras();
		// Any position other than 2 or 3 attaches no fragment.
		int position = bun.getInt("position");
		// 重建时原来的页面已由系统恢复，不再添加
		if (savedInstanceState != null) {
			return;
		}
		switch (position) {
		case 2:// 我要留言
			attachTabTwo();
			break;
		case 3:// 我要投诉
			attachTabThree();
			break;
		}
	}

	/**
	 * 我要留言
	 */
	private void attachTabTwo() {
		// The first call adds a new fragment. Later calls with the same instance only show it, so
		// no duplicate is added.
		mFt = mFm.beginTransaction();
		if (mSecondFragment == null) {
			mSecondFragment = new SecondFragment();
			mFt.add(R.id.realtabcontent, mSecondFragment);
		} else {
			mFt.show(mSecondFragment);
		}
		mFt.commit();
	}

	/**
	 * 我要投诉
	 */
	private void attachTabThree() {
		mFt = mFm.beginTransaction();
		if (mThirdFragment == null) {
			mThirdFragment = new ThirdFragment();
			mFt.add(R.id.realtabcontent, mThirdFragment);
		} else {
			mFt.show(mThirdFragment);
		}
		mFt.commit();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		// The system back path finishes first and then starts MainActivity; backPressed() does the
		// same two steps in the opposite order.
		Intent intent = new Intent(MobileActivity.this, MainActivity.class);
		this.startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void backPressed() {
		Intent intent = new Intent(MobileActivity.this, MainActivity.class);
		this.startActivity(intent);
		ScreenSwitch.finish(this);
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

	@Override
	protected void onDestroy() {
		ScreenSwitch.finish(this);
		super.onDestroy();
	}
}
