/*
 * Collects a policy search (keyword, date range and categories) and opens SerchInfoActivity with
 * it. Eight checkboxes write into the fifteen-slot typearrays. Slots 0 and 1 select title or
 * content search, slots 2–12 hold category codes (an empty string means unselected), and slots
 * 13–14 get the dates at search time. btn_check is a select-all toggle for boxes 2–7, and its
 * image is kept in step with them through checkChange. commit must pass before anything is
 * launched.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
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

public class PolicyqueryActivity extends Activity implements View.OnClickListener {

	private Button btn_right;
	private Button btn_left;
	private Button btn_search;
	private Button btn_check;
	private TextView title_tv;
	private EditText et_search;
	private TextView tv_s_time, tv_e_time;
	public InputMethodManager imm;
	/**
	 * Entry i is the view check_box{i}. The listener maps boxes 0–5 to the slot with the same
	 * index, box 6 to slots 6–8 and box 7 to slots 9–12.
	 */
	private CheckBox[] check_boxs = new CheckBox[8];
	/**
	 * True while every box from index 2 up is checked; it mirrors the select-all button image.
	 */
	private boolean isCheck = true;
	/**
	 * Every slot from 0 to 12 starts filled, so all categories count as selected before any box
	 * changes, in line with isCheck starting true.
	 */
	private String[] typearrays = new String[] { "1", "1", "1", "1",
			"3400000000", "0400000000",
			"1501010000", "1501020000",
			"1501030000", "1502010000",
			"1502020000", "1502030000",
			"1502040000", "", "" };
	private String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policyqueryactivity);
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
		title_tv.setText("政策查询");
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
		for (int i = 0; i < check_boxs.length; i++) {
			check_boxs[i].setOnCheckedChangeListener(changeListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Hides the soft keyboard before closing. Both the decor view and its window token can
			// be null, hence the two checks.
			View view = getWindow().peekDecorView();
			if (view != null) {
				IBinder binder = view.getWindowToken();
				if (binder != null) {
					imm.hideSoftInputFromWindow(binder, 0);
				}
			}
			ScreenSwitch.finish(this);
			break;
		case R.id.tv_s_time:
			new DatePickerHelper(this, tv_s_time).showDialog(this
					.getString(R.string.datepicker));
			break;
		case R.id.tv_e_time:
			new DatePickerHelper(this, tv_e_time).showDialog(this
					.getString(R.string.datepicker));
			break;
		case R.id.btn_search:
			if (commit()) {
				Bundle bundle = new Bundle();
				// Dates are copied into slots 13 and 14 only after commit succeeds, so they hold
				// the field text at the moment of the search.
				typearrays[13] = tv_s_time.getText().toString().trim();
				typearrays[14] = tv_e_time.getText().toString().trim();
				// When compareCalendar returns false, nothing is launched.
				if (ToolUtil.compareCalendar(this, typearrays[13],
						typearrays[14])) {
					bundle.putStringArray("array", typearrays);
					bundle.putString("keyword", keyword);
					bundle.putInt("type", 2);
					ScreenSwitch.switchActivity(this, SerchInfoActivity.class,
							bundle);
				}
			}
			break;
		case R.id.btn_check:
			// Each setChecked that changes state fires changeListener, which updates the slots and
			// lets checkChange rewrite isCheck and the image. The explicit assignment afterwards
			// makes the final value certain. Example: when checking all from a mixed state,
			// checkChange keeps reporting an unchecked box until the last one is set.
			if (isCheck) {
				btn_check.setBackgroundResource(R.drawable.checkbox_normal);
				for (int i = 2; i < check_boxs.length; i++) {
					check_boxs[i].setChecked(false);
				}
				isCheck = false;
			} else {
				btn_check.setBackgroundResource(R.drawable.checkbox_checked);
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

	/**
	 * Returns true only when three things hold: the trimmed keyword is non-empty, slot 0 or slot 1
	 * is non-empty, and some slot from 2 on is non-empty. Each failing step shows its own toast
	 * and returns false.
	 */
	private boolean commit() {
		keyword = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			new MyToast(this, "请输入搜索内容");
			return false;
		}
		if (TextUtils.isEmpty(typearrays[0])
				&& TextUtils.isEmpty(typearrays[1])) {
			new MyToast(this, "选择搜索标题或内容");
			return false;
		}
		// Example: with only box 5 checked among boxes 2–7, slots 2–4 are empty but slot 5 holds
		// its code, so the loop returns true at i=5.
		for (int i = 2; i < typearrays.length; i++) {
			if (!TextUtils.isEmpty(typearrays[i])) {
				return true;
			}
		}
		new MyToast(this, "选择搜索类型");
		return false;
	}

	/**
	 * Every change first refreshes the select-all image through checkChange, then updates the
	 * slots owned by the box that changed. Boxes 0 and 1 run checkChange too, although they do not
	 * affect its result.
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (checkChange()) {
				btn_check.setBackgroundResource(R.drawable.checkbox_normal);
			} else {
				btn_check.setBackgroundResource(R.drawable.checkbox_checked);
			}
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
					typearrays[5] = "0400000000";
				} else {
					typearrays[5] = "";
				}
				break;
			case R.id.check_box6:
				if (isChecked) {
					typearrays[6] = "1501010000";
					typearrays[7] = "1501020000";
					typearrays[8] = "1501030000";
				} else {
					typearrays[6] = "";
					typearrays[7] = "";
					typearrays[8] = "";
				}
				break;
			case R.id.check_box7:
				if (isChecked) {
					typearrays[9] = "1502010000";
					typearrays[10] = "1502020000";
					typearrays[11] = "1502030000";
					typearrays[12] = "1502040000";
				} else {
					typearrays[9] = "";
					typearrays[10] = "";
					typearrays[11] = "";
					typearrays[12] = "";
				}
				break;
			default:
				break;
			}
		}
	};

	// 类型复选框(第2项起)有未选中的返回true，并同步全选状态
	private boolean checkChange() {
		// Example: with boxes 2–6 checked and box 7 unchecked, the loop stops at i=7, sets isCheck
		// to false and returns true, so the listener shows the normal image.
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
