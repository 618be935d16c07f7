/*
 * Computes withholding tax on a monthly salary and a year-end bonus from three input fields and
 * shows both results. Two checkboxes set the shared state fields hanshui and waiju and immediately
 * rerun the computation; the button reruns it too, and editing any field clears the shown results
 * so stale figures do not remain. onClick subtracts the exempt part and the threshold chosen by
 * waiju, then asks taxType for a rate and quick deduction. taxType reads the same two fields, so
 * they must be set before it is called.
 */
package com.meltetix.tax.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.TaxConfing;
import com.meltetix.tax.util.ToolUtil;

/**
 * 安排工资薪金的所得税扣缴计算
 */
public class CalputerFragment1 extends Fragment implements View.OnClickListener {

	/**是否为外籍人士、是否含税**/
	private enum State {/**是**/WAIJU,/**否**/NOWAIJU,/**含税**/HANSHUI,/**不含税**/NOHANSHUI};

	/** 员工工资薪金 */
	private EditText et_ygzxj;

	/** 无需扣缴 */
	private EditText tv_wxyj;

	/** 年终奖 */
	private EditText et_nzj;

	/** 要扣缴的员工工资薪金 */
	private TextView tv_ygz;

	/** 要扣缴的年终奖 */
	private TextView tv_nzj;

	/** 是否为外籍人士 */
	private State waiju = State.NOWAIJU;

	/** 是否含税 */
	private State hanshui = State.HANSHUI;
	private CheckBox check_box1;
	private CheckBox check_box2;
	private Button btn_sh_comint;

