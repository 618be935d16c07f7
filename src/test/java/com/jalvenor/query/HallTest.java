/*
 * Exercises the queue-query screens: the city overview and its hall list, a hall's detail page
 * with its charts and swipeable pages, login, viewing and changing the user's information and
 * password, and the option menu. Each test loads halls and taxpayers through halls(), opens a
 * screen, waits for its reply, and reads views or private chart fields. Records are changed
 * between refreshes to check that the screens reload. swipe feeds touch events to the ViewFlow,
 * and texts gathers several views' text in order so that one assertion can check them all.
 */
package com.jalvenor.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvenor.HallTestBase;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.conf.SettingActivity;
import com.jalvenor.mycenter.LoginActivity;
import com.jalvenor.mycenter.ModifyPwdActivity;
import com.jalvenor.mycenter.ModifyUserInfoActivity;
import com.jalvenor.mycenter.UserInfoActivity;
import com.jalvenor.service.UpdateService;
import com.meltetix.tax.ui.MapShowActivity;
import com.meltetix.tax.ui.R;
import com.widget.viewflow.TitleFlowIndicator;
import com.widget.viewflow.ViewFlow;

public class HallTest extends HallTestBase {

	private void halls() {
		// District 10011 has two halls. Only hall 101 has a photo URL and the full set of counts,
		// and the second taxpayer has no personal fields.
		put("hall_halls", row("branch_id", "10011", "branch_name", "市局", "parent_id", ""),
				row("branch_id", "101", "branch_name", "西厅", "branch_addr", "一路1号", "parent_id", "10011",
						"ext_id", "E1", "wait_count", "12", "max_wait_time", "25", "avg_wait_time", "9",
						"dealing_count", "5", "finish_count", "40", "online_window_count", "6",
						"image_url", "http://203.0.113.10:8080/PTSClient/images/west.png"),
				row("branch_id", "102", "branch_name", "东厅", "branch_addr", "二路2号", "parent_id", "10011",
						"ext_id", "E2", "wait_count", "3", "max_wait_time", "8"));
		put("hall_taxpayers", row("taxpayer_code", "3205001", "taxpayer_name", "示例公司", "pwd", "111",
				"bookable", "1", "personnel", "王明", "mobile", "13800000001", "addr", "一路1号", "branch_id", "101"),
				row("taxpayer_code", "320582694512878", "taxpayer_name", "别人", "pwd", "x", "bookable", "1"));
	}

