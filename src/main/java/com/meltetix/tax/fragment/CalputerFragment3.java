/*
 * Computes a late-payment charge from a tax amount and two dates picked through DatePickerHelper
 * into text views. The button handler turns the picked text into the yyyy-MM-dd form, counts whole
 * days from the deadline to the payment date, and multiplies amount × TaxConfing.ZNJSL × days.
 * Editing the amount clears the charge and resets the day count to 0.
 */
package com.meltetix.tax.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.TaxConfing;
import com.meltetix.tax.util.ToolUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 滞纳金
 */
public class CalputerFragment3 extends Fragment implements View.OnClickListener {

	/** 减征滞纳金 */
	private TextView tv_jzznj;

	/** 滞纳天数 */
	private TextView tv_znts;

	/** 滞纳税款金额 */
	private EditText tv_znskje;

	/** 实际缴纳日期 */
	private TextView tv_skjnrq;

	/** 缴纳期限 */
	private TextView tv_skxjqx;

	private Button btn_sh_comint;
	/**
	 * Last computed charge and day count, kept between clicks.
	 */
	private float zhj;
	private SimpleDateFormat format;
	private int days;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calputerfragment3, container,
				false);

		tv_jzznj = (TextView) view.findViewById(R.id.tv_jzznj);
		tv_znts = (TextView) view.findViewById(R.id.tv_znts);
		tv_znskje = (EditText) view.findViewById(R.id.tv_znskje);
		tv_skjnrq = (TextView) view.findViewById(R.id.tv_skjnrq);
		tv_skxjqx = (TextView) view.findViewById(R.id.tv_skxjqx);
		btn_sh_comint = (Button) view.findViewById(R.id.btn_sh_comint);

		return view;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// format and context are set here, so onClick depends on this having run.
		format = new SimpleDateFormat("yyyy-MM-dd");

		tv_skjnrq.setOnClickListener(this);
		tv_skxjqx.setOnClickListener(this);
		btn_sh_comint.setOnClickListener(this);
		tv_znskje.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_jzznj.setText("");
				tv_znts.setText("0");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sh_comint:
			String qx = tv_skxjqx.getText().toString();
			String rq = tv_skjnrq.getText().toString();
			String je = tv_znskje.getText().toString().trim();

			// The picked text uses 年, 月 and 日; turning the first two into dashes and dropping the
			// last fits the yyyy-MM-dd pattern, and an empty view stays empty and is caught below.
			qx = qx.replace("年", "-").replace("月", "-").replace("日", "");
			rq = rq.replace("年", "-").replace("月", "-").replace("日", "");

			if (TextUtils.isEmpty(qx)) {
				new MyToast(context, "请输入缴纳期限");
				return;
			}
			if (TextUtils.isEmpty(rq)) {
				new MyToast(context, "请输入缴纳日期");
				return;
			}
			try {
				Date qxdata = format.parse(qx); // 获取第一个日期
				Date rqdata = format.parse(rq);// 获取第二个日期

				Calendar qxcal = Calendar.getInstance(); // Calendar 对象
				Calendar rqcal = Calendar.getInstance(); // Calendar 对象

				qxcal.setTime(qxdata);
				rqcal.setTime(rqdata);
				// Millisecond difference divided by 86,400,000 ms per day, truncated toward zero;
				// the same day gives 0, and a payment before the deadline gives a negative count
				// that is rejected below.
				long between_days = (rqcal.getTimeInMillis() - qxcal
						.getTimeInMillis()) / (1000 * 3600 * 24);
				// Going through a String throws NumberFormatException if the gap is outside the
				// int range; it is shown as an input error below.
				days = Integer.parseInt(String.valueOf(between_days));
				if (days < 0) {
					new MyToast(context, "输入错误");
					return;
				}
				if (TextUtils.isEmpty(je))
					je = "0";
				// Example: an amount of 10000 paid 10 days late gives 10000 × ZNJSL × 10. An empty
				// amount counts as 0, giving a charge of 0.
				this.zhj = Float.valueOf(je) * TaxConfing.ZNJSL * days;
				ToolUtil.setTextNumbe(tv_jzznj, zhj);
				tv_znts.setText(String.valueOf(days));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// An amount that is no number, such as a lone ".".
				new MyToast(context, "输入错误");
			}
			break;
		// Tapping either date view opens a picker bound to that view.
		case R.id.tv_skxjqx:
			new DatePickerHelper(context, tv_skxjqx)
					.showTextDialog(getString(R.string.datepicker));
			break;
		case R.id.tv_skjnrq:
			new DatePickerHelper(context, tv_skjnrq)
					.showTextDialog(getString(R.string.datepicker));
			break;

		default:
			break;
		}
	}
}
