/*
 * Hosts up to four ZskFragment tabs in one frame layout and switches between them with a radio
 * group. The intent's "type" extra picks the tab labels and the indexConst and menucode values
 * sent to each tab: type 1 uses three tabs, and any other type gets the second set of values. A
 * tab change hides every added fragment, then adds or shows the chosen one in the shared
 * transaction mFt with a freshly built request bundle. The search button sends a keyword bundle to
 * the fragment at the current index. The right button opens ZsksearchActivity, and a result code
 * of 200 stores the returned bundle for one tab and shows it through onCheckedChanged with bool
 * cleared.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.meltetix.tax.fragment.ZskFragment;
import com.meltetix.tax.util.ExceptionUtil;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 征税库Activity
 * 
 */
public class ZskActivity extends FragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	/** 界面切换标志 **/
	private int index = 0;
	private Button btn_left,btn_ks,btn_right;
	/**
	 * radioButton and view point at the highlighted tab button and the indicator under it, so each
	 * tab change can reset the previous pair before marking the new one.
	 */
	private RadioButton radioButton, radio_one, radio_two, radio_three, radio_four;
	private View view, view1, view2, view3, view4,view_four;
	private RadioGroup main_radio;
	private FragmentManager mFm = getSupportFragmentManager();
	/**
	 * The attachFragment methods add to this transaction. onCreate and onCheckedChanged each begin
	 * one and commit it, so those methods only work between the two calls.
	 */
	private FragmentTransaction mFt;

	private EditText et_search;
	/**
	 * toptitle comes from the intent's "title" extra and goes into every default tab bundle;
	 * keywords holds the last trimmed search text.
	 */
	private String toptitle, keywords;
	private ImageView deleteImageView;

	// 用于请求的参数
	private Bundle bundle1, bundle2, bundle3, bundle4;
	/**
	 * Read from the intent. Only 2 relabels the tabs for the second set, but every value other
	 * than 1 gets the second set's indexConst and menucode values in the bundles.
	 */
	private int type;
	/**
	 * Each stays null until its tab is added in onCreate or onCheckedChanged, or found by tag
	 * after recreation; onClick uses the one at index without a null check.
	 */
	private ZskFragment fragment1,fragment2,fragment3,fragment4;
	public InputMethodManager imm;
	/** 为false时表示各分页使用高级检索返回的参数 **/
	private boolean bool = true;
	private TextView title_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.zskactivity);
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Reads the tab set and title from the launching intent's extras; any exception during
			// this setup goes to ExceptionUtil.handle in the catch below.
			Bundle bundle = this.getIntent().getExtras();
			type = bundle.getInt("type");
			toptitle = bundle.getString("title");
			btn_left = (Button) findViewById(R.id.btn_left);
			btn_right = (Button) findViewById(R.id.btn_right);
			btn_ks = (Button) findViewById(R.id.btn_ks);
			title_tv = (TextView) findViewById(R.id.title_tv);
			main_radio = (RadioGroup) findViewById(R.id.main_radio);
			et_search = (EditText) findViewById(R.id.et_search);
			deleteImageView = (ImageView) findViewById(R.id.iv_delect_zskactivity);
			view1 = findViewById(R.id.view1);
			view2 = findViewById(R.id.view2);
			view3 = findViewById(R.id.view3);
			view4 = findViewById(R.id.view4);
			view_four = findViewById(R.id.view_four);
			radio_one = (RadioButton) findViewById(R.id.radio_one);
			radio_two = (RadioButton) findViewById(R.id.radio_two);
			radio_three = (RadioButton) findViewById(R.id.radio_three);
			radio_four = (RadioButton) findViewById(R.id.radio_four);

			// Tab one starts highlighted, matching the radioButton and view values set below.
			radio_one.setTextColor(getResources().getColor(R.color.lvse));
			deleteImageView.setVisibility(View.GONE);

			// EditText添加textchangedListener
			et_search.addTextChangedListener(new DeleteAllWatcher(
					deleteImageView));

			// Type 1 relabels for three tabs and hides the fourth button together with view4 and
			// view_four. Type 2 relabels all four, and other values keep the layout's labels.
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
			title_tv.setText(toptitle);
			// Highlight tracking starts at tab one, so the first tab change has a previous button
			// and indicator to reset.
			radioButton = radio_one;
			view = view1;
			
			btn_left.setOnClickListener(this);
			btn_ks.setOnClickListener(this);
			deleteImageView.setOnClickListener(this);
			btn_right.setOnClickListener(this);
			btn_right.setText(getString(R.string.gjjs));
			main_radio.setOnCheckedChangeListener(this);
			

			// After a recreation the restored tabs are taken back by their tags instead of being
			// added again.
			fragment1 = (ZskFragment) mFm.findFragmentByTag("1");
			fragment2 = (ZskFragment) mFm.findFragmentByTag("2");
			fragment3 = (ZskFragment) mFm.findFragmentByTag("3");
			fragment4 = (ZskFragment) mFm.findFragmentByTag("4");
			// Builds tab one's default bundle with the same values onCheckedChanged builds for it;
			// a fragment restored under tag "1" keeps its own arguments instead.
			mFt = mFm.beginTransaction();
			Bundle cb = new Bundle();
			if (type == 1) {
				cb.putInt("indexConst", InterfaceConst.zsk_wtjd);
				cb.putString("menucode", "1501010000");
				cb.putString("toptitle", toptitle);
			} else {
				cb.putInt("indexConst", InterfaceConst.fgk_jbfg);
				cb.putString("menucode", "1502010000");
				cb.putString("toptitle", toptitle);
			}

			if (fragment1 == null) {
				attachFragment1(cb);
			}

			mFt.commit();
			
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:  
			
			// peekDecorView returns null when no decor view exists yet, so the keyboard is hidden
			// only when a window token is available.
			View view = getWindow().peekDecorView();
			if (view != null&& view.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_right:
			Bundle bundlec = new Bundle();
			// Passes the current tab and the type so the search screen can return which tab its
			// result is for; onActivityResult reads that back as "index".
			bundlec.putInt("index", index);
			bundlec.putInt("type", type);
			ScreenSwitch.switchActivity(this, ZsksearchActivity.class, bundlec);
			break;
		case R.id.iv_delect_zskactivity:
			ToolUtil.clearEditText(et_search, deleteImageView);
			break;
		case R.id.btn_ks:
			InputMethodManager inputManager = null;
			// 隐藏软键盘
			inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(et_search
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// An empty trimmed string is still sent, so the current tab is searched with no
			// keyword.
			keywords = et_search.getText().toString().trim();
			Bundle b_ks = new Bundle();
			b_ks.putString("keywords", keywords);
			// Keyword searches use a different indexConst from the plain list load (zsk_search_ks or
			// fgk_search_ks, one value for all tabs), while menucode still picks the tab.
			if (type == 1) {
				b_ks.putInt("indexConst", InterfaceConst.zsk_search_ks);
			} else {
				b_ks.putInt("indexConst", InterfaceConst.fgk_search_ks);
			}
			// Only the current tab's fragment receives the search bundle. For example, type 2 on
			// index 1 sends fgk_search_ks with menucode "1502020000" to fragment2.
			switch (index) {
			case 0:
				if (type == 1) {
					b_ks.putString("menucode", "1501010000");
				} else {
					b_ks.putString("menucode", "1502010000");
				}
				fragment1.setBundle(b_ks);
				break;
			case 1:
				if (type == 1) {
					b_ks.putString("menucode", "1501020000");
				} else {
					b_ks.putString("menucode", "1502020000");
				}
				fragment2.setBundle(b_ks);
				break;
			case 2:
				if (type == 1) {
					b_ks.putString("menucode", "1501030000");
				} else {
					b_ks.putString("menucode", "1502030000");
				}
				fragment3.setBundle(b_ks);
				break;
			case 3:
				if (type == 1) {
					b_ks.putString("menucode", "1501040000");
				} else {
					b_ks.putString("menucode", "1502040000");
				}
				fragment4.setBundle(b_ks);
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
	 * On first use, creates tab one with b as its arguments under tag "1", so onCreate can find it
	 * after recreation. Later calls hand b to the existing fragment through setBundle and show it.
	 * Either step is only queued on the open mFt.
	 */
	private void attachFragment1(Bundle b) {
		if (fragment1 == null) {
			fragment1 = ZskFragment.newInstance(b);
			mFt.add(R.id.zsk_framelayout, fragment1, "1");
		} else {
			//查询用
			fragment1.setBundle(b);
			mFt.show(fragment1);
		}
	}
	
	/**
	 * Same as attachFragment1 for the second tab, under tag "2".
	 */
	private void attachFragment2(Bundle b) {
		if (fragment2 == null) {
			fragment2 = ZskFragment.newInstance(b);
			mFt.add(R.id.zsk_framelayout, fragment2, "2");
		} else {
			//查询用
			fragment2.setBundle(b);
			mFt.show(fragment2);
		}
	}
	
	/**
	 * Same as attachFragment1 for the third tab, under tag "3".
	 */
	private void attachFragment3(Bundle b) {
		if (fragment3 == null) {
			fragment3 = ZskFragment.newInstance(b);
			mFt.add(R.id.zsk_framelayout, fragment3, "3");
		} else {
			//查询用
			fragment3.setBundle(b);
			mFt.show(fragment3);
		}
	}
	
	/**
	 * Same as attachFragment1 for the fourth tab, under tag "4".
	 */
	private void attachFragment4(Bundle b) {
		if (fragment4 == null) {
			fragment4 = ZskFragment.newInstance(b);
			mFt.add(R.id.zsk_framelayout, fragment4, "4");
		} else {
			//查询用
			fragment4.setBundle(b);
			mFt.show(fragment4);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//清空搜索框内容
		et_search.setText("");
		deleteImageView.setVisibility(View.GONE);
		
		// Each change gets a new transaction. Every existing fragment is hidden first, then the
		// chosen tab's attach call adds or shows one, so only that tab is visible after commit.
		mFt = mFm.beginTransaction();
		//隐藏
		if(fragment1 != null) {
			mFt.hide(fragment1);
		}
		if(fragment2 != null) {
			mFt.hide(fragment2);
		}
		if(fragment3 != null) {
			mFt.hide(fragment3);
		}
		if(fragment4 != null) {
			mFt.hide(fragment4);
		}
		
		switch (checkedId) {
		case R.id.radio_one:
			index = 0;
			// Resets the previously highlighted button to huihei, marks this one lvse and moves
			// the indicator to view1.
			radioButton.setTextColor(getResources().getColor(
					R.color.huihei));
			radio_one.setTextColor(getResources().getColor(
					R.color.lvse));
			radioButton = radio_one;
			view.setVisibility(View.INVISIBLE);
			view1.setVisibility(View.VISIBLE);
			view = view1;
			// For an ordinary tab tap bool is true, so a fresh default bundle is built.
			// onActivityResult sets bool to false after filling bundle1 with the search result;
			// this branch then keeps that bundle and resets bool so the next tap rebuilds
			// defaults.
			if (bool) {
				bundle1 = new Bundle();
				if (type == 1) {
					bundle1.putInt("indexConst", InterfaceConst.zsk_wtjd);
					bundle1.putString("menucode", "1501010000");
					bundle1.putString("toptitle", toptitle);
				} else {
					bundle1.putInt("indexConst", InterfaceConst.fgk_jbfg);
					bundle1.putString("menucode", "1502010000");
					bundle1.putString("toptitle", toptitle);
				}
			} else
				bool = true;
			// For an existing fragment this goes through setBundle, so returning to a tab reloads
			// it with the default or returned bundle.
			attachFragment1(bundle1);
			break;
		case R.id.radio_two:
			index = 1;
			radioButton.setTextColor(getResources().getColor(
					R.color.huihei));
			radio_two.setTextColor(getResources().getColor(
					R.color.lvse));
			radioButton = radio_two;
			view.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view = view2;
			// Same bool handling as tab one, using bundle2 and the second tab's values.
			if (bool) {
				bundle2 = new Bundle();
				if (type == 1) {
					bundle2.putInt("indexConst", InterfaceConst.zsk_ssfg);
					bundle2.putString("menucode", "1501020000");
					bundle2.putString("toptitle", toptitle);
				} else {
					bundle2.putInt("indexConst", InterfaceConst.fgk_yhzc);
					bundle2.putString("menucode", "1502020000");
					bundle2.putString("toptitle", toptitle);
				}
			} else
				bool = true;
			attachFragment2(bundle2);
			break;
		case R.id.radio_three:
			index = 2;
			radioButton.setTextColor(getResources().getColor(
					R.color.huihei));
			radio_three.setTextColor(getResources().getColor(
					R.color.lvse));
			radioButton = radio_three;
			view.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			view = view3;
			if (bool) {
				bundle3 = new Bundle();
				if (type == 1) {
					bundle3
							.putInt("indexConst", InterfaceConst.zsk_bllc);
					bundle3.putString("menucode", "1501030000");
					bundle3.putString("toptitle", toptitle);
				} else {
					bundle3.putInt("indexConst", InterfaceConst.fgk_zjfg);
					bundle3.putString("menucode", "1502030000");
					bundle3.putString("toptitle", toptitle);
				}
			} else
				bool = true;
			attachFragment3(bundle3);
			break;
			
		case R.id.radio_four:
			index = 3;
			radioButton.setTextColor(getResources().getColor(
					R.color.huihei));
			radio_four.setTextColor(getResources().getColor(
					R.color.lvse));
			radioButton = radio_four;
			view.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.VISIBLE);
			view = view4;
			if (bool) {
				bundle4 = new Bundle();
				if (type == 1) {
					bundle4
							.putInt("indexConst", InterfaceConst.zsk_rdwt);
					bundle4.putString("menucode", "1501040000");
					bundle4.putString("toptitle", toptitle);
				} else {
					bundle4.putInt("indexConst", InterfaceConst.fgk_dffg);
					bundle4.putString("menucode", "1502040000");
					bundle4.putString("toptitle", toptitle);
				}
			} else
				bool = true;
			attachFragment4(bundle4);
			break;

		default:
			break;
		}
		// commitAllowingStateLoss lets the change go through even after the activity state has
		// been saved, though such a change may not be restored on recreation.
		mFt.commitAllowingStateLoss();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This activity treats 200 as a returned advanced search; other result codes are ignored.
		if (resultCode == 200) {
			// 清空EdiTtext内容
			et_search.setText("");
			bool = false;
			// The extras carry the target tab as "index" plus the request parameters; removing
			// "index" leaves only the parameters to copy into that tab's bundle.
			Bundle bundle = data.getExtras();
			index = bundle.getInt("index");
			bundle.remove("index");
			// For example, index 2 copies the extras into bundle3 and checks radio_three. Its
			// listener then runs onCheckedChanged with bool false, so tab three shows with the
			// returned bundle.
			switch (index) {
			case 0:
				bundle1 = new Bundle();
				bundle1.putAll(bundle);
				// 已选中时不会触发监听，需手动调用onCheckedChanged刷新
				if (radio_one.isChecked()) {
					onCheckedChanged(main_radio, R.id.radio_one);
				} else
					radio_one.setChecked(true);
				break;
			case 1:
				bundle2 = new Bundle();
				bundle2.putAll(bundle);
				if (radio_two.isChecked()) {
					onCheckedChanged(main_radio, R.id.radio_two);
				} else
					radio_two.setChecked(true);
				break;
			case 2:
				bundle3 = new Bundle();
				bundle3.putAll(bundle);
				if (radio_three.isChecked()) {
					onCheckedChanged(main_radio, R.id.radio_three);
				} else
					radio_three.setChecked(true);
				break;
			case 3:
				bundle4 = new Bundle();
				bundle4.putAll(bundle);
				if (radio_four.isChecked()) {
					onCheckedChanged(main_radio, R.id.radio_four);
				} else
					radio_four.setChecked(true);
				break;

			default:
				break;
			}
		}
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
	protected void onPause() {
		super.onPause();
		// Reports to Umeng that this screen left the foreground; paired with the onResume call
		// below.
		MobclickAgent.onPause(this);
	}

	/**
	 * 友盟分析
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
