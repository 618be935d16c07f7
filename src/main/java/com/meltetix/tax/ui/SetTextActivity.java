/*
 * Popup that lets the user pick one of four article text sizes. A tap saves the choice and
 * recolours the options so only the chosen one is highlighted. It then pushes the size to one of
 * three detail screens through their static setTextSize, picked by the "type" extra. Any touch the
 * option views do not consume closes the popup.
 */
package com.meltetix.tax.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltetix.tax.util.Confing;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置文章详情页面的文字大小
 */
@SuppressWarnings("static-access")
public class SetTextActivity extends Activity implements View.OnClickListener {
	private TextView tView;
	private TextView tv_small, tv_m, tv_b, tv_l;
	/**
	 * Selects the screen that receives the new size: 1, 2 or 3. The default of -1, or any other
	 * value, only saves the size.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settextactivity);
		type = getIntent().getIntExtra("type", -1);
		float size = ToolUtil.getTextSize(this);
		tv_small = (TextView) findViewById(R.id.tv_small);
		tv_m = (TextView) findViewById(R.id.tv_m);
		tv_b = (TextView) findViewById(R.id.tv_b);
		tv_l = (TextView) findViewById(R.id.tv_l);
		tv_small.setOnClickListener(this);
		tv_m.setOnClickListener(this);
		tv_b.setOnClickListener(this);
		tv_l.setOnClickListener(this);
		// The saved size is matched to an option exactly; any other value highlights nothing and
		// leaves tView null, which the null checks in onClick allow for.
		switch ((int) size) {
		case 16:
			tv_small.setTextColor(getResources().getColor(R.color.lanse));
			tView = tv_small;
			break;
		case 19:
			tv_m.setTextColor(getResources().getColor(R.color.lanse));
			tView = tv_m;
			break;
		case 22:
			tv_b.setTextColor(getResources().getColor(R.color.lanse));
			tView = tv_b;
			break;
		case 25:
			tv_l.setTextColor(getResources().getColor(R.color.lanse));
			tView = tv_l;
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so tapping outside
		// the options closes the popup.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each branch follows the same order: persist the size, highlight the tapped option,
		// un-highlight the previous one unless it is the same view, record it in tView, then
		// notify the screen chosen by type.
		switch (v.getId()) {
		case R.id.tv_small:
			ToolUtil.saveTextSize(Confing.TEXT_S, this);
			tv_small.setTextColor(getResources().getColor(R.color.lanse));
			if (tView != null && tView != tv_small) {
				tView.setTextColor(getResources().getColor(R.color.today_color));
			}
			tView = tv_small;
			if (type == 2) {
				NewsInfoPActivity.setTextSize(Confing.TEXT_S);
			} else if (type == 1) {
				NewsInfoActivity.setTextSize(Confing.TEXT_S);
			} else if(type == 3){
				NewsPaperInfoActivity.setTextSize(Confing.TEXT_S);
			}
			break;
		case R.id.tv_m:
			ToolUtil.saveTextSize(Confing.TEXT_M, this);
			tv_m.setTextColor(getResources().getColor(R.color.lanse));
			if (tView != null && tView != tv_m) {
				tView.setTextColor(getResources().getColor(R.color.today_color));
			}
			tView = tv_m;
			if (type == 2) {
				NewsInfoPActivity.setTextSize(Confing.TEXT_M);
			} else if (type == 1) {
				NewsInfoActivity.setTextSize(Confing.TEXT_M);
			}else if(type == 3){
				NewsPaperInfoActivity.setTextSize(Confing.TEXT_M);
			}
			break;
		case R.id.tv_b:
			ToolUtil.saveTextSize(Confing.TEXT_B, this);
			tv_b.setTextColor(getResources().getColor(R.color.lanse));
			if (tView != null && tView != tv_b) {
				tView.setTextColor(getResources().getColor(R.color.today_color));
			}
			tView = tv_b;
			if (type == 2) {
				NewsInfoPActivity.setTextSize(Confing.TEXT_B);
			} else if (type == 1) {
				NewsInfoActivity.setTextSize(Confing.TEXT_B);
			}else if(type == 3){
				NewsPaperInfoActivity.setTextSize(Confing.TEXT_B);
			}
			break;
		case R.id.tv_l:
			ToolUtil.saveTextSize(Confing.TEXT_L, this);
			tv_l.setTextColor(getResources().getColor(R.color.lanse));
			if (tView != null && tView != tv_l) {
				tView.setTextColor(getResources().getColor(R.color.today_color));
			}
			tView = tv_l;
			if (type == 2) {
				NewsInfoPActivity.setTextSize(Confing.TEXT_L);
			} else if (type == 1) {
				NewsInfoActivity.setTextSize(Confing.TEXT_L);
			}else if(type == 3){
				NewsPaperInfoActivity.setTextSize(Confing.TEXT_L);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
