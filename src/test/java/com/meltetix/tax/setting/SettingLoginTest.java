/*
 * Logs in from the settings screen and out again. The login button starts RegisterActivity for a
 * result with type 9; the test enters the code and password of the single login row it put on the
 * server, waits for RegisterActivity to finish with RESULT_OK, and hands that result back to
 * settings, which then shows the company name and the logout button. Logging out brings back the
 * not-logged-in text, clears the stored login flag, and makes grid 3 cell 2 start RegisterActivity
 * with type 3.
 */
package com.meltetix.tax.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;
import com.meltetix.tax.ui.SettingTaxActivity;
import com.meltetix.tax.util.ToolUtil;

/** 登录 from settings (RegisterActivity type 9, back with RESULT_OK) and 退出. */
public class SettingLoginTest extends SettingTestBase {

	@Test
	public void loginAndLogout() throws Exception {
		// Makes Robolectric report bindService for this action as failing instead of binding it.
		shadowOf(app).declareActionUnbindable("com.example.test");
		server.records().put("login_taxpayers", Collections.singletonList(row("swglm", "320500000011",
				"password", "pw11", "nsrmc", "吴中测试公司", "unreadCount", "0")));
		SettingTaxActivity s = settings();
		assertEquals("未登录", text(s, R.id.tv_login_01));
		assertEquals(View.GONE, s.findViewById(R.id.btn_longin1).getVisibility());

		s.findViewById(R.id.btn_longin).performClick();
		ShadowActivity.IntentForResult login = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(9, login.intent.getIntExtra("type", 0));
		final RegisterActivity r = open(RegisterActivity.class, login.intent);
		((EditText) r.findViewById(R.id.et_login_n)).setText("320500000011");
		((EditText) r.findViewById(R.id.et_login_m)).setText("pw11");
		r.findViewById(R.id.btn_login_c).performClick();
		waitFor(() -> r.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		// Robolectric does not deliver the result itself, so it is passed to the settings screen
		// by hand.
		shadowOf(s).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals("吴中测试公司", text(s, R.id.tv_login_01));
		assertEquals(View.VISIBLE, s.findViewById(R.id.btn_longin1).getVisibility());

		s.findViewById(R.id.btn_longin1).performClick();
		assertEquals("未登录", text(s, R.id.tv_login_01));
		assertFalse(ToolUtil.getLoginCache(app));
		// grid 3 (登记信息) asks for the login again
		Intent next = shadowOf(tapGrid(3, 2)).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("type", 0));
	}
}
