/*
 * Drives the launch screen and the home screen against the test server. The server supplies banner
 * and headline rows in home_ppt and notices in news_notices, alongside the app's login cache. Most
 * checks click a view, idle the main looper and read the next started intent, checking its target
 * class, its type extra or other extras. Some behaviour runs on timers or a background thread, so
 * those tests sleep, poll or wait instead of only idling.
 */
package com.meltetix.tax.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvenor.booking.MyBookingActivityNew;
import com.jalvenor.query.QueryActivity;
import com.meltetix.tax.ServerTestBase;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.AskActivity;
import com.meltetix.tax.ui.CalputerActivity;
import com.meltetix.tax.ui.DateActivity;
import com.meltetix.tax.ui.FpcxActivity;
import com.meltetix.tax.ui.IdentActivity;
import com.meltetix.tax.ui.IncomingActivity;
import com.meltetix.tax.ui.LoginInfoActivity;
import com.meltetix.tax.ui.LogoActivity;
import com.meltetix.tax.ui.MainActivity;
import com.meltetix.tax.ui.MapShowActivity;
import com.meltetix.tax.ui.MobileActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.NewsInfoPActivity;
import com.meltetix.tax.ui.QuotaActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;
import com.meltetix.tax.ui.SerachActivity;
import com.meltetix.tax.ui.SettingTaxActivity;
import com.meltetix.tax.ui.ShebaoActivity;
import com.meltetix.tax.ui.ShenbaoActivity;
import com.meltetix.tax.ui.SsyhActuivity;
import com.meltetix.tax.ui.WeiBoActivity;
import com.meltetix.tax.ui.ZskActivity;
import com.meltetix.tax.util.ToolUtil;

public class HomeTest extends ServerTestBase {
	private MainActivity main;

