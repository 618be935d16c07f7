/*
 * Exercises RegisterActivity's login form, whose int extra type chooses the screen started after a
 * successful login. Login state is checked in three places: the login SharedPreferences, the
 * statics of MyApplication and the user table of Database. The @Before rows give one taxpayer,
 * 320500000011 with password pw11, and three notices. open builds the activity from the given
 * extras, login fills both fields and clicks the button, and each test then waits for the activity
 * to finish or for a toast.
 */
package com.meltetix.tax.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import com.meltetix.tax.database.Database;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.IdentActivity;
import com.meltetix.tax.ui.IncomingActivity;
import com.meltetix.tax.ui.LoginInfoActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.QuotaActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;
import com.meltetix.tax.ui.ShebaoActivity;
import com.meltetix.tax.ui.ShenbaoActivity;
import com.jalvenor.booking.MyBookingActivityNew;

/** 登录: 税务管理码 and password, kept, then on to the screen the caller's type names. */
public class LoginTest extends LoginTestBase {

	@Before
	public void taxpayers() {
		server.records().put("login_taxpayers", rows(
				row("swglm", "320500000011", "password", "pw11", "nsrmc", "吴中测试公司")));
		// Notices 1 and 3 have feedback 0 and notice 2 has 1, and the login test expects an
		// unreadCount of 2, the number of rows with 0.
		server.records().put("news_notices", rows(row("id", "1", "swglm", "320500000011", "feedback", "0"),
				row("id", "2", "swglm", "320500000011", "feedback", "1"),
				row("id", "3", "swglm", "320500000011", "feedback", "0")));
	}

	private RegisterActivity open(Bundle extras) {
		// The extras ride on the starting Intent and setup brings the activity to resumed, so the
		// screen has read type and any other extras before the test touches it.
		Intent i = new Intent(app, RegisterActivity.class).putExtras(extras);
		return Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
	}

	private RegisterActivity open(int type) {
		Bundle b = new Bundle();
		b.putInt("type", type);
		return open(b);
	}

	/**
	 * Fills both fields first, empty strings included, so the click starts the login with exactly
	 * these values.
	 */
	private void login(Activity a, String swglm, String pwd) {
		((EditText) a.findViewById(R.id.et_login_n)).setText(swglm);
		((EditText) a.findViewById(R.id.et_login_m)).setText(pwd);
		a.findViewById(R.id.btn_login_c).performClick();
	}

	@Test
	public void login() throws Exception {
		// Type 4 is expected to lead to IdentActivity, the same mapping as index 3 of the targets
		// array below.
		final RegisterActivity a = open(4);
		login(a, "320500000011", "pw11");
		waitFor(() -> a.isFinishing());
		assertEquals(IdentActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences p = app.getSharedPreferences("login", 0);
		assertTrue(p.getBoolean("islogin", false));
		assertEquals("吴中测试公司", p.getString("nsrmc", ""));
		assertEquals("320500000011", p.getString("swglm", ""));
		assertEquals("320500000011", MyApplication.swglm);
		assertEquals(2, MyApplication.unreadCount);
		// the name is saved: the next login screen offers it; the password is not kept
		EditText name = (EditText) open(5).findViewById(R.id.et_login_n);
		// A second login screen, opened with type 5, must offer the saved name in its name field.
		assertEquals("320500000011", name.getText().toString());
		Database db = new Database(app);
		db.open();
		Cursor c = db.query("user", null, null, null);
		assertTrue(c.moveToFirst());
		// A user row must exist after the login, and its password column must not hold the plain
		// text pw11.
		assertFalse(c.getString(c.getColumnIndex("password")).contains("pw11"));
		c.close();
		db.close();
	}

	@Test
	public void wrongPasswordOrUnknownTaxpayerShowsTheMessageAndKeepsNothing() throws Exception {
		final RegisterActivity a = open(4);
		login(a, "320500000011", "wrong");
		waitFor(() -> "用户名密码输入错误".equals(toast()));
		// A rejected login clears the password field, which the next attempt relies on as its sign
		// that the reply came back.
		assertEquals("", ((EditText) a.findViewById(R.id.et_login_m)).getText().toString());
		// An unknown code with the right password must be rejected the same way; filling in pw11
		// means the emptied field shows the reply has arrived.
		login(a, "320500000099", "pw11");
		waitFor(() -> ((EditText) a.findViewById(R.id.et_login_m)).getText().length() == 0);
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Neither attempt keeps anything: no islogin flag, swglm still equal to the empty string,
		// and no user row.
		assertFalse(app.getSharedPreferences("login", 0).getBoolean("islogin", false));
		assertEquals("", MyApplication.swglm);
		Database db = new Database(app);
		db.open();
		Cursor c = db.query("user", null, null, null);
		assertEquals(0, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void emptyFieldsMeetTheScreensOwnChecks() {
		RegisterActivity a = open(4);
		// Empty fields are caught before any request, so the toasts are checked right away; after
		// a settle the activity must still be open.
		login(a, "", "pw11");
		assertEquals("请输入税务管理码", toast());
		login(a, "320500000011", "");
		assertEquals("请输入密码", toast());
		settle(100);
		assertFalse(a.isFinishing());
	}

	@Test
	public void everyTypeGoesOnToItsScreen() throws Exception {
		// targets[type - 1] maps types 1 to 8, and type 9 starts nothing, so the array holds eight
		// classes.
		Class<?>[] targets = { MyBookingActivityNew.class, AllNewsActivity.class, LoginInfoActivity.class,
				IdentActivity.class, ShenbaoActivity.class, IncomingActivity.class, ShebaoActivity.class,
				QuotaActivity.class };
		for (int type = 1; type <= 9; type++) {
			Bundle b = new Bundle();
			b.putInt("type", type);
			// Type 2 also carries a title and a menucode, which the next screen must receive
			// unchanged.
			if (type == 2) {
				b.putString("title", "涉税提醒");
				b.putString("menucode", "123456789");
			}
			// Each type gets a fresh activity because a successful login finishes the one before.
			final RegisterActivity a = open(b);
			login(a, "320500000011", "pw11");
			waitFor(() -> a.isFinishing());
			Intent next = shadowOf(a).getNextStartedActivity();
			// Type 9 returns to its caller: nothing is started and the result code is RESULT_OK.
			if (type == 9) {
				assertNull(next);
				assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
				continue;
			}
			assertEquals("type " + type, targets[type - 1].getName(), next.getComponent().getClassName());
			// Type 1 passes the code as taxpayer_code, and type 2 passes the type value 8224 along
			// with its title and menucode; every other type sends no type extra at all.
			if (type == 1) {
				assertEquals("320500000011", next.getStringExtra("taxpayer_code"));
			} else if (type == 2) {
				assertEquals(8224, next.getIntExtra("type", 0));
				assertEquals("涉税提醒", next.getStringExtra("title"));
				assertEquals("123456789", next.getStringExtra("menucode"));
			} else {
				assertFalse(next.hasExtra("type"));
			}
		}
	}
}