	/**
	 * onClick ignores the view it is given, so both branches of each case recompute with the new
	 * state; only the stored state differs.
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.check_box1:
				if(isChecked)
				{
					hanshui = State.HANSHUI;
					onClick(btn_sh_comint);
				}
				else
				{
					hanshui = State.NOHANSHUI;
					onClick(check_box1);
				}
				break;
			case R.id.check_box2:
				if(isChecked)
				{
					waiju = State.WAIJU;
					onClick(btn_sh_comint);
				}
				else
				{
					waiju = State.NOWAIJU;
					onClick(check_box2);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calputerfragment1, container,false);

		et_ygzxj = (EditText) view.findViewById(R.id.et_ygzxj);
		tv_wxyj = (EditText) view.findViewById(R.id.tv_wxyj);
		et_nzj = (EditText) view.findViewById(R.id.et_nzj);
		
		btn_sh_comint = (Button) view.findViewById(R.id.btn_sh_comint);

		tv_ygz = (TextView) view.findViewById(R.id.tv_ygz);
		tv_nzj = (TextView) view.findViewById(R.id.tv_nzj);
		check_box1 = (CheckBox) view.findViewById(R.id.check_box1);
		check_box2 = (CheckBox) view.findViewById(R.id.check_box2);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listeners are attached here, after onCreateView has filled the view fields they use.
		super.onActivityCreated(savedInstanceState);
		check_box1.setOnCheckedChangeListener(changeListener);
		check_box2.setOnCheckedChangeListener(changeListener);
		btn_sh_comint.setOnClickListener(this);
		et_ygzxj.addTextChangedListener(textWatcher);
		tv_wxyj.addTextChangedListener(textWatcher);
		et_nzj.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {

		String gz = et_ygzxj.getText().toString().trim();// 员工工资
		String wxyj = tv_wxyj.getText().toString().trim();// 无需扣缴的员工工资
		String nzj = et_nzj.getText().toString().trim();// 员工的年终奖

		float _gz, _wxyj, _nzj;
		// Text that is no number, such as a lone ".", is an input error like a negative salary.
		try {
			if (TextUtils.isEmpty(gz))
				gz = "0";
			_gz = Float.valueOf(gz);

			if (TextUtils.isEmpty(wxyj))
				wxyj = "0";
			_wxyj = Float.valueOf(wxyj);

			if (TextUtils.isEmpty(nzj))
				nzj = "0";
			_nzj = Float.valueOf(nzj);
		} catch (NumberFormatException e) {
			// isAdded guards getActivity and getString, which need the fragment attached.
			if (isAdded())
				new MyToast(getActivity(), getString(R.string.input_err));
			return;
		}

		// Only the salary is checked for a negative value; empty fields count as 0.
		if (_gz < 0) {
			if (isAdded())
				new MyToast(getActivity(), getString(R.string.input_err));
			return;
		}

		// Both stay 0 when no branch sets them, such as a salary at or below the threshold.
		float ygzs = 0;
		float nzjs = 0;
		if (hanshui == State.HANSHUI) {
			// 含税
			if (waiju == State.WAIJU) {
				// JSF is salary minus the exempt part; taxType subtracts the threshold itself, so
				// passing JSF picks the band of the excess above TaxConfing.WAIJU. Example: an
				// excess of 2000 in the second band gives 2000 × 0.10 − 105 = 95.
				float JSF = (_gz - _wxyj);
				// 判断工资薪金是否有剩余
				if (JSF > TaxConfing.WAIJU)
					ygzs = (_gz - _wxyj - TaxConfing.WAIJU) * taxType(JSF)[0]
							- taxType(JSF)[1];
				// 判断用工资薪金剩余的部分+年终奖之和，按照12个月平均给税
				if ((TaxConfing.WAIJU - JSF) <= 0) {
					// The bonus is spread over 12 months to choose its band, and the threshold is
					// added back only because taxType subtracts it; the rate then applies to the
					// whole bonus.
					float AVG = (_nzj / 12) + TaxConfing.WAIJU;
					nzjs = _nzj * taxType(AVG)[0] - taxType(AVG)[1];
				} else {// 如果有剩余则将剩余部分+年终奖给税
					// When salary falls short of the threshold, the unused part is taken off the
					// bonus first. Example: a shortfall of 500 and a bonus of 6000 leave 5500
					// taxable, averaged to about 458.33 to choose the band.
					float AVG = ((_nzj - TaxConfing.WAIJU + JSF) / 12) + TaxConfing.WAIJU;
					nzjs = (_nzj - TaxConfing.WAIJU + JSF) * taxType(AVG)[0]
							- taxType(AVG)[1];
				}
			} else if (waiju == State.NOWAIJU) {// 非外籍人士
				// Same scheme as above with TaxConfing.NOWAIJU as the threshold.
				float JSF2 = _gz - _wxyj;
				// 判断工资薪金是否有剩余
				if (JSF2 > TaxConfing.NOWAIJU)
					ygzs = (_gz - _wxyj - TaxConfing.NOWAIJU) * taxType(JSF2)[0]
							- taxType(JSF2)[1];
				// 判断用工资薪金剩余的部分+年终奖之和，按照12个月平均给税
				if ((TaxConfing.NOWAIJU - JSF2) <= 0) {
					float AVG2 = (_nzj / 12) + TaxConfing.NOWAIJU;
					nzjs = _nzj * taxType(AVG2)[0] - taxType(AVG2)[1];
				} else {// 如果有剩余则将剩余部分+年终奖给税
					float AVG2 = ((_nzj - TaxConfing.NOWAIJU + JSF2) / 12) + TaxConfing.NOWAIJU;
					nzjs = (_nzj - TaxConfing.NOWAIJU + JSF2) * taxType(AVG2)[0]
							- taxType(AVG2)[1];
				}
			}
		} else {// 不含税情况
			if (waiju == State.WAIJU) {
				float JSF3 = (_gz - _wxyj);// 计算费
				// Tax on an after-tax salary is grossed up by dividing by one minus the rate.
				// Example: an excess of 2000 at rate 0.10 and deduction 105 gives (200 − 105) /
				// 0.9 ≈ 105.56.
				if (JSF3 > TaxConfing.WAIJU)
					ygzs = ((_gz - _wxyj - TaxConfing.WAIJU) * taxType(JSF3)[0] - taxType(JSF3)[1])
							/ (1 - taxType(JSF3)[0]);
				// 判断用工资薪金剩余的部分+年终奖之和，按照12个月平均给税
				if ((TaxConfing.WAIJU - JSF3) <= 0) {
					// The bonus formulas repeat the tax-included ones, while taxType now uses the
					// NDENGJI limits because hanshui is NOHANSHUI.
					float AVG3 = (_nzj / 12) + TaxConfing.WAIJU;
					nzjs = _nzj * taxType(AVG3)[0] - taxType(AVG3)[1];
				} else {// 如果有剩余则将剩余部分+年终奖给税
					float AVG4 = ((_nzj - TaxConfing.WAIJU + JSF3) / 12) + TaxConfing.WAIJU;
					nzjs = (_nzj - TaxConfing.WAIJU + JSF3) * taxType(AVG4)[0]
							- taxType(AVG4)[1];
				}
			} else if (waiju == State.NOWAIJU) {
				float JSF4 = _gz - _wxyj;// 计算费
				if (JSF4 > TaxConfing.NOWAIJU)
					ygzs = ((_gz - _wxyj - TaxConfing.NOWAIJU) * taxType(JSF4)[0] - taxType(JSF4)[1])
							/ (1 - taxType(JSF4)[0]);
				// 判断用工资薪金剩余的部分+年终奖之和，按照12个月平均给税
				if ((TaxConfing.NOWAIJU - JSF4) <= 0) {
					float AVG5 = (_nzj / 12) + TaxConfing.NOWAIJU;
					nzjs = _nzj * taxType(AVG5)[0] - taxType(AVG5)[1];
				} else {// 如果有剩余则将剩余部分+年终奖给税
					float AVG6 = ((_nzj - TaxConfing.NOWAIJU + JSF4) / 12) + TaxConfing.NOWAIJU;
					nzjs = (_nzj - TaxConfing.NOWAIJU + JSF4) * taxType(AVG6)[0]
							- taxType(AVG6)[1];
				}
			}
		}
		ToolUtil.setTextNumbe(tv_ygz, ygzs);
		ToolUtil.setTextNumbe(tv_nzj, nzjs);
	}

	/**
	 * 判断给税税率
	 * 
	 * @param f
	 * @return 税率和速算扣除数
	 */
	private float[] taxType(float f) {
		// Returns {rate, quick deduction}; both stay 0 when the amount minus the threshold is zero
		// or less, so amounts at or below the threshold yield no tax.
		float[] taxes = new float[2];
		float jsf;
		// 1.判断是否为外籍人士
		if (waiju == State.NOWAIJU)
			jsf = f - TaxConfing.NOWAIJU;
		else
			jsf = f - TaxConfing.WAIJU;
		// Tax-included amounts use the DENGJI band limits and after-tax amounts the NDENGJI
		// limits; the rates and deductions are the same in both tables, and each upper limit is
		// inclusive.
		if (hanshui == State.HANSHUI) {// 2.判断是否含税
			if (jsf > 0 && jsf <= TaxConfing.DENGJI1) {
				taxes[0] = 0.03f;
				taxes[1] = 0f;
			} else if (jsf > TaxConfing.DENGJI1 && jsf <= TaxConfing.DENGJI2) {
				taxes[0] = 0.10f;
				taxes[1] = 105f;
			} else if (jsf > TaxConfing.DENGJI2 && jsf <= TaxConfing.DENGJI3) {
				taxes[0] = 0.20f;
				taxes[1] = 555f;
			} else if (jsf > TaxConfing.DENGJI3 && jsf <= TaxConfing.DENGJI4) {
				taxes[0] = 0.25f;
				taxes[1] = 1005f;
			} else if (jsf > TaxConfing.DENGJI4 && jsf <= TaxConfing.DENGJI5) {
				taxes[0] = 0.30f;
				taxes[1] = 2755f;
			} else if (jsf > TaxConfing.DENGJI5 && jsf <= TaxConfing.DENGJI6) {
				taxes[0] = 0.35f;
				taxes[1] = 5505f;
			} else if (jsf > TaxConfing.DENGJI6) {
				taxes[0] = 0.45f;
				taxes[1] = 13505f;
			} else {
				taxes[0] = 0f;
				taxes[1] = 0f;
			}
		} else if (hanshui == State.NOHANSHUI) {// 不含税情况
			if (jsf > 0 && jsf <= TaxConfing.NDENGJI1) {
				taxes[0] = 0.03f;
				taxes[1] = 0f;
			} else if (jsf > TaxConfing.NDENGJI1 && jsf <= TaxConfing.NDENGJI2) {
				taxes[0] = 0.10f;
				taxes[1] = 105f;
			} else if (jsf > TaxConfing.NDENGJI2 && jsf <= TaxConfing.NDENGJI3) {
				taxes[0] = 0.20f;
				taxes[1] = 555f;
			} else if (jsf > TaxConfing.NDENGJI3 && jsf <= TaxConfing.NDENGJI4) {
				taxes[0] = 0.25f;
				taxes[1] = 1005f;
			} else if (jsf > TaxConfing.NDENGJI4 && jsf <= TaxConfing.NDENGJI5) {
				taxes[0] = 0.30f;
				taxes[1] = 2755f;
			} else if (jsf > TaxConfing.NDENGJI5 && jsf <= TaxConfing.NDENGJI6) {
				taxes[0] = 0.35f;
				taxes[1] = 5505f;
			} else if (jsf > TaxConfing.NDENGJI6) {
				taxes[0] = 0.45f;
				taxes[1] = 13505f;
			} else {
				taxes[0] = 0f;
				taxes[1] = 0f;
			}
		}
		return taxes;
	}

	@Override
	public void onResume() {
		super.onPause();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	TextWatcher textWatcher = new TextWatcher() {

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
			// Any edit blanks both results so they do not show figures for older inputs.
			tv_ygz.setText("");
			tv_nzj.setText("");
		}
	};

}
