/*
 * Collects property details for a home-sale tax estimate, turns them into separate tax amounts and
 * passes them to another screen. onCreateView binds the widgets and watches the area field.
 * onActivityCreated attaches listeners that copy each radio and checkbox choice into a Stats
 * field, and the area watcher can override the ordinary-housing choice. A button click reads those
 * fields and the parsed text. It picks a formula branch by residential or not, ordinary or not and
 * five-year holding. It then puts every amount and two totals in a Bundle and switches to
 * CalputHandActuivity.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meltetix.tax.ui.CalputHandActuivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;

public class CalputerFragment6 extends Fragment{
	
	private EditText tv_fwjzmj;  //房屋建筑面积
	private EditText tv_fwzj;  //房屋总价
	private EditText tv_fwpgj;  //房屋评估价
	private EditText tv_ygrj;   //原购入价
	private EditText tv_qtkcgy;  //契税,印花税,手续费
	private EditText tv_fccynx;   //该房屋持有年限
	
	private RadioGroup r_group_cx;  //所在城乡
	private RadioGroup r_group_zz;   //是否为住宅
	private RadioGroup r_group_pt;   //普通住宅
	private CheckBox check_box_ycfp;  //有无发票
	private CheckBox check_jtwyzz;    //家庭唯一住宅
	private CheckBox check_jtwyzz1;   //家庭唯一住宅
	private CheckBox check_gzmwj;   //是否满五年
	
	private LinearLayout layout_zz;
	private LinearLayout layout_fzz;
	private Button btn_js_comint;
	private RadioButton r_ptzz;
	private RadioButton r_fptzz;
	
	/**
	 * The fourteen constants form seven yes/no pairs, and each field below only ever holds one
	 * constant of its own pair.
	 */
	private enum Stats{TOWN,COUNTRY,YOU,MEIYOU,ZHUZAI,
		FEIZHUZAI,PUTONGZHUZAI,FEIPUTONGZHUZAI,WEIYI_1,BUWEIYI_1,
		WEIYI_2,BUWEIYI_2,FIVEYEAR,NOFIVEYEAR};
	/**
	 * These defaults count as the user's choice until a listener fires. If the layout starts with
	 * a different button or box checked, the calculation uses these values, not what is shown.
	 */
	private Stats chengxiang = Stats.TOWN;
	private Stats fapiao = Stats.MEIYOU;
	private Stats zhuzai = Stats.ZHUZAI;
	private Stats putong = Stats.PUTONGZHUZAI;
	private Stats weiyi_1 = Stats.BUWEIYI_1;
	private Stats weiyi_2 = Stats.BUWEIYI_2;
	private Stats fiveyear = Stats.NOFIVEYEAR;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calputerfragment6, container, false);
		tv_fwjzmj = (EditText) view.findViewById(R.id.tv_fwjzmj);
		tv_fwzj = (EditText) view.findViewById(R.id.tv_fwzj);
		tv_fwpgj = (EditText) view.findViewById(R.id.tv_fwpgj);
		tv_ygrj = (EditText) view.findViewById(R.id.tv_ygrj);
		tv_qtkcgy = (EditText) view.findViewById(R.id.tv_qtkcgy);
		tv_fccynx = (EditText) view.findViewById(R.id.tv_fccynx);
		
		r_group_cx = (RadioGroup) view.findViewById(R.id.r_group_cx);
		r_group_zz = (RadioGroup) view.findViewById(R.id.r_group_zz);
		r_group_pt = (RadioGroup) view.findViewById(R.id.r_group_pt);
		
		check_box_ycfp = (CheckBox) view.findViewById(R.id.check_box_ycfp);
		check_jtwyzz = (CheckBox) view.findViewById(R.id.check_jtwyzz);
		check_jtwyzz1 = (CheckBox) view.findViewById(R.id.check_jtwyzz1);
		check_gzmwj = (CheckBox) view.findViewById(R.id.check_gzmwj);
		
		layout_zz = (LinearLayout) view.findViewById(R.id.layout_zz);
		layout_fzz = (LinearLayout) view.findViewById(R.id.layout_fzz);
		
		btn_js_comint = (Button) view.findViewById(R.id.btn_js_comint);
		
		r_ptzz = (RadioButton) view.findViewById(R.id.r_ptzz);
		r_fptzz = (RadioButton) view.findViewById(R.id.r_fptzz);
		
		// Only the area field is watched, because only area changes the form itself, by hiding or
		// showing the ordinary-housing choice.
		tv_fwjzmj.addTextChangedListener(textWatcher);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views assigned in onCreateView must exist before these listeners are attached. Check
		// changes made before this point are not copied into the Stats fields.
		r_group_cx.setOnCheckedChangeListener(r_group_cx_listener);
		r_group_zz.setOnCheckedChangeListener(r_group_zz_listener);
		r_group_pt.setOnCheckedChangeListener(r_group_pt_listener);
		check_box_ycfp.setOnCheckedChangeListener(changeListener);
		check_jtwyzz.setOnCheckedChangeListener(changeListener);
		check_jtwyzz1.setOnCheckedChangeListener(changeListener);
		check_gzmwj.setOnCheckedChangeListener(changeListener);
		
		btn_js_comint.setOnClickListener(btnClickListener);
	}
	
	RadioGroup.OnCheckedChangeListener r_group_cx_listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id other than the two listed leaves chengxiang unchanged, so it keeps its
			// previous value.
			switch (checkedId) {
			case R.id.r_xz:
				chengxiang = Stats.COUNTRY;
				break;
			case R.id.r_cq:
				chengxiang = Stats.TOWN;
				break;
			default:
				break;
			}
		}
	};
	
	RadioGroup.OnCheckedChangeListener r_group_zz_listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The visibility swap only changes the form. The calculation reads just zhuzai, so
			// fields in the hidden layout keep whatever they hold.
			switch (checkedId) {
			case R.id.r_zz:
				layout_zz.setVisibility(View.VISIBLE);
				layout_fzz.setVisibility(View.GONE);
				zhuzai = Stats.ZHUZAI;
				break;
			case R.id.r_fzz:
				layout_zz.setVisibility(View.GONE);
				layout_fzz.setVisibility(View.VISIBLE);
				zhuzai = Stats.FEIZHUZAI;
			default:
				break;
			}
		}
	};
	
	RadioGroup.OnCheckedChangeListener r_group_pt_listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.r_ptzz:
				putong = Stats.PUTONGZHUZAI;
				break;
			case R.id.r_fptzz:
				putong = Stats.FEIPUTONGZHUZAI;
				break;
			default:
				break;
			}
		}
	};
	
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// One listener serves all four checkboxes and tells them apart by view id. Each box
			// maps to a field through the same checked/unchecked pattern.
			switch (buttonView.getId()) {
			case R.id.check_box_ycfp:
				if(isChecked){
					fapiao = Stats.YOU;
				}else{
					fapiao = Stats.MEIYOU;
				}
				break;
			case R.id.check_jtwyzz:
				if(isChecked){
					weiyi_1 = Stats.WEIYI_1;
				}else{
					weiyi_1 = Stats.BUWEIYI_1;
				}
				break;
			case R.id.check_jtwyzz1:
				if(isChecked){
					weiyi_2 = Stats.WEIYI_2;
				}else{
					weiyi_2 = Stats.BUWEIYI_2;
				}
				break;
			case R.id.check_gzmwj:
				if(isChecked){
					fiveyear = Stats.FIVEYEAR;
				}else{
					fiveyear = Stats.NOFIVEYEAR;
				}
				break;
				default:
					break;
			}
		}
	};
	
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			float X1 = 0;   //营业税
			float X2 = 0;   //城建税
			float X3 = 0;   //教育费附加
			float X4 = 0;   //地方教育费附加
			float X5 = 0;   //印花税
			float X12 = 0;  //契税
			float X13 = 0;  //印花税
			float X2_Shuilv = 0; //城建税税率
			
			float X9 = 0;  //土地增值税
			float X10 = 0; //个人所得税

			float X6 = 0;
			float X7 = 0;
			float X8 = 0;
			float shulv = 0;
			float ksshulv = 0;
			
			//获取编辑框中的数据
			String mianji = tv_fwjzmj.getText().toString().trim();
			String zongjia = tv_fwzj.getText().toString().trim();
			String pinggujia = tv_fwpgj.getText().toString().trim();
			String yuangourujia = tv_ygrj.getText().toString().trim();
			String qitafeiyong = tv_qtkcgy.getText().toString().trim();
			String fccynx = tv_fccynx.getText().toString().trim();
			
			// Every empty numeric field is read as 0, so a partly filled form still computes; text
			// that is no number, such as a lone ".", is an input error.
			float f_mianji, f_zongjia, f_pinggujia, f_yuangourujia, f_qitafeiyong;
			// All five values are parsed before any tax is computed. One bad field therefore
			// aborts the whole calculation, and no partial result is sent.
			try {
				if(TextUtils.isEmpty(mianji)) mianji = "0";
				f_mianji = Float.valueOf(mianji);   //建筑面积
				
				if(TextUtils.isEmpty(zongjia)) zongjia = "0";
				f_zongjia = Float.valueOf(zongjia);   //房屋总价
				
				if(TextUtils.isEmpty(pinggujia)) pinggujia = "0";
				f_pinggujia = Float.valueOf(pinggujia);  //房屋评估价
				
				if(TextUtils.isEmpty(yuangourujia)) yuangourujia = "0";
				f_yuangourujia = Float.valueOf(yuangourujia);  //原购入价
				
				if(TextUtils.isEmpty(qitafeiyong)) qitafeiyong = "0";
				f_qitafeiyong = Float.valueOf(qitafeiyong);  //其他费用
			} catch (NumberFormatException e) {
				new MyToast(getActivity(), getString(R.string.input_err));
				return;
			}
			
			// Every percentage below is taken from this larger value. With price 0 and appraisal
			// 800000, the base is 800000.
			float max = Math.max(f_zongjia, f_pinggujia);   //房屋总价 与 评估价 取最大值
			
			if(zhuzai == Stats.FEIZHUZAI){   //非住宅
				// Holding years are parsed only in this branch, so a bad value in that field
				// matters only for non-residential property.
				if(TextUtils.isEmpty(fccynx)) fccynx = "0";
				float f_fccynx;
				try {
					f_fccynx = Float.valueOf(fccynx);  //该房屋持有年限
				} catch (NumberFormatException e) {
					new MyToast(getActivity(), getString(R.string.input_err));
					return;
				}
				
				// Example: max 1000000, purchase 600000, 2 years, town. X1 = 20000, X2 = 1400, X3
				// = 600, X4 = 400, X5 = 500.
				X1 = (max-f_yuangourujia) * 0.05f;   //营业税
				if(chengxiang == Stats.TOWN){        //城建税
					X2_Shuilv = 0.07f;               //按城建税税率计算城建税
					X2 = X1 * X2_Shuilv;
				}else{
					X2_Shuilv = 0.05f;
					X2 = X1 * X2_Shuilv;
				}
				X3 = X1 * 0.03f;   //教育费附加
				X4 = X1 * 0.02f;   //地方教育附加
				X5 = max * 0.0005f; //印花税
				
				// Each holding year adds 5% of the purchase price. Continuing the example, X6 =
				// 1.1*600000 + 22900 = 682900, X7 = 317100 and X8 ≈ 0.464.
				X6 = (1+0.05f*f_fccynx)*f_yuangourujia + X1 + X2 + X3 + X4 + X5;  //扣除项目金额
				X7 = max - X6;  //增值额
				X8 = X7 / X6;  //增值额与扣除项目金额之比
				// The branches are tried in order, so a ratio of exactly 0.5, 1 or 2 takes the
				// lower bracket. A ratio of 0 or below matches none, which leaves both rates 0 and
				// X9 0 when there is an invoice.
				if(X8 > 0 && X8 <= 0.5){    //若增值额与扣除项目金额之比为0.5测算土地增值税额
					shulv = 0.3f;
					ksshulv = 0;
				}else if(X8 > 0.5 && X8 <= 1){
					shulv = 0.4f;
					ksshulv = 0.05f;
				}else if(X8 > 1 && X8 <= 2){
					shulv = 0.5f;
					ksshulv = 0.15f;
				}else if(X8 >= 2){
					shulv = 0.6f;
					ksshulv = 0.35f;
				}
				// In the example X8 ≈ 0.464 selects 30% with no deduction, so with an invoice X9 =
				// 95130. Without one, X9 = 50000.
				if(fapiao == Stats.YOU){   //土地增值税2选一,有发票时用增值额的百分比
					X9 = X7 * shulv - X6 * ksshulv;
				}else{     //无发票时用房屋总价的百分比
					X9 = max * 0.05f;
				}
				// With an invoice and other costs of 0, the example gives (400000 - 22900 - 95130)
				// * 0.2 = 56394.
				X10 =(max - f_yuangourujia - f_qitafeiyong - X1 - X2 - X3 - X4 - X5 - X9) * 0.2F;   //个人所得税
				X12 = max * 0.03f;  //契税
				X13 = max * 0.0005f;  //印花税
			}else{   //住宅
				if(putong == Stats.PUTONGZHUZAI){
					if(fiveyear == Stats.FIVEYEAR){   //住宅满五年后,只缴纳个人所得税和契税
						X1 = 0;
						X2 = 0;
						X3 = 0;
						X4 = 0;
						X5 = 0;  //印花税
						X9 = 0;
						if(fapiao == Stats.YOU){  //有发票
							if(weiyi_1 == Stats.WEIYI_1){  //满五年家庭唯一住房,个人所得税徴收率为0
								X10 = 0;
							}else{
								X10 = (max - f_yuangourujia - f_qitafeiyong) * 0.2F;  //个人所得税
							}
						}else{   //无发票
							if(weiyi_1 == Stats.WEIYI_1){
								X10 = 0;
							}else{
								X10 = max * 0.01F;
							}
						}
					}else{          //住宅不满五年
						// Under five years the business tax is charged on the whole base, not on
						// the gain over the purchase price as in the non-residential and five-year
						// non-ordinary branches.
						X1 = max * 0.05f;
						if(chengxiang == Stats.TOWN){
							X2 = X1 * 0.07f;
						}else{
							X2 = X1 * 0.05f;
						}
						X3 = X1 * 0.03f;
						X4 = X1 * 0.02f;
						X5 = 0;
						X9 = 0;
						if(fapiao == Stats.YOU){  //有发票
							X10 = (max - f_yuangourujia - f_qitafeiyong - X1 - X2 - X3 - X4) * 0.2F;  //个人所得税
						}else{   //无发票
							X10 = max * 0.01F;
						}
					}
					// Deed tax depends on the second only-home box and on area. 100 m² with that
					// box checked gives 1.5% of max; unchecked always gives 3%.
					if(weiyi_2 == Stats.WEIYI_2){  //面积小于90m2的,契税税率为1%;面积大于90m2且小于等于144m2,契税税率1.5%
						if(f_mianji <= 90){
							X12 = max * 0.01F;
						}else if(f_mianji > 90 && f_mianji <= 144){
							X12 = max * 0.015F;
						}
					}else{
						X12 = max * 0.03F;  //契税
					}
				}else{       //非普通住宅
					if(fiveyear == Stats.FIVEYEAR){   //住宅满五年
						// Unlike ordinary housing, five years of holding does not clear the
						// business tax here; it is charged on the gain.
						X1 = (max-f_yuangourujia) * 0.05f;
						if(chengxiang == Stats.TOWN){
							X2 = X1 * 0.07f;
						}else{
							X2 = X1 * 0.05f;
						}
						X3 = X1 * 0.03f;
						X4 = X1 * 0.02f;
						X5 = 0;
						X9 = 0;
						if(weiyi_1 == Stats.WEIYI_1){  //满五年家庭唯一住房,个人所得税徴收率为0
							X10 = 0;
						}else{
							if(fapiao == Stats.YOU){  //有发票
								X10 = (max - f_yuangourujia - f_qitafeiyong - X1 - X2 - X3 - X4) * 0.2F;  //个人所得税
							}else{   //无发票
								X10 = max * 0.01F;
							}
						}
					}else{          //住宅不满五年
						X1 = max * 0.05f;
						if(chengxiang == Stats.TOWN){
							X2 = X1 * 0.07f;
						}else{
							X2 = X1 * 0.05f;
						}
						X3 = X1 * 0.03f;
						X4 = X1 * 0.02f;
						X5 = 0;
						X9 = 0;
						if(fapiao == Stats.YOU){  //有发票
							X10 = (max - f_yuangourujia - f_qitafeiyong - X1 - X2 - X3 - X4) * 0.2F;  //个人所得税
						}else{   //无发票
							X10 = max * 0.01F;
						}
					}
					X12 = max * 0.03F;  //契税
				}
			}
			
			// Negative amounts, for example X1 when the purchase price exceeds max, count as 0 in
			// both totals. The bundle below still receives the raw, possibly negative values.
			float X11 = (X1>0?X1:0) + (X2>0?X2:0) + (X3>0?X3:0) + (X4>0?X4:0) + (X5>0?X5:0) + (X9>0?X9:0) + (X10>0?X10:0);  //税收总额
			float X14 = (X12>0?X12:0) + (X13>0?X13:0);
			// These string keys are the only link to the target screen, so renaming one breaks
			// what it reads. X13 is set only in the non-residential branch and is 0 otherwise.
			Bundle bundle = new Bundle();
			bundle.putFloat("X1", X1);
			bundle.putFloat("X2", X2);
			bundle.putFloat("X3", X3);
			bundle.putFloat("X4", X4);
			bundle.putFloat("X5", X5);
			bundle.putFloat("X9", X9);
			bundle.putFloat("X10", X10);
			bundle.putFloat("X11", X11);
			
			bundle.putFloat("X12", X12);
			bundle.putFloat("X13", X13);
			bundle.putFloat("X14", X14);
			
			
			ScreenSwitch.switchActivity(getActivity(), CalputHandActuivity.class, bundle);
		}
	};
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String string = tv_fwjzmj.getText().toString().trim();
			if(TextUtils.isEmpty(string)) string = "0";
			// Empty text counts as area 0, which keeps the ordinary-housing choice visible. Text
			// that is not a number yet, such as a lone ".", leaves the choice as it is.
			float mianji;
			try {
				mianji = Float.valueOf(string);
			} catch (NumberFormatException e) {
				return;
			}
			// Above 144 m² only non-ordinary housing applies, so the choice is hidden and forced.
			// putong is also set directly, so it matches even if the group listener is not yet
			// attached. 150 forces non-ordinary, and 144 restores ordinary.
			if(mianji > 144){
				r_group_pt.setVisibility(View.GONE);
				r_fptzz.setChecked(true);
				putong = Stats.FEIPUTONGZHUZAI;
			}else{
				r_group_pt.setVisibility(View.VISIBLE);
				r_ptzz.setChecked(true);
				putong = Stats.PUTONGZHUZAI;
			}
		}
	};
}
