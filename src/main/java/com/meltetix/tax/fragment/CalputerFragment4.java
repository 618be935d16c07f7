/*
 * Computes a tax figure from an entered amount and a rate picked in a list dialog, then splits
 * that figure into three surcharges under two alternative rate sets chosen by a RadioGroup.
 * Picking a dialog item sets tax_shuilv and resets every result field. Pressing the button
 * multiplies the amount by that rate in taxCalputer, which also refills numbers_sq and numbers_xz,
 * and then shows the set that matches state. Switching the radio button shows the cached set again
 * without recomputing, and editing the input resets all results to the hint text.
 */
package com.meltetix.tax.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.TaxConfing;
import com.meltetix.tax.util.ToolUtil;

public class CalputerFragment4 extends Fragment {
	
	private Context context;
	/**
	 * The value -1 marks that no rate has been chosen yet. The calculate button refuses to run
	 * until the dialog listener replaces it.
	 */
	private float tax_shuilv=-1;//默认税率为-1
	private TextView tv_hy;
	private EditText et_yys;
	private Button btn_sh_comint;
	private TextView tv_yys;
	private TextView tv_cjs;
	private TextView tv_jyfjf;
	private TextView tv_dfjyf;
	private RadioGroup r_group;
	private Dialog dialog_type;
	/**
	 * Cached surcharge results for the SQ option, indexed 0 to 2 for tv_cjs, tv_jyfjf and
	 * tv_dfjyf. They stay zero until the first calculation.
	 */
	private float[] numbers_sq={0,0,0};
	/**
	 * Cached results for the XZ option. Index 0 uses CJSXZ where numbers_sq uses CJSSQ; indexes 1
	 * and 2 use the same factors as numbers_sq.
	 */
	private float[] numbers_xz={0,0,0};
	/**
	 * Decides which cached array the calculate button displays. It starts at SQ and only the
	 * RadioGroup listener changes it.
	 */
	private State  state=State.SQ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	//声明控件，导入布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calputerfragment4, container, false);
		tv_hy=(TextView) view.findViewById(R.id.tv_hy);
		et_yys=(EditText) view.findViewById(R.id.et_yys);
		btn_sh_comint=(Button) view.findViewById(R.id.btn_sh_comint);
		tv_yys=(TextView) view.findViewById(R.id.tv_yys);
		tv_cjs=(TextView) view.findViewById(R.id.tv_cjs);
		tv_jyfjf=(TextView) view.findViewById(R.id.tv_jyfjf);
		tv_dfjyf=(TextView) view.findViewById(R.id.tv_dfjyf);
		r_group=(RadioGroup) view.findViewById(R.id.r_group);
		return view;
	}
	
	
	//设置监听
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context=getActivity();
		
		
		//创建税种选择Dialog
		dialog_type=ToolUtil.showAlertDialog(context, ToolUtil
				.getListView(context,
						getResources().getStringArray(R.array.calpute_yys),
						listener), getString(R.string.js_yys_hint));
		
		//设置RadioGroup检测
		r_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This does no calculation; it re-displays whatever taxCalputer last stored, which
				// is zeros before the first run.
				switch (checkedId) {
				case R.id.r_sq:
					ToolUtil.setTextNumbe(tv_cjs, numbers_sq[0]);
					ToolUtil.setTextNumbe(tv_jyfjf, numbers_sq[1]);
					ToolUtil.setTextNumbe(tv_dfjyf, numbers_sq[2]);
					state=State.SQ;
					break;
				case R.id.r_xz:
					ToolUtil.setTextNumbe(tv_cjs, numbers_xz[0]);
					ToolUtil.setTextNumbe(tv_jyfjf, numbers_xz[1]);
					ToolUtil.setTextNumbe(tv_dfjyf, numbers_xz[2]);
					state=State.XZ;
					break;
				default:
					break;
				}
			}
		});
		
		
		//计算按钮
		btn_sh_comint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String data=et_yys.getText().toString();
				// Checked before parsing, so the placeholder rate -1 is never multiplied into a
				// result.
				if(tax_shuilv==-1){
					new MyToast(getActivity(),"请选择税种");
					return;
				}
				// Empty input counts as 0, which gives 0 for the tax and for every surcharge.
				if(TextUtils.isEmpty(data)){
					data="0";
				}
				float number;
				try {
					number=Float.valueOf(data);
				} catch (NumberFormatException e) {//不是数字, 如单独的"."
					new MyToast(getActivity(),"输入错误");
					return;
				}
				
				// taxCalputer must run before the lines below because it refreshes both arrays
				// they read. For example, an amount of 1000 with a rate of 0.05 shows 50, and each
				// surcharge is 50 times its factor.
				ToolUtil.setTextNumbe(tv_yys, taxCalputer(number, tax_shuilv));
				//根据所选状态显示对应的附加税费
				if(state==State.SQ){
					ToolUtil.setTextNumbe(tv_cjs, numbers_sq[0]);
					ToolUtil.setTextNumbe(tv_jyfjf, numbers_sq[1]);
					ToolUtil.setTextNumbe(tv_dfjyf, numbers_sq[2]);
				}else{
					ToolUtil.setTextNumbe(tv_cjs, numbers_xz[0]);
					ToolUtil.setTextNumbe(tv_jyfjf, numbers_xz[1]);
					ToolUtil.setTextNumbe(tv_dfjyf, numbers_xz[2]);
				}
			}
		});
		
		
		//点击弹出税种选择
		tv_hy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_type.show();
			}
		});
		
		//输入框内容变化时重置结果
		et_yys.addTextChangedListener(new TextWatcher() {
			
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
				// Resets all four results to the hint text, so a figure computed from the old
				// input is not left showing.
				tv_yys.setText(getString(R.string.js_hint));
				tv_cjs.setText(getString(R.string.js_hint));
				tv_jyfjf.setText(getString(R.string.js_hint));
				tv_dfjyf.setText(getString(R.string.js_hint));
			}
			});
		
	}
	
	/**
	 * 设置税率
	 */
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The dialog is dismissed first, then the results are reset because they were computed
			// with the previous rate.
			if (dialog_type != null && dialog_type.isShowing())
				dialog_type.dismiss();
			//重置文本框
			tv_yys.setText(getString(R.string.js_hint));
			tv_cjs.setText(getString(R.string.js_hint));
			tv_jyfjf.setText(getString(R.string.js_hint));
			tv_dfjyf.setText(getString(R.string.js_hint));
			
			//设置提示文本
			tv_hy.setText((String) parent.getItemAtPosition(position));
			// The position must follow the order of R.array.calpute_yys. An index past 9 leaves
			// tax_shuilv unchanged, so the previous rate, or -1, stays in force.
			switch (position) {
			case 0:tax_shuilv=TaxConfing.JTYSY;
				break;
			case 1:tax_shuilv=TaxConfing.JZY;
				break;
			case 2:tax_shuilv=TaxConfing.JRBXY;
				break;
			case 3:tax_shuilv=TaxConfing.YDTXY;
				break;
			case 4:tax_shuilv=TaxConfing.WHTYY;
				break;
			case 5:tax_shuilv=TaxConfing.YLY;
				break;
			case 6:tax_shuilv=TaxConfing.YLYGEFQ;
				break;
			case 7:tax_shuilv=TaxConfing.FWY;
				break;
			case 8:tax_shuilv=TaxConfing.ZRWXZC;
				break;
			case 9:tax_shuilv=TaxConfing.XSBDC;
				break;
			default:
				break;
			}
		}
	};
	
	//计算
	private float taxCalputer(float number,float tax){
		// Returns the base tax number*tax and, as a side effect, rewrites both surcharge arrays
		// from it. Callers should read numbers_sq or numbers_xz only after this call.
		float temp=tax*number;
		
		//附加税费三个部分的比例
		numbers_sq[0]=temp*TaxConfing.CJSSQ;
		numbers_sq[1]=temp*TaxConfing.JYFJF;
		numbers_sq[2]=temp*TaxConfing.DFJYF;
		
		numbers_xz[0]=temp*TaxConfing.CJSXZ;
		numbers_xz[1]=temp*TaxConfing.JYFJF;
		numbers_xz[2]=temp*TaxConfing.DFJYF;
		return temp;
	}
	
	/**
	 * Selects which of the two cached surcharge arrays is shown.
	 */
	private enum State{
		SQ,XZ
	};
}
