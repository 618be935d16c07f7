/*
 * Calculates a vehicle and vessel tax from a type picked in a list dialog and, for some types, a
 * number the user types. Picking a type in dialog1 clears every field and calls showLayout.
 * showLayout hides the panel shown before, reveals the one for that position, and sets type only
 * for the types that need typed input. Panels for positions 0 and 1 get fixed amounts from
 * dialog2, which opens when layout_cyc or layout_syc is clicked; position 4 simply shows a fixed
 * amount. The calculate button reads et_input1 and applies either a flat factor or a tiered rate,
 * writing the result to tv_jg.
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
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.TaxConfing;
import com.meltetix.tax.util.ToolUtil;

/**
 * 车船税计算器
 */
public class CalputerFragment5 extends Fragment implements
		View.OnClickListener {

	private Context context;

	private TextView tv_lx;
	private RelativeLayout layout_lx1;

	private RelativeLayout layout_cyc;
	private LinearLayout layout_1;
	private TextView tv_cyc1;
	private TextView tv_cyc2;

	private RelativeLayout layout_syc;
	private LinearLayout layout_2;
	private TextView tv_syc1;
	private TextView tv_syc2;

	private LinearLayout layout_3;
	private TextView tv_n6;
	private EditText et_input1;
	private TextView tv_d6;
	private Button btn_js;
	private TextView tv_jg;

	private LinearLayout layout_4;
	private TextView tv_mtc;

	private Dialog dialog1;
	/**
	 * Rebuilt on every click of layout_cyc or layout_syc. MyOnItemClickListener reads it to
	 * dismiss the open list.
	 */
	private Dialog dialog2;

	/**
	 * Holds the input panel currently visible, so the next selection can hide it before showing
	 * another. It is null until the first selection.
	 */
	private LinearLayout layout;

	private enum State {
		HUOCHE, GUACHE, JIDONGCHUAN, YOUTING, QITA
	}

	/**
	 * While this is null the calculate button does nothing. showLayout resets it on every
	 * selection, and only positions 2, 3, 5, 6 and 7 set it.
	 */
	private State type = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 声明控件，导入布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calputerfragment5, container,
				false);

		tv_lx = (TextView) view.findViewById(R.id.tv_lx);
		layout_lx1 = (RelativeLayout) view.findViewById(R.id.layout_lx1);

		layout_cyc = (RelativeLayout) view.findViewById(R.id.layout_cyc);
		layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
		tv_cyc1 = (TextView) view.findViewById(R.id.tv_cyc1);
		tv_cyc2 = (TextView) view.findViewById(R.id.tv_cyc2);

		layout_syc = (RelativeLayout) view.findViewById(R.id.layout_syc);
		layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
		tv_syc1 = (TextView) view.findViewById(R.id.tv_syc1);
		tv_syc2 = (TextView) view.findViewById(R.id.tv_syc2);

		layout_3 = (LinearLayout) view.findViewById(R.id.layout_3);
		tv_n6 = (TextView) view.findViewById(R.id.tv_n6);
		tv_d6 = (TextView) view.findViewById(R.id.tv_d6);
		tv_jg = (TextView) view.findViewById(R.id.tv_jg);

		et_input1 = (EditText) view.findViewById(R.id.et_input1);

		btn_js = (Button) view.findViewById(R.id.btn_js);
		et_input1.addTextChangedListener(new TextWatcher() {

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
				// Clears the old result whenever the input changes, so a result never sits beside
				// a different number.
				tv_jg.setText("");
			}
		});

		layout_4 = (LinearLayout) view.findViewById(R.id.layout_4);
		tv_mtc = (TextView) view.findViewById(R.id.tv_mtc);

		return view;
	}

	// 设置监听
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		layout_lx1.setOnClickListener(this);
		layout_cyc.setOnClickListener(this);
		layout_syc.setOnClickListener(this);
		btn_js.setOnClickListener(this);

		// 设置车船
		dialog1 = ToolUtil.showAlertDialog(context, ToolUtil.getListView(
				context, getResources().getStringArray(R.array.chechuan),
				listener), getString(R.string.chechuan));

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			if (dialog1 != null && dialog1.isShowing())
				dialog1.dismiss();
			tv_lx.setText((String) parent.getItemAtPosition(position));
			// Clears the unit labels, the input, the result and both dialog2 selections, so
			// nothing from the previous type remains.
			tv_n6.setText("");
			tv_d6.setText("");

			et_input1.setText("");
			tv_jg.setText("");

			tv_cyc1.setText("");
			tv_cyc2.setText("");
			tv_syc1.setText("");
			tv_syc2.setText("");

			showLayout(position);

		}
	};

	/**
	 * 根据所选类型显示对应的输入布局
	 */
	private void showLayout(int position) {
		// Reset first, so a type without typed input (positions 0, 1 and 4) leaves the calculate
		// button inactive.
		type = null;
		// Hides the previous panel. layout_3 is shared by five types, so moving between them shows
		// the same panel again with new labels.
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		switch (position) {
		case 0:
			layout_1.setVisibility(View.VISIBLE);
			layout_1.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_1;
			break;
		case 1:
			layout_2.setVisibility(View.VISIBLE);
			layout_2.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_2;
			break;
		case 2:// 挂车
			type = State.GUACHE;
			layout_3.setVisibility(View.VISIBLE);
			layout_3.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_3;
			tv_n6.setText("整备质量:");
			tv_d6.setText("吨");
			break;
		case 3:// 货车
			type = State.HUOCHE;
			layout_3.setVisibility(View.VISIBLE);
			layout_3.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_3;
			tv_n6.setText("整备质量:");
			tv_d6.setText("吨");
			break;
		case 4:
			layout_4.setVisibility(View.VISIBLE);
			layout_4.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_4;
			// Position 4 shows a fixed constant directly. Because type stays null, the button does
			// nothing for it.
			ToolUtil.setTextNumbe(tv_mtc, TaxConfing.MOTUOCHE);
			break;
		case 5:// 其他
			type = State.QITA;
			layout_3.setVisibility(View.VISIBLE);
			layout_3.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_3;
			tv_n6.setText("整备质量:");
			tv_d6.setText("吨");

			break;
		case 6:// 机动船
			type = State.JIDONGCHUAN;
			layout_3.setVisibility(View.VISIBLE);
			layout_3.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_3;
			tv_n6.setText("净吨位:");
			tv_d6.setText("吨");

			break;
		case 7:// 游艇
			type = State.YOUTING;
			layout_3.setVisibility(View.VISIBLE);
			layout_3.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.calput_translate));
			layout = layout_3;
			tv_n6.setText("艇身长度:");
			tv_d6.setText("米");

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_lx1:// 设置车船
			dialog1.show();
			break;
		case R.id.layout_cyc:// 设置排量大小
			dialog2 = ToolUtil.showAlertDialog(context,
					ToolUtil.getListView(context, getResources()
							.getStringArray(R.array.chechuan_pailiang),
							new MyOnItemClickListener(1)),
					getString(R.string.pailiang));
			dialog2.show();
			break;
		case R.id.layout_syc:
			dialog2 = ToolUtil.showAlertDialog(context,
					ToolUtil.getListView(context, getResources()
							.getStringArray(R.array.chechuan_syc),
							new MyOnItemClickListener(2)),
					getString(R.string.pailiang));
			dialog2.show();
		case R.id.btn_js:// 计算结果
			// With no type chosen the click is ignored and tv_jg keeps its content.
			if (type != null) {
				// Stays 0 when the input is empty or not a number, so 0 is still written to tv_jg
				// after the toast.
				float result = 0;
				try {
					switch (type) {
					case HUOCHE:
						String huoche = et_input1.getText().toString().trim();
						if (TextUtils.isEmpty(huoche)) {
							new MyToast(context, "输入错误");
							break;
						}
						// Flat rate: the typed amount times a fixed factor from TaxConfing.
						result = Float.valueOf(huoche) * TaxConfing.HUOCHE;
						break;
					case GUACHE:
						String guache = et_input1.getText().toString().trim();
						if (TextUtils.isEmpty(guache)) {
							new MyToast(context, "输入错误");
							break;
						}
						result = Float.valueOf(guache) * TaxConfing.GUACHE;

						break;
					case JIDONGCHUAN:
						String jidongchuan = et_input1.getText().toString().trim();
						if (TextUtils.isEmpty(jidongchuan)) {
							new MyToast(context, "输入错误");
							break;
						}
						float num = Float.valueOf(jidongchuan);
						// Tiered by threshold: the tier that contains num sets a per-unit rate of
						// 3, 4, 5 or 6, applied to the whole amount. For example, if 100 falls
						// between JIDONGCHUAN1 and JIDONGCHUAN2 the result is 400. The lower-bound
						// checks repeat what earlier branches already exclude.
						if (num <= TaxConfing.JIDONGCHUAN1) {
							result = num * 3;
						} else if (num <= TaxConfing.JIDONGCHUAN2 && num > TaxConfing.JIDONGCHUAN1) {
							result = num * 4;
						} else if (num <= TaxConfing.JIDONGCHUAN3 && num > TaxConfing.JIDONGCHUAN2) {
							result = num * 5;
						} else if (num > TaxConfing.JIDONGCHUAN3) {
							result = num * 6;
						}
						break;
					case YOUTING:
						String youting = et_input1.getText().toString().trim();
						if (TextUtils.isEmpty(youting)) {
							new MyToast(context, "输入错误");
							break;
						}
						num = Float.valueOf(youting);
						// Same tiering, with rates of 600, 900, 1300 and 2000. If 10 falls in the
						// second tier, the result is 9000.
						if (num <= TaxConfing.TOUTING1) {
							result = num * 600;
						} else if (num <= TaxConfing.TOUTING2 && num > TaxConfing.TOUTING1) {
							result = num * 900;
						} else if (num <= TaxConfing.TOUTING3 && num > TaxConfing.TOUTING2) {
							result = num * 1300;
						} else if (num > TaxConfing.TOUTING3) {
							result = num * 2000;
						}

						break;
					case QITA:
						String qita = et_input1.getText().toString().trim();
						if (TextUtils.isEmpty(qita)) {
							new MyToast(context, "输入错误");
							break;
						}
						result = Float.valueOf(qita) * TaxConfing.QITA;

						break;
					default:
						break;
					}
				} catch (NumberFormatException e) {// 不是数字, 如单独的"."
					new MyToast(context, "输入错误");
				}
				
				ToolUtil.setTextNumbe(tv_jg, result);
			}
			break;
		default:
			break;
		}
	}

	public class MyOnItemClickListener implements
			AdapterView.OnItemClickListener {

		/**
		 * Records which dialog2 list this listener serves: 1 for chechuan_pailiang and 2 for
		 * chechuan_syc. It is separate from the clicked item's position parameter.
		 */
		public int position;

		public MyOnItemClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (dialog2 != null && dialog2.isShowing())
				dialog2.dismiss();
			String str = (String) parent.getItemAtPosition(position);
			// this.position picks the target label pair, while the parameter position picks the
			// fixed amount.
			switch (this.position) {
			case 1:
				tv_cyc1.setText(str);
				// Each of the seven items maps to a fixed amount shown in tv_cyc2. A higher index
				// leaves the previous amount in place.
				switch (position) {
				case 0:
					ToolUtil.setTextNumbe(tv_cyc2, 120f);
					break;
				case 1:
					ToolUtil.setTextNumbe(tv_cyc2, 300f);
					break;
				case 2:
					ToolUtil.setTextNumbe(tv_cyc2, 360f);
					break;
				case 3:
					ToolUtil.setTextNumbe(tv_cyc2, 660f);
					break;
				case 4:
					ToolUtil.setTextNumbe(tv_cyc2, 1200f);
					break;
				case 5:
					ToolUtil.setTextNumbe(tv_cyc2, 2400f);
					break;
				case 6:
					ToolUtil.setTextNumbe(tv_cyc2, 3600f);
					break;
				default:
					break;
				}
				break;
			case 2:
				tv_syc1.setText(str);
				// Only two items are mapped; any other index leaves tv_syc2 unchanged.
				switch (position) {
				case 0:
					ToolUtil.setTextNumbe(tv_syc2, 540f);
					break;
				case 1:
					ToolUtil.setTextNumbe(tv_syc2, 480f);
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}

		}
	}

}