	@Test
	public void queueOverview() throws Exception {
		halls();
		final QueryActivity q = open(QueryActivity.class, new Intent());
		waitFor(() -> text(q, R.id.city_info1).length() > 0);
		// The city totals are built from the halls: 12 + 3 = 15 waiting, and the longest wait is
		// the larger of 25 and 8.
		assertEquals("[15]人等候", text(q, R.id.city_info1));
		assertEquals("最长等候[25]分钟", text(q, R.id.city_info2));
		ListView lv = (ListView) q.findViewById(R.id.lv_branch_statusquery);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(list("西厅", "一路1号", "[12]人等候", "最长等候[25]分钟"), texts(row, R.id.branch_list_item_name,
				R.id.branch_list_item_addr, R.id.branch_list_item_info1, R.id.branch_list_item_info2));
		// The map icon passes the row's branch id as branchId.
		row.findViewById(R.id.gv_map_icon).performClick();
		assertEquals("101", next(q, MapShowActivity.class).getStringExtra("branchId"));

		server.records().where("hall_halls", "branch_id", "102").get(0).put("wait_count", "10");
		q.findViewById(R.id.tb_queryactivity_btn_refresh).performClick();
		// With hall 102's wait count raised to 10, the refresh sums 12 + 10 = 22.
		waitFor(() -> text(q, R.id.city_info1).equals("[22]人等候"));
		assertEquals(2, lv.getAdapter().getCount());
		// Position 1 is hall 102; the view passed in is only the click's source.
		lv.performItemClick(row, 1, 1);
		Intent detail = next(q, DetailQueryActivity.class);
		assertEquals(list("102", "东厅", "E2"), list(detail.getStringExtra("branch_id"),
				detail.getStringExtra("branch_name"), detail.getStringExtra("ext_id")));

		// a district without halls: the failure stays shown
		put("hall_halls", row("branch_id", "10011", "branch_name", "市局", "parent_id", ""));
		q.findViewById(R.id.tb_queryactivity_btn_refresh).performClick();
		// With no halls left, the failure message is shown and the list is hidden.
		waitFor(() -> text(q, R.id.tv_msg).equals("加载数据失败！"));
		assertEquals(View.VISIBLE, q.findViewById(R.id.tv_msg).getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
	}

	/** A client binds the update service and lets it go without ever starting it. */
	@Test
	public void updateServiceOnlyBound() {
		// Passes if create, bind, unbind and destroy all run without throwing even though
		// onStartCommand never ran.
		Robolectric.buildService(UpdateService.class).create().bind().unbind().destroy();
	}

	@Test
	public void hallDetail() throws Exception {
		halls();
		// Adds two days of waits for ext_id E1, and one ticket count at 9:10 for hall 101.
		put("hall_waits", row("ext_id", "E1", "day", "1", "real_wait_time", "14", "history_wait_time", "10"),
				row("ext_id", "E1", "day", "2", "real_wait_time", "20", "history_wait_time", "11"));
		put("hall_tickets", row("branch_id", "101", "curr_hour", "9", "curr_minute", "10", "ticket_count", "7"));
		final DetailQueryActivity d = open(DetailQueryActivity.class, new Intent().putExtra("branch_id", "101")
				.putExtra("branch_name", "西厅").putExtra("ext_id", "E1"));
		waitFor(() -> text(d, R.id.tv_info1).length() > 0);
		// The six info lines come from hall 101's counts in halls(): waiting, being served,
		// finished, online windows, and the longest and average wait.
		assertEquals(list("当前等候 [12] 人", "办理中 [5] 人", "办结 [40] 人", "在线窗口 [6] 个", "最长等候 [25] 分钟",
				"平均等候 [9] 分钟"), texts(d.getWindow().getDecorView(), R.id.tv_info1, R.id.tv_info2, R.id.tv_info3,
				R.id.tv_info4, R.id.tv_info5, R.id.tv_info6));
		final ImageView photo = (ImageView) d.findViewById(R.id.iv_show);
		// The photo loads from image_url asynchronously, so the test waits for a 200-pixel-wide
		// bitmap and the bar chart's data before reading them.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 200
				&& ReflectionHelpers.getField(d.bc, "real_data") != null);
		int[] real = ReflectionHelpers.getField(d.bc, "real_data");
		// real_data holds the real_wait_time of days 1 and 2, 14 and 20, and 0 for a day with no
		// record.
		assertEquals(list("14", "20", "0"), list("" + real[0], "" + real[1], "" + real[2]));

		TitleFlowIndicator title = (TitleFlowIndicator) d.findViewById(R.id.viewflowindic);
		ViewFlow flow = (ViewFlow) d.findViewById(R.id.viewflow);
		// The first of the three pages is the live hall view.
		assertEquals("大厅实况", title.getText().toString());
		assertEquals(3, flow.getChildCount());
		// A swipe with direction -1 moves to the next page, today's tickets.
		swipe(flow, -1);
		waitFor(() -> ReflectionHelpers.getField(d.cv2, "dataList") != null);
		assertEquals("今日取票", title.getText().toString());
		List<Integer> curve = ReflectionHelpers.getField(d.cv2, "dataList");
		// The ticket curve holds the 7 tickets recorded at 9:10 at index 7.
		assertEquals(Integer.valueOf(7), curve.get(7));
		// Two swipes in the other direction end on the monthly wait page.
		swipe(flow, 1);
		swipe(flow, 1);
		assertEquals("本月等候", title.getText().toString());
	}

	/** Login (a wrong password refused), my information and its change, kept by the server. */
	@Test
	public void loginAndMyInformation() throws Exception {
		halls();
		QueryActivity q = open(QueryActivity.class, new Intent());
		// RoboMenu gives onCreateOptionsMenu a menu to fill, so that its five items can be found.
		Menu menu = new RoboMenu(q);
		q.onCreateOptionsMenu(menu);
		for (int id : new int[] { R.id.menuitem_login, R.id.menuitem_userinfo, R.id.menuitem_refresh,
				R.id.menuitem_setting, R.id.menuitem_exit }) {
			assertNotNull(menu.findItem(id));
		}
		shadowOf(q).clickMenuItem(R.id.menuitem_login);
		final LoginActivity login = open(LoginActivity.class, next(q, LoginActivity.class));
		((EditText) login.findViewById(R.id.et_userid)).setText("3205001");
		((EditText) login.findViewById(R.id.et_password)).setText("222");
		login.findViewById(R.id.btn_login).performClick();
		// Password 222 does not match the stored 111, so the login is refused with a toast.
		waitFor(() -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.et_password)).setText("111");
		login.findViewById(R.id.btn_login).performClick();
		// Logging in with 111 finishes the screen and sets the static login flag.
		waitFor(() -> login.isFinishing());
		assertTrue(Taxpayer.isLogin);

