/*
 * Hosts a NewsFragment under a title bar and passes it the activity's whole extras Bundle. The
 * left button and the back key both leave through ScreenSwitch.finish, and resume and pause are
 * reported to the analytics agent.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltetix.tax.fragment.NewsFragment;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻、公告列表界面：标题取自 "title"，列表由 NewsFragment 按 "type" 与 "menucode" 加载
 */
public class AllNewsActivity extends FragmentActivity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allmainactivity);
		// The activity must be started with extras, since getExtras returns null otherwise and the
		// calls below would fail.
		Bundle bundle = getIntent().getExtras();
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText(bundle.getString("title"));
		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and adding another would stack a second list.
		if (savedInstanceState == null) {
			FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
			mFt.add(R.id.fl_content, NewsFragment.newInstance(bundle));
			mFt.commit();
		}
	}

	@Override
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
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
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
