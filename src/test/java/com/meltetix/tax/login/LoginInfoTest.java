/*
 * Drives LoginInfoActivity through its three tabs against registration, person and account rows
 * put into server.records(), and checks what each tab shows for the taxpayer code set in
 * MyApplication.swglm. Rows for a second code, 320500000032, are present so the assertions show
 * that only the chosen taxpayer's records reach the screen. A second test points the tax.server
 * property at a loopback socket that accepts connections but never replies, so the loading dialogs
 * stay up. It then destroys the activity and expects every shown dialog to be closed.
 */
package com.meltetix.tax.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.LoginInfoActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;

/** 登记信息: the taxpayer's registration, people and bank accounts, one tab each. */
public class LoginInfoTest extends LoginTestBase {

	@Test
	public void loginInfo() throws Exception {
		// The screen queries with this static code, so it must be set before setup builds the
		// activity.
		MyApplication.swglm = "320500000031";
		// The second registration row belongs to another code, and the name assertions below
		// expect only the first row's values; the empty scjyqxz is what makes field 10 read 至今.
		server.records().put("login_registration", rows(
				row("swglm", "320500000031", "nsrsbm", "320500111", "nsr_mc", "相城测试公司", "scjyqxz", ""),
				row("swglm", "320500000032", "nsrsbm", "320500222", "nsr_mc", "别家公司")));
		server.records().put("login_persons", rows(
				row("swglm", "320500000031", "RYLX_MC", "法定代表人：", "XM", "周一"),
				row("swglm", "320500000031", "RYLX_MC", "财务负责人：", "XM", "钱二")));
		server.records().put("login_accounts", rows(
				row("swglm", "320500000031", "YHHB_MC", "中国银行", "YH_ZH", "6001"),
				row("swglm", "320500000031", "YHHB_MC", "建设银行", "YH_ZH", "6002"),
				row("swglm", "320500000032", "YHHB_MC", "农业银行", "YH_ZH", "7001")));
		ActivityController<LoginInfoActivity> c = Robolectric.buildActivity(LoginInfoActivity.class).setup();
		final LoginInfoActivity a = c.get();

		final LinearLayout fields = (LinearLayout) a.findViewById(R.id.main_layou);
		// The wait is on field 2 because the data arrives asynchronously; once it holds the name,
		// fields 1 and 10 are checked at once.
		waitFor(() -> ((TextView) fields.getChildAt(2)).getText().toString().equals("纳税人名称: 相城测试公司"));
		assertEquals("纳税人识别号: 320500111", ((TextView) fields.getChildAt(1)).getText().toString());
		assertEquals("生产经营止: 至今", ((TextView) fields.getChildAt(10)).getText().toString());

		// The wait checks the second person's text so that both rows are in; the registration
		// layout must then no longer be shown.
		a.findViewById(R.id.r_person_info).performClick();
		waitFor(() -> a.findViewById(R.id.text_2) != null
				&& ((TextView) a.findViewById(R.id.text_2)).getText().toString().equals("财务负责人：钱二"));
		assertEquals("法定代表人：周一", ((TextView) a.findViewById(R.id.text_1)).getText().toString());
		assertFalse(fields.isShown());

		a.findViewById(R.id.r_reg_info).performClick();
		// Two rows are expected because the 7001 account belongs to the other code; row 0's text_1
		// carries the bank name.
		waitFor(() -> a.findViewById(R.id.lv_reg) != null
				&& ((ListView) a.findViewById(R.id.lv_reg)).getCount() == 2);
		ListView lv = (ListView) a.findViewById(R.id.lv_reg);
		assertEquals("银行行别:中国银行", text(lv, 0, R.id.text_1));

		// turned: each tab is there once and only the chosen one is shown
		ViewGroup content = (ViewGroup) c.recreate().get().findViewById(R.id.re_login_content);
		// recreate rebuilds the activity as on rotation; three children means no tab was added a
		// second time, and the account tab, chosen last, must be the one visible.
		assertEquals(3, content.getChildCount());
		assertEquals(View.GONE, content.getChildAt(0).getVisibility());
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
		assertTrue(c.get().findViewById(R.id.lv_reg).isShown());
	}

	@Test
	public void leavingWhileTheTabsLoadClosesTheirDialogs() throws Exception {
		MyApplication.swglm = "320500000031";
		// a server that takes the requests and never answers
		ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		// Port 0 made the socket take a free port, and pointing tax.server there makes every
		// request hang unanswered.
		System.setProperty("tax.server", "http://127.0.0.1:" + silent.getLocalPort());
		ActivityController<LoginInfoActivity> c = Robolectric.buildActivity(LoginInfoActivity.class).setup();
		c.get().findViewById(R.id.r_person_info).performClick();
		settle(100);
		// Two dialogs are expected still showing while the requests hang.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// Pausing, stopping and destroying in lifecycle order must dismiss each dialog; any dialog
		// still showing fails the loop below.
		c.pause().stop().destroy();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
		// Closes the listening socket so its port is released.
		silent.close();
	}
}
