/*
 * Hosts two tabs in one content area: a NewsFragment built from a bundle with type, menu code and
 * title, and a HandleFragment created with 1. A checked change in the radio group calls
 * onTabChanged and swaps the underline views and text colours. onTabChanged hides both fragments
 * in one transaction, then adds the chosen one on first use or shows it again, so each fragment is
 * built only once and keeps its state. The left title button and the back key both leave through
 * ScreenSwitch.finish.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.fragment.HandleFragment;
import com.meltetix.tax.fragment.NewsFragment;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

public class SsyhActuivity extends FragmentActivity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;
	private FragmentTransaction mFt;
	/**
	 * Taken at field initialisation and reused for every tab transaction.
	 */
	private FragmentManager mFm = getSupportFragmentManager();
	private NewsFragment mFristFragment;
	private HandleFragment mSecondFragment;
	private static final String FRIST = "frist";
	private static final String SECOND = "second";
	/**
	 * Static and public, so other classes can reach the tab group; it holds the group of the most
	 * recently created instance.
	 */
	public static RadioGroup radioGroup;
	private RadioButton radio_one, radio_two;
	private View view1, view2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssyhactuivity);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);

		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText(R.string.ssyh);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_one = (RadioButton) findViewById(R.id.radio_one);

		// The initial underline and colours match the first tab, which is shown at the end of
		// onCreate.
		view2.setVisibility(View.INVISIBLE);
		view1.setVisibility(View.VISIBLE);
		radio_two.setTextColor(getResources().getColor(R.color.huihei));
		radio_one.setTextColor(getResources().getColor(R.color.lvse));

		radioGroup = (RadioGroup) findViewById(R.id.mainscreen_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_one:
					onTabChanged(FRIST);
					view2.setVisibility(View.INVISIBLE);
					view1.setVisibility(View.VISIBLE);
					radio_two.setTextColor(getResources().getColor(
							R.color.huihei));
					radio_one.setTextColor(getResources()
							.getColor(R.color.lvse));
					break;
				case R.id.radio_two:
					onTabChanged(SECOND);
					view2.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					radio_one.setTextColor(getResources().getColor(
							R.color.huihei));
					radio_two.setTextColor(getResources()
							.getColor(R.color.lvse));
					break;
				default:
					break;
				}
			}
		});
		// Builds and shows the first tab directly so that content matches the highlight set above.
		onTabChanged(FRIST);
	}

	public void onTabChanged(String tabId) {
		// A fresh transaction on each call; the attach helpers add to mFt, so they must run only
		// between this line and commit.
		mFt = mFm.beginTransaction();
		if (mFristFragment != null) {
			mFt.hide(mFristFragment);
		}
		if (mSecondFragment != null) {
			mFt.hide(mSecondFragment);
		}
		// An unknown tabId leaves both fragments hidden.
		if (tabId.equalsIgnoreCase(FRIST)) {
			attachTabHome();
		} else if (tabId.equalsIgnoreCase(SECOND)) {
			attachTabApp();
		}
		mFt.commit();
	}

	private void attachTabHome() {
		// Created lazily and added under its tag; later calls only show it again.
		if (mFristFragment == null) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", InterfaceConst.ssyh);
			bundle.putString("menucode", "0501000000");
			bundle.putString("title", getString(R.string.ssyh));
			mFristFragment = NewsFragment.newInstance(bundle);
			mFt.add(R.id.content_layout, mFristFragment, FRIST);
		} else {
			mFt.show(mFristFragment);
		}
	}

	private void attachTabApp() {
		if (mSecondFragment == null) {
			mSecondFragment = HandleFragment
					.newInstance(1);
			mFt.add(R.id.content_layout, mSecondFragment, SECOND);
		} else {
			mFt.show(mSecondFragment);
		}
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is given this listener, so any click here leaves the screen.
		ScreenSwitch.finish(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
