/*
 * Shows the settings screen with a back button and a password button, both handled by one click
 * listener. The back button closes the screen. The password button opens ModifyPwdActivity with
 * the signed-in taxpayer's code.
 */
package com.jalvenor.conf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.meltetix.tax.ui.R;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.mycenter.ModifyPwdActivity;

/**
 * 预约模块的设置，从菜单打开：修改密码
 */
public class SettingActivity extends Activity {

	private Button btn_back;
	private Button btn_modifypwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title bar must happen before setContentView, or the window feature request
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_modifypwd = (Button) findViewById(R.id.btn_modifypwd);
		btn_back.setOnClickListener(listener);
		btn_modifypwd.setOnClickListener(listener);
	}

	/**
	 * This listener is an instance field, so it already exists by the time onCreate attaches it to
	 * both buttons.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_modifypwd:
				// 修改当前登录纳税人的密码
				Intent intent = new Intent(SettingActivity.this, ModifyPwdActivity.class);
				// The code is read from the static Taxpayer field at click time, so it reflects
				// whoever is signed in at that moment.
				intent.putExtra("taxpayercode", Taxpayer.taxpayerCode);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
