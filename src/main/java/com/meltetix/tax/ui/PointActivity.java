/*
 * Shows one service point's details, which arrive as a PointInfo parcelable under the extra
 * "pointinfo": its name, address, postal code, phone and business handled. The shared title bar
 * hides its right button, and its left button closes the screen. onPause and onResume report the
 * page to the analytics agent.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltetix.tax.bean.PointInfo;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

public class PointActivity extends Activity implements View.OnClickListener {
	private Button btn_right;
	private Button btn_left;
	private TextView title_tv;
	private TextView tv_title, tv_dz, tv_yb, tv_dh, tv_blyw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_item);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a "pointinfo" parcelable. Without the
		// extras, bundle is null and this call throws; without the key, info is null and
		// info.getName() below throws.
		PointInfo info = bundle.getParcelable("pointinfo");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_dz = (TextView) findViewById(R.id.tv_dz);
		tv_yb = (TextView) findViewById(R.id.tv_yb);
		tv_dh = (TextView) findViewById(R.id.tv_dh);
		tv_blyw = (TextView) findViewById(R.id.tv_blyw);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("办税地图");
		tv_title.setText(info.getName());
		// Each value follows a fixed label. String concatenation turns a null getter result into
		// the text "null" after the label.
		tv_dz.setText("办公地址:" + info.getAdds());
		tv_yb.setText("邮政编码:" + info.getYb());
		tv_dh.setText("咨询电话:" + info.getPhone());
		tv_blyw.setText("办理业务:" + info.getYw());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Back, both the title-bar button and the system key, closes the screen through
			// ScreenSwitch.finish.
			ScreenSwitch.finish(this);
			break;

		default:
			break;
		}
	}


	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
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
