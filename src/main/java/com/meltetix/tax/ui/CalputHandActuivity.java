/*
 * Displays the results of a calculation done elsewhere. The values arrive as floats in the
 * launching Intent's extras under keys X1 to X5 and X9 to X14, and each is written once into its
 * TextView through ToolUtil.setTextNumbe. Two result groups sit on tabs of a TabHost switched by a
 * RadioGroup, whose listener keeps the current tab, the visible underline and the label colors in
 * step. Nothing here recomputes the values.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

public class CalputHandActuivity extends Activity implements OnClickListener {
	/**
	 * Static, so it refers to the group of the most recently created instance.
	 */
	public static RadioGroup radioGroup;
	private Button btn_left, btn_right;
 	private TextView title_tv;
	private TabHost tabHost;
	private TextView tv_yys,tv_cjs,tv_jyfjf,tv_dfjyfjf,tv_yhs,tv_tdzzs,tv_grsds,tv_hj,tv_qs,tv_yhs1,tv_hj1;
 	
	public static final String TAB_ONE = "ont";
	public static final String TAB_TWO = "two";
	private View view1,view2;
	private RadioButton radio_two,radio_one;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calputhandactuivity);
		
		// The activity must be started with extras: getExtras returns null otherwise, and the
		// first getFloat call below would throw.
		Bundle bundle = getIntent().getExtras();
		
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_left.setOnClickListener(this); 
		btn_right.setVisibility(View.GONE);
		title_tv.setText("二手房计算");
		
	
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
 		  
		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_one = (RadioButton) findViewById(R.id.radio_one);
		
		//公共
		tv_yys = (TextView) findViewById(R.id.tv_yys);
		tv_cjs = (TextView) findViewById(R.id.tv_cjs);
		tv_jyfjf = (TextView) findViewById(R.id.tv_jyfjf);
		tv_dfjyfjf = (TextView) findViewById(R.id.tv_dfjyfjf);
		tv_yhs = (TextView) findViewById(R.id.tv_yhs);
		//交易环节税负
		tv_tdzzs = (TextView) findViewById(R.id.tv_tdzzs);  		//X9
		tv_grsds = (TextView) findViewById(R.id.tv_grsds);  		//X10
		tv_hj = (TextView) findViewById(R.id.tv_hj);				//X11
		//贷款环节税费
		tv_qs = (TextView) findViewById(R.id.tv_qs);  		//X12
		tv_yhs1 = (TextView) findViewById(R.id.tv_yhs1);  		//X13
		tv_hj1 = (TextView) findViewById(R.id.tv_hj1);			//X14
		
		// Bundle.getFloat returns 0 for a missing key, so an absent value shows as zero rather
		// than failing; only the keys used here are read.
		ToolUtil.setTextNumbe(tv_yys,bundle.getFloat("X1"));
		ToolUtil.setTextNumbe(tv_cjs,bundle.getFloat("X2"));
		ToolUtil.setTextNumbe(tv_jyfjf,bundle.getFloat("X3"));
		ToolUtil.setTextNumbe(tv_dfjyfjf,bundle.getFloat("X4"));
		ToolUtil.setTextNumbe(tv_yhs,bundle.getFloat("X5"));
		
		ToolUtil.setTextNumbe(tv_tdzzs,bundle.getFloat("X9"));
		ToolUtil.setTextNumbe(tv_grsds,bundle.getFloat("X10"));
		ToolUtil.setTextNumbe(tv_hj,bundle.getFloat("X11"));
		ToolUtil.setTextNumbe(tv_qs,bundle.getFloat("X12"));
		ToolUtil.setTextNumbe(tv_yhs1,bundle.getFloat("X13"));
		ToolUtil.setTextNumbe(tv_hj1,bundle.getFloat("X14"));
		
		
		
		// The initial underline and colors match the first tab, which TabHost shows by default.
		view2.setVisibility(View.INVISIBLE);
		view1.setVisibility(View.VISIBLE);
		
		radio_two.setTextColor(getResources().getColor(R.color.huihei));
		radio_one.setTextColor(getResources().getColor(R.color.lvse));
	
  
		tabHost = (TabHost) findViewById(R.id.tabs);
		// setup() is required before addTab when the TabHost is looked up by id.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_ONE).setIndicator("tab1").setContent(R.id.content_layout1));
		tabHost.addTab(tabHost.newTabSpec(TAB_TWO).setIndicator("tab2").setContent(R.id.content_layout2));
  
		radioGroup = (RadioGroup) findViewById(R.id.mainscreen_radiogroup);
		 radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			
				// Each case shows one tab and sets both underlines and both labels, so the
				// previous tab's highlight is cleared.
				switch (checkedId) {
				case R.id.radio_one:
					tabHost.setCurrentTabByTag(TAB_ONE);
					view2.setVisibility(View.INVISIBLE);
					view1.setVisibility(View.VISIBLE);
					radio_two.setTextColor(getResources().getColor(R.color.huihei));
					radio_one.setTextColor(getResources().getColor(R.color.lvse));
					break;
				case R.id.radio_two:
					tabHost.setCurrentTabByTag(TAB_TWO);
					view2.setVisibility(View.VISIBLE);
					view1.setVisibility(View.INVISIBLE);
					radio_one.setTextColor(getResources().getColor(R.color.huihei));
					radio_two.setTextColor(getResources().getColor(R.color.lvse));
					break;
				default:
					break;

				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:

			ScreenSwitch.finish(this);
			break;
			
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed(){//手机返回键退出
		// Shared exit handling runs before the default back behavior finishes the activity.
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume for Umeng session tracking.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