	@Before
	public void grant() {
		// The grant is given before each test, since most of them build the home screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private void home(String... titles) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Rows get the ids 70, 71 and so on, and the colours cycle through four. The first banner
		// is therefore red, which headlinesAndBannersComeFromServerAndCache checks by pixel.
		String[] colors = { "#FF0000", "#00FF00", "#0000FF", "#FFFF00" };
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", "7" + i);
			row.put("title", titles[i]);
			row.put("img", "http://203.0.113.10:9001/szzssw/ppt/t" + i + ".png");
			row.put("color", colors[i % 4]);
			rows.add(row);
		}
		server.records().put("home_ppt", rows);
	}

	private void open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private TextView text(int id) {
		return (TextView) main.findViewById(id);
	}

	/**
	 * Idling first makes sure starts posted by click handlers are recorded. The result is null
	 * when nothing was started.
	 */
	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void splashShowsVersionThenOpensHome() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals("版本号：V.2.0.1", ((TextView) logo.findViewById(R.id.tv_sion)).getText().toString());
		Intent next = null;
		// Polls up to 100 times at 50 ms, about five seconds, for the delayed start.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(logo).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// left at once with back: the home screen is not opened after all
		ActivityController<LogoActivity> left = Robolectric.buildActivity(LogoActivity.class).setup();
		// Back is pressed and the activity destroyed before the delay ends, and 2.5 seconds later
		// nothing may have been started.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		Thread.sleep(2500);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		// left with Home: nothing opens while away, and the two seconds count again on return
		ActivityController<LogoActivity> away = Robolectric.buildActivity(LogoActivity.class).setup();
		away.pause().stop();
		Thread.sleep(2500);
		assertNull(shadowOf(away.get()).getNextStartedActivity());
		// After restart and resume, another 2.5 seconds is enough for the start to happen.
		away.restart().resume();
		Thread.sleep(2500);
		assertEquals(MainActivity.class.getName(), shadowOf(away.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headlinesAndBannersComeFromServerAndCache() throws Exception {
		// Four headlines are sent, and the first three fill the three text views.
		home("头条一", "头条二", "头条三", "头条四");
		open();
		waitFor(() -> "头条一".equals(text(R.id.main1_text1).getText().toString()));
		assertEquals("头条三", text(R.id.main1_text3).getText().toString());
		final ImageView banner = (ImageView) ((ViewPager) main.findViewById(R.id.guidePages)).getChildAt(0)
				.findViewById(R.id.banner_01);
		// Banner images load asynchronously. The first page's picture counts as loaded when its
		// pixel is red, the first colour home() hands out.
		waitFor(() -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(1, 1) == Color.RED);

		// The second headline opens the notice view with type 4096 and that row's id, 71.
		text(R.id.main1_text2).performClick();
		Intent notice = next();
		assertEquals(NewsInfoPActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(4096, notice.getIntExtra("type", 0));
		assertEquals("71", notice.getStringExtra("id"));

		// the reply is cached: with the server gone the next start shows it again
		Thread.sleep(500);
		// Once the server is stopped, the second open can only show headlines from what was saved.
		server.stop();
		open();
		assertEquals("头条一", text(R.id.main1_text1).getText().toString());
	}

	@Test
	public void bannersMoveOnAndDotsJump() throws Exception {
		open();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		// The third dot jumps straight to page index 2. The wait then needs the automatic move to
		// leave that page.
		main.findViewById(R.id.t3).performClick();
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> pager.getCurrentItem() != 2);
	}

	@Test
	public void closingHomeEndsItsBannerThread() throws Exception {
		// Threads alive before setup are remembered, so a new thread whose class is nested in
		// MainActivity is taken to be the banner thread. If none is found, banners stays null and
		// the test fails at the join.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Thread banners = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getClass().getName().startsWith(MainActivity.class.getName() + "$")) {
				banners = t;
			}
		}
		c.pause().stop().destroy();
		// Waits up to ten seconds for the thread to end after destroy.
		banners.join(10000);
		assertFalse(banners.isAlive());
	}

	@Test
	public void everyCellOpensItsScreen() throws Exception {
		// The saved login's tax code 320500001 matches the notices below.
		ToolUtil.saveLoginCache(RuntimeEnvironment.getApplication(), "测试企业", "320500001");
		List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
		// Two of the three notices have feedback 0, and the unread count has to reach 2.
		for (String feedback : new String[] { "0", "1", "0" }) {
			Map<String, Object> notice = new LinkedHashMap<String, Object>();
			notice.put("swglm", "320500001");
			notice.put("feedback", feedback);
			notices.add(notice);
		}
		server.records().put("news_notices", notices);
		open();
		waitFor(() -> MyApplication.unreadCount == 2);
		// Expected screens by tab (row) and cell (column), with null for a cell that starts
		// nothing. The maintenance toast checked after the loop is shown by one of these clicks.
		Class<?>[][] targets = {
				{ null, WeiBoActivity.class, null, MyBookingActivityNew.class, AllNewsActivity.class,
						AllNewsActivity.class, AllNewsActivity.class, AskActivity.class },
				{ SerachActivity.class, AllNewsActivity.class, AllNewsActivity.class, SsyhActuivity.class,
						ZskActivity.class, ZskActivity.class, MobileActivity.class, CalputerActivity.class },
				{ AllNewsActivity.class, FpcxActivity.class, LoginInfoActivity.class, IdentActivity.class,
						ShenbaoActivity.class, IncomingActivity.class, ShebaoActivity.class, QuotaActivity.class },
				{ DateActivity.class, MapShowActivity.class, CalputerActivity.class, CalputerActivity.class,
						CalputerActivity.class, CalputerActivity.class, CalputerActivity.class, MobileActivity.class } };
		int[] tabs = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		for (int t = 0; t < 4; t++) {
			main.findViewById(tabs[t]).performClick();
			grid.measure(480, 800);
			for (int p = 0; p < 8; p++) {
				grid.performItemClick(null, p, p);
				Intent opened = next();
				if (targets[t][p] == null) {
					assertNull(opened);
				} else {
					// The message t/p names the tab and the cell that failed.
					assertEquals(t + "/" + p, targets[t][p].getName(), opened.getComponent().getClassName());
				}
			}
		}
		assertTrue(ShadowToast.showedToast("微信公共平台升级维护中，暂无法使用..."));
		main.findViewById(R.id.button3).performClick();
		// The first cell of the third tab is built fresh from the adapter so its badge can be
		// read: the unread count, 2.
		View badge = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_text);
		assertEquals("2", ((TextView) badge).getText().toString());
	}

	@Test
	public void recordsCellsAskForLoginFirst() throws Exception {
		// With the login cache cleared, record cells open registration instead. The type extra
		// tells which cell asked: 5 for tab 3 cell 4, and 1 for tab 1 cell 3.
		ToolUtil.clearCache(RuntimeEnvironment.getApplication());
		open();
		main.findViewById(R.id.button3).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		grid.performItemClick(null, 4, 4);
		Intent login = next();
		assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(5, login.getIntExtra("type", 0));
		main.findViewById(R.id.button1).performClick();
		grid.performItemClick(null, 3, 3);
		assertEquals(1, next().getIntExtra("type", 0));
	}

	@Test
	public void quickButtonsAndPopup() throws Exception {
		open();
		main.findViewById(R.id.re_one).performClick();
		assertEquals(FpcxActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.re_two).performClick();
		assertEquals(QueryActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.re_four).performClick();
		// The fourth quick button starts a screen with type 8230.
		assertEquals(8230, next().getIntExtra("type", 0));
		main.findViewById(R.id.re_five).performClick();
		assertEquals(AskActivity.class.getName(), next().getComponent().getClassName());

		// the popup: open, its icons work, back closes it before the leave question
		View level2 = main.findViewById(R.id.level2);
		// re_three opens the popup, and while it is shown re_one starts nothing.
		main.findViewById(R.id.re_three).performClick();
		assertEquals(View.VISIBLE, level2.getVisibility());
		main.findViewById(R.id.re_one).performClick();
		assertNull(next());
		main.findViewById(R.id.iv_rotate_about).performClick();
		assertEquals(SettingTaxActivity.class.getName(), next().getComponent().getClassName());
		// Settling for a second lets the popup finish closing after an icon opened its screen.
		settle(1000);
		assertEquals(View.GONE, level2.getVisibility());
		main.findViewById(R.id.re_three).performClick();
		main.findViewById(R.id.iv_rotate_login).performClick();
		assertEquals(SerachActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.re_three).performClick();
		main.findViewById(R.id.iv_rotate_setting).performClick();
		assertEquals(WeiBoActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.re_three).performClick();
		main.findViewById(R.id.iv_rotate_idea).performClick();
		assertTrue(ShadowToast.showedToast("请安装微信客户端"));
		main.findViewById(R.id.re_three).performClick();
		// The first back only closes the popup. The leave question needs a second back, and
		// showing it does not finish the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowDialog.getLatestDialog());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认要退出掌上税务？", shadowOf(leave).getMessage().toString());
		assertFalse(main.isFinishing());

		// 12366 from the popup: asked first, then called
		leave.dismiss();
		main.findViewById(R.id.re_three).performClick();
		main.findViewById(R.id.iv_rotate_anther).performClick();
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认要拨打12366电话？", shadowOf(call).getMessage().toString());
		// The call is started only after the positive button is pressed.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:12366", dial.getDataString());
	}

	@Test
	public void oldPackagePromptAndWeChatOnlyWhenInstalled() throws Exception {
		open();
		// With the old package not installed, no dialog appears.
		assertNull(ShadowDialog.getLatestDialog());
		// Installs the old package and the messaging app that the popup's share icon looks for.
		for (String name : new String[] { "com.meltetix.tax.app", "com.tencent.mm" }) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(installed);
		}
		open();
		AlertDialog old = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("抱歉，此次更新后需手动卸载旧版本，由此给您带来的不便敬请谅解！", shadowOf(old).getMessage().toString());
		// The positive button asks the system to uninstall the old package.
		old.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent delete = next();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.meltetix.tax.app", delete.getDataString());
		main.findViewById(R.id.re_three).performClick();
		main.findViewById(R.id.iv_rotate_idea).performClick();
		// With the messaging app installed, the share icon launches it instead of showing the
		// install toast.
		assertEquals("com.tencent.mm.ui.LauncherUI", next().getComponent().getClassName());
	}
}