		shadowOf(q).clickMenuItem(R.id.menuitem_userinfo);
		final UserInfoActivity info = open(UserInfoActivity.class, next(q, UserInfoActivity.class));
		waitFor(() -> text(info, R.id.tv_taxpayer_code_nomodify).length() > 0);
		// Shows the code, name and mobile of the logged-in taxpayer, taken from hall_taxpayers.
		assertEquals(list("3205001", "示例公司", "13800000001"), texts(info.getWindow().getDecorView(),
				R.id.tv_taxpayer_code_nomodify, R.id.et_taxpayer_name_nomodify, R.id.et_mobile_nomodify));
		info.findViewById(R.id.btn_modify).performClick();
		final ModifyUserInfoActivity modify = open(ModifyUserInfoActivity.class, next(info, ModifyUserInfoActivity.class));
		((EditText) modify.findViewById(R.id.et_mobile)).setText("13900000009");
		// the server refuses the change: nothing is taken as saved and the screen stays
		final java.util.Map<String, Object> me = server.records().where("hall_taxpayers", "taxpayer_code", "3205001").get(0);
		// With the row removed, the server refuses the update.
		server.records().table("hall_taxpayers").remove(me);
		modify.findViewById(R.id.btn_modify_complete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// modify_result becomes "false", Taxpayer.mobile keeps the empty value that resetModule
		// gave it, and the screen stays open.
		waitFor(() -> "false".equals(ReflectionHelpers.getField(modify, "modify_result")));
		assertEquals("", Taxpayer.mobile);
		assertFalse(modify.isFinishing());
		// The same row map goes back into the table, so the retry succeeds; the map itself is then
		// checked for the new mobile.
		server.records().table("hall_taxpayers").add(me);
		modify.findViewById(R.id.btn_modify_complete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "13900000009".equals(me.get("mobile")) && modify.isFinishing());
		// On success, both the server row and the static Taxpayer.mobile hold the new number, and
		// the screen finishes.
		assertEquals("13900000009", Taxpayer.mobile);
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		halls();
		// Login is set directly through the static fields, without the login screen.
		Taxpayer.isLogin = true;
		Taxpayer.taxpayerCode = "3205001";
		DetailQueryActivity d = open(DetailQueryActivity.class, new Intent().putExtra("branch_id", "101"));
		shadowOf(d).clickMenuItem(R.id.menuitem_setting);
		SettingActivity settings = open(SettingActivity.class, next(d, SettingActivity.class));
		settings.findViewById(R.id.btn_modifypwd).performClick();
		final ModifyPwdActivity pwd = open(ModifyPwdActivity.class, next(settings, ModifyPwdActivity.class));
		((EditText) pwd.findViewById(R.id.et_oldpwd)).setText("000");
		((EditText) pwd.findViewById(R.id.et_newpwd)).setText("999");
		pwd.findViewById(R.id.btn_modify).performClick();
		// Old password 000 is refused. The retry with 111 is accepted, and the server row's pwd
		// becomes 999.
		waitFor(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) pwd.findViewById(R.id.et_oldpwd)).setText("111");
		pwd.findViewById(R.id.btn_modify).performClick();
		waitFor(() -> pwd.isFinishing());
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("999", server.records().where("hall_taxpayers", "taxpayer_code", "3205001").get(0).get("pwd"));
	}

	/** Refresh asks again; exit asks first; no login means no information. */
	@Test
	public void menuRefreshAndExit() throws Exception {
		halls();
		final QueryActivity q = open(QueryActivity.class, new Intent());
		waitFor(() -> text(q, R.id.city_info1).equals("[15]人等候"));
		server.records().where("hall_halls", "branch_id", "101").get(0).put("wait_count", "2");
		shadowOf(q).clickMenuItem(R.id.menuitem_refresh);
		// The menu's refresh re-reads the halls: 2 + 3 = 5.
		waitFor(() -> text(q, R.id.city_info1).equals("[5]人等候"));
		shadowOf(q).clickMenuItem(R.id.menuitem_exit);
		// Exit only asks first; the test checks the dialog's message and presses no button.
		assertEquals("是否退出?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		shadowOf(q).clickMenuItem(R.id.menuitem_userinfo);
		UserInfoActivity info = open(UserInfoActivity.class, next(q, UserInfoActivity.class));
		// Without a login, the info screen opens with a prompt and empty fields, and the change
		// screen refuses to save with the same prompt.
		assertEquals("你还没有登录，请先登录",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals("", text(info, R.id.tv_taxpayer_code_nomodify));
		info.findViewById(R.id.btn_modify).performClick();
		ModifyUserInfoActivity modify = open(ModifyUserInfoActivity.class, next(info, ModifyUserInfoActivity.class));
		modify.findViewById(R.id.btn_modify_complete).performClick();
		assertEquals("你还没有登录，请先登录",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** A horizontal swipe across the flow; direction -1 moves to the next page, 1 to the previous. */
	private void swipe(ViewFlow flow, int direction) throws Exception {
		final int before = flow.getSelectedItemPosition();
		long t = SystemClock.uptimeMillis();
		// The drag starts a quarter width on one side of the centre and ends a quarter width on
		// the other side. With width 400 and direction -1, it runs from 300 to 100, a leftward
		// drag.
		float from = flow.getWidth() / 2f - direction * flow.getWidth() / 4f;
		float to = flow.getWidth() / 2f + direction * flow.getWidth() / 4f;
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
		// Four moves at 10 ms steps and an up at 50 ms give the flow a drag with a velocity.
		for (int i = 1; i <= 4; i++) {
			flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 4, 50, 0));
		}
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 50, 0));
		final ViewFlow f = flow;
		// Each check advances the main looper by 100 ms, so the scroll runs until the selected
		// position changes.
		waitFor(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return f.getSelectedItemPosition() != before;
		});
	}

	private static List<String> texts(View root, int... ids) {
		java.util.ArrayList<String> out = new java.util.ArrayList<String>();
		// Each id must name a TextView under root; the texts come back in the order of the ids.
		for (int id : ids) {
			out.add(((TextView) root.findViewById(id)).getText().toString());
		}
		return out;
	}
}
