/*
 * Shows up to four ZskCacheFragment tabs in one frame layout behind a radio group. The intent's
 * "type" extra picks the labels and the indexConst each tab is created with: three tabs for type
 * 1, four for type 2. Tab one is added in onCreate, and onCheckedChanged hides every added
 * fragment, then creates the chosen one or shows it unchanged. The search button fills the shared
 * bundle field with the trimmed text under "search" plus the current tab's indexConst and hands it
 * to that tab's fragment. No menucode is sent, and the advanced-search button is hidden.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.clicklistener.DeleteAllWatcher;
import com.meltetix.tax.fragment.ZskCacheFragment;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 征税库 历史缓存Activity
 * 
 */
public class ZskCacheActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/** 界面切换标志 **/
	private int index = 0;
	private Button btn_left, btn_ks, btn_right;
	private RadioButton radioButton, radio_one, radio_two, radio_three, radio_four;
	private View view, view1, view2, view3, view4,view_four;
	private RadioGroup main_radio;
	private FragmentManager mFm = getSupportFragmentManager();
	/**
	 * The attach methods add to this transaction. onCreate and onCheckedChanged each begin and
	 * commit one, so those methods only work between the two calls.
	 */
	private FragmentTransaction mFt;

	/**
	 * Holds the last trimmed search text, sent to the current tab under "search".
	 */
	private String s_search;
	private String title;
	private EditText et_search;
	private ImageView deleteImageView;

	// 用于请求的参数
	private Bundle bundle = new Bundle();
	/**
	 * Only 1 and 2 create fragments; for any other value the attach methods add nothing and the
	 * fragment field stays null.
	 */
	private int type;
	/**
	 * Stays null until added in onCreate or onCheckedChanged, or found by tag after recreation;
	 * onClick uses the one at index without a null check.
	 */
	private ZskCacheFragment fragment1;
	private ZskCacheFragment fragment2;
	private ZskCacheFragment fragment3;
	private ZskCacheFragment fragment4;
	private TextView title_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zskactivity);

		// This local shadows the bundle field and is used only to read the intent's extras.
		Bundle bundle = this.getIntent().getExtras();
		type = bundle.getInt("type");
		title = bundle.getString("title");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_ks = (Button) findViewById(R.id.btn_ks);
		title_tv = (TextView) findViewById(R.id.title_tv);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		et_search = (EditText) findViewById(R.id.et_search);
		deleteImageView = (ImageView) findViewById(R.id.iv_delect_zskactivity);
		deleteImageView.setVisibility(View.GONE);
		deleteImageView.setOnClickListener(this);
		// EditText添加textchangedListener
		et_search.addTextChangedListener(new DeleteAllWatcher(deleteImageView));
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view_four = findViewById(R.id.view_four);
		radio_one = (RadioButton) findViewById(R.id.radio_one);
		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_three = (RadioButton) findViewById(R.id.radio_three);
		radio_four = (RadioButton) findViewById(R.id.radio_four);
		radio_one.setTextColor(getResources().getColor(R.color.lvse));

		// Type 1 relabels for three tabs and hides the fourth button with view4 and view_four;
		// type 2 relabels all four.
		if (type == 1) {
			radio_one.setText(getString(R.string.wtjd));
			radio_two.setText(getString(R.string.ssfg));
			radio_three.setText(getString(R.string.bslc));
			radio_four.setText(getString(R.string.rdwt));
			
			view4.setVisibility(View.GONE);
			view_four.setVisibility(View.GONE);
			radio_four.setVisibility(View.GONE);
		} else if (type == 2) {
			radio_one.setText(getString(R.string.jbff));
			radio_two.setText(getString(R.string.yhzc));
			radio_three.setText(getString(R.string.zjfg));
			radio_four.setText(getString(R.string.dffg));
		}
		title_tv.setText(title);
		// Highlight tracking starts at tab one, so the first tab change has a previous button and
		// indicator to reset.
		radioButton = radio_one;
		view = view1;

		btn_left.setOnClickListener(this);
		btn_ks.setOnClickListener(this);
		// This screen has no advanced search, so the right button is hidden and never gets a
		// listener.
		btn_right.setVisibility(View.GONE);
		main_radio.setOnCheckedChangeListener(this);

		// After a recreation the restored tabs are taken back by their tags instead of being added
		// again.
		fragment1 = (ZskCacheFragment) mFm.findFragmentByTag("1");
		fragment2 = (ZskCacheFragment) mFm.findFragmentByTag("2");
		fragment3 = (ZskCacheFragment) mFm.findFragmentByTag("3");
		fragment4 = (ZskCacheFragment) mFm.findFragmentByTag("4");
		mFt = mFm.beginTransaction();
		// Only tab one is created at start, and only if it was not restored; the other tabs are
		// created on first selection.
		if (fragment1 == null) {
			attachFragment1();
		}
		mFt.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Hides the keyboard using the search field's window token before leaving.
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			ScreenSwitch.finish(this);
			break;
		// 清空按钮
		case R.id.iv_delect_zskactivity:
			ToolUtil.clearEditText(et_search, deleteImageView);
			break;
		case R.id.btn_ks:
			s_search = et_search.getText().toString().trim();
			inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// Clearing first drops whatever the shared bundle held from fragment creation or an
			// earlier search, so only "search" and the tab's indexConst are sent. For example,
			// type 2 on index 3 sends fgk_dffg with the text to fragment4.
			bundle.clear();
			bundle.putString("search", s_search);

			// Here indexConst matches the per-tab values used at creation (zsk_wtjd to zsk_rdwt for
			// type 1, fgk_jbfg to fgk_dffg otherwise); there is no menucode.
			switch (index) {
			case 0:
				if (type == 1) {
					bundle.putInt("indexConst", InterfaceConst.zsk_wtjd);
				} else {
					bundle.putInt("indexConst", InterfaceConst.fgk_jbfg);
				}
				fragment1.setBundle(bundle);
				break;
			case 1:
				if (type == 1) {
					bundle.putInt("indexConst", InterfaceConst.zsk_ssfg);
				} else {
					bundle.putInt("indexConst", InterfaceConst.fgk_yhzc);
				}
				fragment2.setBundle(bundle);
				break;
			case 2:
				if (type == 1) {
					bundle.putInt("indexConst", InterfaceConst.zsk_bllc);
				} else {
					bundle.putInt("indexConst", InterfaceConst.fgk_zjfg);
				}
				fragment3.setBundle(bundle);
				break;
			case 3:
				if (type == 1) {
					bundle.putInt("indexConst", InterfaceConst.zsk_rdwt);
				} else {
					bundle.putInt("indexConst", InterfaceConst.fgk_dffg);
				}
				fragment4.setBundle(bundle);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Writes tab one's indexConst and title into the shared bundle and creates the fragment from a
	 * copy. The copy keeps the fragment's arguments apart from onClick's later clear and refill.
	 * An existing fragment is only shown and keeps its own data.
	 */
	private void attachFragment1() {
		if (fragment1 == null) {
			if (type == 1) {
				bundle.putInt("indexConst", InterfaceConst.zsk_wtjd);
				bundle.putString("title", title);
				fragment1 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment1, "1");

			} else if (type == 2) {
				bundle.putInt("indexConst", InterfaceConst.fgk_jbfg);
				bundle.putString("title", title);
				fragment1 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment1, "1");
			}
		} else {
			mFt.show(fragment1);
		}
	}

	/**
	 * Same as attachFragment1 for the second tab, under tag "2".
	 */
	private void attachFragment2() {
		if (fragment2 == null) {
			if (type == 1) {
				bundle.putInt("indexConst", InterfaceConst.zsk_ssfg);
				bundle.putString("title", title);
				fragment2 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment2, "2");

			} else if (type == 2) {
				bundle.putInt("indexConst", InterfaceConst.fgk_yhzc);
				bundle.putString("title", title);
				fragment2 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment2, "2");
			}
		} else {
			mFt.show(fragment2);
		}
	}

	/**
	 * Same as attachFragment1 for the third tab, under tag "3".
	 */
	private void attachFragment3() {
		if (fragment3 == null) {
			if (type == 1) {
				bundle.putInt("indexConst", InterfaceConst.zsk_bllc);
				bundle.putString("title", title);
				fragment3 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment3, "3");

			} else if (type == 2) {
				bundle.putInt("indexConst", InterfaceConst.fgk_zjfg);
				bundle.putString("title", title);
				fragment3 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment3, "3");
			}
		} else {
			mFt.show(fragment3);
		}
	}

	/**
	 * Same as attachFragment1 for the fourth tab, under tag "4".
	 */
	private void attachFragment4() {
		if (fragment4 == null) {
			if (type == 1) {
				bundle.putInt("indexConst", InterfaceConst.zsk_rdwt);
				bundle.putString("title", title);
				fragment4 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment4, "4");
			} else if (type == 2) {
				bundle.putInt("indexConst", InterfaceConst.fgk_dffg);
				bundle.putString("title", title);
				fragment4 = ZskCacheFragment.newInstance(new Bundle(bundle));
				mFt.add(R.id.zsk_framelayout, fragment4, "4");
			}
		} else {
			mFt.show(fragment4);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 清空搜索框内容
		et_search.setText("");
		deleteImageView.setVisibility(View.GONE);
		// Each change opens a new transaction and hides every existing fragment, then the chosen
		// attach method adds or shows one. Switching back to a tab passes it no new bundle.
		mFt = mFm.beginTransaction();
		// 隐藏
		if (fragment1 != null) {
			mFt.hide(fragment1);
		}
		if (fragment2 != null) {
			mFt.hide(fragment2);
		}
		if (fragment3 != null) {
			mFt.hide(fragment3);
		}
		if (fragment4 != null) {
			mFt.hide(fragment4);
		}

		switch (checkedId) {
		case R.id.radio_one:
			index = 0;
			// Resets the previous button to huihei, marks this one lvse and moves the indicator.
			radioButton.setTextColor(getResources().getColor(R.color.huihei));
			radio_one.setTextColor(getResources().getColor(R.color.lvse));
			radioButton = radio_one;
			view.setVisibility(View.INVISIBLE);
			view1.setVisibility(View.VISIBLE);
			view = view1;
			attachFragment1();
			break;
		case R.id.radio_two:
			index = 1;
			radioButton.setTextColor(getResources().getColor(R.color.huihei));
			radio_two.setTextColor(getResources().getColor(R.color.lvse));
			radioButton = radio_two;
			view.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view = view2;
			attachFragment2();
			break;
		case R.id.radio_three:
			index = 2;
			radioButton.setTextColor(getResources().getColor(R.color.huihei));
			radio_three.setTextColor(getResources().getColor(R.color.lvse));
			radioButton = radio_three;
			view.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			view = view3;
			attachFragment3();
			break;

		case R.id.radio_four:
			index = 3;
			radioButton.setTextColor(getResources().getColor(R.color.huihei));
			radio_four.setTextColor(getResources().getColor(R.color.lvse));
			radioButton = radio_four;
			view.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.VISIBLE);
			view = view4;
			attachFragment4();
			break;

		default:
			break;
		}
		// Commits even if state was already saved, though such a change may not be restored on
		// recreation.
		mFt.commitAllowingStateLoss();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	/**
	 * 友盟分析
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reports to Umeng that this screen entered the foreground; paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟分析
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
