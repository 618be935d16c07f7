/*
 * Builds a one-stop advanced search: a keyword, a date range and 18 checkboxes whose state is
 * mirrored into typearrays. Each checkbox change writes its code or "" into the matching slot and
 * refreshes the select-all button. A search first validates the keyword and the choices in commit,
 * then the date range. It then sends the whole 20-slot array to SerchInfoActivity. The select-all
 * button toggles only boxes 2–17, and isCheck tracks whether all of those are checked.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 高级搜索Activity
 */
public class SerachActivity extends Activity implements OnClickListener {
	private Button btn_left, btn_right, btn_search;
	private TextView title_tv, tv_s_time, tv_e_time;
	private EditText et_search;
	public InputMethodManager imm;
	private Button btn_check;
	/**
	 * True when every box from index 2 to 17 is checked; recomputed by checkChange and set by the
	 * select-all button.
	 */
	private boolean isCheck = true;
	/** 高级搜索选项 */
	private CheckBox[] check_boxs = new CheckBox[18];
	private String keyword;
	/**
	 * Slots 0–17 hold the checked value of box i, or "" when unchecked; slots 0–3 use "1", the
	 * others a fixed code. Slots 18 and 19 receive the start and end dates at search time. The
	 * array starts with every type slot set to its checked value.
	 */
	private String[] typearrays = { "1", "1", "1", "1", "3400000000",
			"3300000000", "0400000000", "0100000000", "0300000000",
			"0200000000", "1501010000", "1501020000", "1501030000",
			"1501040000", "1502010000", "1502020000", "1502030000",
			"1502040000", "", "" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serachactivity);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_check = (Button) findViewById(R.id.btn_check);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_s_time = (TextView) findViewById(R.id.tv_s_time);
		tv_e_time = (TextView) findViewById(R.id.tv_e_time);
		btn_left.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tv_e_time.setOnClickListener(this);
		tv_s_time.setOnClickListener(this);
		btn_check.setOnClickListener(this);
		title_tv.setText("一站式搜索");
		btn_right.setVisibility(View.GONE);
		et_search = (EditText) findViewById(R.id.et_search);
		check_boxs[0] = (CheckBox) findViewById(R.id.check_box0);
		check_boxs[1] = (CheckBox) findViewById(R.id.check_box1);
		check_boxs[2] = (CheckBox) findViewById(R.id.check_box2);
		check_boxs[3] = (CheckBox) findViewById(R.id.check_box3);
		check_boxs[4] = (CheckBox) findViewById(R.id.check_box4);
		check_boxs[5] = (CheckBox) findViewById(R.id.check_box5);
		check_boxs[6] = (CheckBox) findViewById(R.id.check_box6);
		check_boxs[7] = (CheckBox) findViewById(R.id.check_box7);
		check_boxs[8] = (CheckBox) findViewById(R.id.check_box8);
		check_boxs[9] = (CheckBox) findViewById(R.id.check_box9);
		check_boxs[10] = (CheckBox) findViewById(R.id.check_box10);
		check_boxs[11] = (CheckBox) findViewById(R.id.check_box11);
		check_boxs[12] = (CheckBox) findViewById(R.id.check_box12);
		check_boxs[13] = (CheckBox) findViewById(R.id.check_box13);
		check_boxs[14] = (CheckBox) findViewById(R.id.check_box14);
		check_boxs[15] = (CheckBox) findViewById(R.id.check_box15);
		check_boxs[16] = (CheckBox) findViewById(R.id.check_box16);
		check_boxs[17] = (CheckBox) findViewById(R.id.check_box17);
		for (int i = 0; i < check_boxs.length; i++) {
			check_boxs[i].setOnCheckedChangeListener(changeListener);
		}
	}
	/**选中监听**/
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// checkChange returns true when at least one of boxes 2–17 is unchecked. The button
			// then shows the unchecked image, while boxes 0 and 1 never affect it.
			if (checkChange()) {
				btn_check.setBackgroundResource(R.drawable.checkbox_normal);
			} else {
				btn_check.setBackgroundResource(R.drawable.checkbox_checked);
			}
			// Each case restores the same value the slot had at creation, so toggling a box off
			// and on leaves the array unchanged.
			switch (buttonView.getId()) {
			case R.id.check_box1:
				if (isChecked) {
					typearrays[1] = "1";
				} else {
					typearrays[1] = "";
				}
				break;
			case R.id.check_box2:
				if (isChecked) {
					typearrays[2] = "1";
				} else {
					typearrays[2] = "";
				}
				break;
			case R.id.check_box0:
				if (isChecked) {
					typearrays[0] = "1";
				} else {
					typearrays[0] = "";
				}
				break;
			case R.id.check_box3:
				if (isChecked) {
					typearrays[3] = "1";
				} else {
					typearrays[3] = "";
				}
				break;
			case R.id.check_box4:
				if (isChecked) {
					typearrays[4] = "3400000000";
				} else {
					typearrays[4] = "";
				}
				break;
			case R.id.check_box5:
				if (isChecked) {
					typearrays[5] = "3300000000";
				} else {
					typearrays[5] = "";
				}
				break;
			case R.id.check_box6:
				if (isChecked) {
					typearrays[6] = "0400000000";
				} else {
					typearrays[6] = "";
				}
				break;
			case R.id.check_box7:
				if (isChecked) {
					typearrays[7] = "0100000000";
				} else {
					typearrays[7] = "";
				}
				break;
			case R.id.check_box8:
				if (isChecked) {
					typearrays[8] = "0300000000";
				} else {
					typearrays[8] = "";
				}
				break;
			case R.id.check_box9:
				if (isChecked) {
					typearrays[9] = "0200000000";
				} else {
					typearrays[9] = "";
				}
				break;
			case R.id.check_box10:
				if (isChecked) {
					typearrays[10] = "1501010000";
				} else {
					typearrays[10] = "";
				}
				break;
			case R.id.check_box11:
				if (isChecked) {
					typearrays[11] = "1501020000";
				} else {
					typearrays[11] = "";
				}
				break;
			case R.id.check_box12:
				if (isChecked) {
					typearrays[12] = "1501030000";
				} else {
					typearrays[12] = "";
				}
				break;
			case R.id.check_box13:
				if (isChecked) {
					typearrays[13] = "1501040000";
				} else {
					typearrays[13] = "";
				}
				break;
			case R.id.check_box14:
				if (isChecked) {
					typearrays[14] = "1502010000";
				} else {
					typearrays[14] = "";
				}
				break;
			case R.id.check_box15:
				if (isChecked) {
					typearrays[15] = "1502020000";
				} else {
					typearrays[15] = "";
				}
				break;
			case R.id.check_box16:
				if (isChecked) {
					typearrays[16] = "1502030000";
				} else {
					typearrays[16] = "";
				}
				break;
			case R.id.check_box17:
				if (isChecked) {
					typearrays[17] = "1502040000";
				} else {
					typearrays[17] = "";
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The keyboard is hidden through the decor view's window token; both null checks cover
			// a window that has no decor view or token yet.
			View view = getWindow().peekDecorView();
			if (view != null) {
				IBinder token = view.getWindowToken();
				if (token != null) {
					imm.hideSoftInputFromWindow(token, 0);
				}
			}
			ScreenSwitch.finish(SerachActivity.this);
			break;
		/** 搜索起始时间 */
		case R.id.tv_s_time:
			// The picker is bound to this TextView, whose text is read as the start date when
			// searching.
			new DatePickerHelper(this, tv_s_time).showDialog(getString(R.string.datepicker));
			break;
		/** 搜索终止时间 */
		case R.id.tv_e_time:
			new DatePickerHelper(this, tv_e_time).showDialog(getString(R.string.datepicker));
			break;
		/** 点击搜索 */
		case R.id.btn_search:
			// Validation happens in two stages: commit checks keyword and types, then
			// compareCalendar checks the dates. Only if both pass is the search screen opened with
			// type 1.
			if (commit()) {
				Bundle bundle = new Bundle();
				// The dates are written into the array before the comparison, so they stay there
				// even if the comparison fails.
				typearrays[18] = tv_s_time.getText().toString().trim();
				typearrays[19] = tv_e_time.getText().toString().trim();
				if (ToolUtil.compareCalendar(this, typearrays[18],
						typearrays[19])) {
					bundle.putStringArray("array", typearrays);
					bundle.putString("keyword", keyword);
					bundle.putInt("type", 1);
					ScreenSwitch.switchActivity(SerachActivity.this,
							SerchInfoActivity.class, bundle);
				}

			}
			break;
		/** 点击全选或者全不选 */
		case R.id.btn_check:
			if (isCheck) {
				btn_check.setBackgroundResource(R.drawable.checkbox_normal);
				// Each setChecked call that changes a box fires changeListener, updating
				// typearrays and isCheck. The final assignment below fixes isCheck after the loop;
				// boxes 0 and 1 are left as they are.
				for (int i = 2; i < check_boxs.length; i++) {
					check_boxs[i].setChecked(false);
				}
				isCheck = false;
			} else {
				btn_check.setBackgroundResource(R.drawable.checkbox_checked);
				for (CheckBox box : check_boxs) {
				}
				for (int i = 2; i < check_boxs.length; i++) {
					check_boxs[i].setChecked(true);
				}
				isCheck = true;
			}
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	private boolean commit() {
		// Trimmed, so a keyword of only spaces counts as empty.
		keyword = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			new MyToast(SerachActivity.this, "请输入搜索内容");
		} else if (!TextUtils.isEmpty(typearrays[0])
				|| !TextUtils.isEmpty(typearrays[1])) {

			// Bounded by check_boxs.length (18), so it scans slots 2–17 and never the date slots.
			// For example, with keyword "abc", slot 1 "1" and slots 2–17 all "", it shows "选择搜索类型"
			// and returns false.
			for (int i = 2; i < check_boxs.length; i++) {
				if (!TextUtils.isEmpty(typearrays[i])) {
					return true;
				}
			}
			new MyToast(this, "选择搜索类型");

		} else {
			new MyToast(SerachActivity.this, "选择搜索标题或内容");
		}
		return false;
	}
	/**判断是否有没有选中的**/
	private boolean checkChange() {
		// Stops at the first unchecked box from index 2, setting isCheck false. Only when all 16
		// are checked does it set isCheck true and return false.
		for (int i = 2; i < check_boxs.length; i++) {
			if (!check_boxs[i].isChecked()) {
				isCheck = false;
				return true;
			}
		}
		isCheck = true;
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so that the analytics library sees each time this screen is shown.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
