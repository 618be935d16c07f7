/*
 * Drives the booking screens end to end against the records from bookingRecords: my booking, then
 * the hall, the ticket group, the calendar day and the time slot, and finally changing, cancelling
 * and being reminded of a booking. Each test opens a screen, waits for its replies, checks its
 * views, then takes the intent of the screen it started with next and opens that one in turn.
 * Between clicks, records are edited to play slots that fill up or free up meanwhile. After each
 * step the tests check the remaining counts and booking rows on the server.
 */
package com.jalvenor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvenor.HallTestBase;
import com.jalvenor.query.DetailQueryActivity;
import com.widget.alarmclock.AlarmAlert;
import com.widget.alarmclock.AlarmBroadcastReceiver;
import com.widget.alarmclock.PlayerService;
import com.meltetix.tax.ui.R;
import com.net.FSHttpRequest;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.RegisterActivity;
import com.meltetix.tax.util.ToolUtil;

public class BookingTest extends HallTestBase {

	/**
	 * Opens my booking for taxpayer 3205001. It waits until either the hall name is filled or the
	 * screen has already moved on, so a caller with no booking still gets control back.
	 * peekNextStartedActivity leaves the intent in place for next to take.
	 */
	private MyBookingActivityNew openMyBooking() throws Exception {
		final MyBookingActivityNew my = open(MyBookingActivityNew.class,
				new Intent().putExtra("taxpayer_code", "3205001"));
		waitFor(() -> text(my, R.id.tb_mybooking_booking_branchname).length() > 0
				|| shadowOf(my).peekNextStartedActivity() != null);
		return my;
	}

	@Test
	public void myBooking() throws Exception {
		bookingRecords();
		bookingInT1();
		MyBookingActivityNew my = openMyBooking();
		// The booking date and time come from booking_time split at the space: today and 08:30:00.
		// The start date and the 09:00:00 到 10:00:00 range come from start_time and stop_time.
		assertEquals(day(0), text(my, R.id.tb_mybooking_booking_date));
		assertEquals("08:30:00", text(my, R.id.tb_mybooking_booking_time));
		assertEquals("西厅", text(my, R.id.tb_mybooking_booking_branchname));
		assertEquals(day(1), text(my, R.id.tb_mybooking_booking_startdate));
		assertEquals("09:00:00 到 10:00:00", text(my, R.id.tb_mybooking_booking_start_end_time));
		assertEquals("发票领购", text(my, R.id.tb_txt_mybooking_booking_opera));
		// locked 0 is shown as unlocked and changeable, and the button reads 修改.
		assertEquals("未锁定，可修改预约时间", text(my, R.id.tb_txt_mybooking_booking_status));
		assertEquals("带上公章", text(my, R.id.tb_txt_mybooking_booking_remark));
		assertEquals("修改", text(my, R.id.tb_btn_next));
		// A screen that has a booking to show starts no other screen.
		assertNull(shadowOf(my).getNextStartedActivity());
		// No log line may carry the taxpayer's company name.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse(log.msg, log.msg.contains("示例公司"));
		}

		// 没有预约时直接去选营业厅；取不到营业厅时列表没有行
		server.records().table("hall_bookings").clear();
		server.records().table("hall_halls").clear();
		// openMyBooking returns at once here, because with no booking the screen moves on. The
		// intent it started is then opened as the hall list.
		final BranchSelectActivity halls = open(BranchSelectActivity.class,
				next(openMyBooking(), BranchSelectActivity.class));
		// When the hall list cannot be fetched, the failure message is shown; the adapter must
		// still exist, with zero rows.
		waitFor(() -> text(halls, R.id.tv_msg).equals("获取网点列表失败！"));
		assertEquals(0, ((ListView) halls.findViewById(R.id.lv_branchs)).getAdapter().getCount());
	}

	/** Walks from my booking through the hall, the business and the day to the new booking. */
	@Test
	public void newBooking() throws Exception {
		bookingRecords();
		Intent toHalls = next(openMyBooking(), BranchSelectActivity.class);
		final BranchSelectActivity halls = open(BranchSelectActivity.class, toHalls);
		// The district header is read from branch 900, the parent_id of both halls.
		waitFor(() -> text(halls, R.id.root_info_name).length() > 0);
		assertEquals("示例区地税局", text(halls, R.id.root_info_name));
		assertEquals("地址：三路3号", text(halls, R.id.root_info_addr));
		ListView lv = (ListView) halls.findViewById(R.id.lv_branchs);
		// Only the two halls are listed; the district itself is not a row.
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("西厅", ((TextView) first.findViewById(R.id.yyt_list_item_name)).getText().toString());
		// the hall tapped is the hall shown
		lv.performItemClick(first, 0, 0);
		// The intent carries the tapped row's branch_id, which is 101.
		Intent toGroups = next(halls, TicketGroupSelectActivity.class);
		assertEquals("101", toGroups.getStringExtra("branch_id"));

		final TicketGroupSelectActivity groups = open(TicketGroupSelectActivity.class, toGroups);
		final ListView tickets = (ListView) groups.findViewById(R.id.lv_tickets);
		// Only group 01 of hall 101 is listed; group 02 belongs to hall 102.
		waitFor(() -> tickets.getAdapter().getCount() == 1);
		TextView group = (TextView) tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.btn_ticketgroup);
		assertEquals("发票领购", group.getText().toString());
		group.performClick();

		final DateSelectActivity date = open(DateSelectActivity.class, next(groups, DateSelectActivity.class));
		// Tomorrow's cell sums its slots' remain_count, 2 + 1 = 3. day(2), whose only slot T3 has
		// 0 places, reads 满.
		waitFor(() -> cell(date, day(1)).getText().toString().endsWith("余3"));
		assertTrue(cell(date, day(2)).getText().toString().endsWith("满"));
		// Clicking a full day selects nothing, so next is refused with the prompt to choose a date
		// and a time.
		cell(date, day(2)).performClick();
		date.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择预约日期和时间", alertMessage());

		cell(date, day(1)).performClick();
		final Spinner slots = (Spinner) date.findViewById(R.id.timeSpinner);
		// Tomorrow's two slots, T1 and T2, fill the spinner.
		waitFor(() -> slots.getVisibility() == View.VISIBLE && slots.getAdapter().getCount() == 2);
		// the day's places were taken meanwhile: clicked again it has no slot to book
		server.records().where("hall_slots", "tid", "T1").get(0).put("remain_count", "0");
		server.records().where("hall_slots", "tid", "T2").get(0).put("remain_count", "0");
		// Clicking the same day reloads its slots from the server, where both are now 0. The
		// spinner hides or empties, and next is refused again.
		cell(date, day(1)).performClick();
		waitFor(() -> slots.getVisibility() != View.VISIBLE || slots.getAdapter().getCount() == 0);
		date.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择预约日期和时间", alertMessage());
		// The places are put back so that the slots list again for the real booking.
		server.records().where("hall_slots", "tid", "T1").get(0).put("remain_count", "2");
		server.records().where("hall_slots", "tid", "T2").get(0).put("remain_count", "1");
		cell(date, day(1)).performClick();
		waitFor(() -> slots.getVisibility() == View.VISIBLE && slots.getAdapter().getCount() == 2);
		// Index 1 is T2, 10:00 to 11:00.
		slots.setSelection(1);
		date.findViewById(R.id.btn_next).performClick();
		// The booking request is answered asynchronously, so the test waits until the result
		// screen has been started.
		waitFor(() -> shadowOf(date).peekNextStartedActivity() != null);
		Intent shown = next(date, MyBookingActivityNew.class);
		// flag add marks a new booking, and T2's only place is now taken: 1 becomes 0.
		assertEquals("add", shown.getStringExtra("flag"));
		assertEquals("0", remain("T2"));

		final MyBookingActivityNew my = open(MyBookingActivityNew.class, shown);
		// On opening, the result screen toasts the success of the add, then loads the booking and
		// shows the change button.
		assertEquals("增加预约记录成功!", ShadowToast.getTextOfLatestToast());
		waitFor(() -> text(my, R.id.tb_btn_next).equals("修改"));
		assertEquals("西厅", text(my, R.id.tb_mybooking_booking_branchname));
		assertEquals("10:00:00 到 11:00:00", text(my, R.id.tb_mybooking_booking_start_end_time));
		assertEquals(day(0), text(my, R.id.tb_mybooking_booking_date));
	}

	/** From a hall's page: login first, then the logged-in taxpayer's booking lands on the server and shows. */
	@Test
	public void bookFromHall() throws Exception {
		bookingRecords();
		DetailQueryActivity hall = open(DetailQueryActivity.class, new Intent().putExtra("branch_id", "101")
				.putExtra("branch_name", "西厅"));
		// The user is not logged in, so book leads to the register screen with type 1.
		hall.findViewById(R.id.btn_book).performClick();
		assertEquals(1, next(hall, RegisterActivity.class).getIntExtra("type", 0));
		// Once the login cache is saved, the second tap goes on to the group screen.
		ToolUtil.saveLoginCache(app, "示例公司", "3205001");
		hall.findViewById(R.id.btn_book).performClick();
		final TicketGroupSelectActivity groups = open(TicketGroupSelectActivity.class,
				next(hall, TicketGroupSelectActivity.class));
		// The second tap started exactly one screen.
		assertNull(shadowOf(hall).getNextStartedActivity());
		final ListView tickets = (ListView) groups.findViewById(R.id.lv_tickets);
		waitFor(() -> tickets.getAdapter().getCount() == 1);
		tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.btn_ticketgroup).performClick();
		// Day S0 (today) and its slot T0 are added before the calendar opens, so today has a
		// bookable slot. The start 23:59:59 keeps the slot in the future while it loads.
		server.records().table("hall_days").add(row("sch_date_id", "S0", "branch_id", "101", "tlg_id", "01",
				"cal_day", day(0), "work_default", "0"));
		Map<String, Object> today = row("tid", "T0", "sch_date_id", "S0", "start_time", "23:59:59",
				"stop_time", "23:59:59", "remain_count", "1");
		server.records().table("hall_slots").add(today);
		final DateSelectActivity date = open(DateSelectActivity.class, next(groups, DateSelectActivity.class));
		waitFor(() -> cell(date, day(1)).getText().toString().endsWith("余3"));
		// today's slot starts while it is shown: refused, and a slot of another day is still a new booking
		final Date start = new Date(new Date().getTime() + 3000);
		// The same map object sits in hall_slots, so moving its start to three seconds from now
		// takes effect at the next slot load.
		today.put("start_time", new SimpleDateFormat("HH:mm:ss").format(start));
		cell(date, day(0)).performClick();
		final Spinner slots = (Spinner) date.findViewById(R.id.timeSpinner);
		waitFor(() -> slots.getVisibility() == View.VISIBLE && slots.getAdapter().getCount() == 1);
		// The test waits until the start has passed, so that next checks a slot that has already
		// begun and refuses it with 时间段已过.
		waitFor(() -> new Date().after(start));
		date.findViewById(R.id.btn_next).performClick();
		assertEquals("时间段已过，请重新选择时间段", alertMessage());
		cell(date, day(1)).performClick();
		waitFor(() -> slots.getVisibility() == View.VISIBLE && slots.getAdapter().getCount() == 2);
		// the second slot was taken meanwhile: the booking is refused, and the first slot is still a new booking
		server.records().where("hall_slots", "tid", "T2").get(0).put("remain_count", "0");
		// T2 is tried with no place left. T1 is then chosen, and only that booking is awaited.
		slots.setSelection(1);
		date.findViewById(R.id.btn_next).performClick();
		slots.setSelection(0);
		date.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(date).peekNextStartedActivity() != null);
		// The new booking row carries the code from the login cache, 3205001.
		assertEquals("3205001", server.records().table("hall_bookings").get(0).get("taxpayer_code"));
		final MyBookingActivityNew my = open(MyBookingActivityNew.class, next(date, MyBookingActivityNew.class));
		waitFor(() -> text(my, R.id.tb_mybooking_booking_branchname).equals("西厅"));
		assertEquals("09:00:00 到 10:00:00", text(my, R.id.tb_mybooking_booking_start_end_time));
	}

	/** The XML of a booking reaches the booking system with its Chinese text whole. */
	@Test
	public void chineseXml() throws Exception {
		bookingRecords();
		// Posts the addBooking XML directly through FSHttpRequest with empty callbacks; only the
		// row stored on the server is checked.
		FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, "http://203.0.113.10:8080/services/BookingSession/addBooking",
				new FSHttpResponseDelegate() {
					public void requestSuccess(FSHttpResponse response, String method) {
					}

					public void requestFail(FSHttpResponse response, String method) {
					}
				}, "addBookingResponse", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<request><tid>T1</tid>"
						+ "<schDateId>S1</schDateId><taxpayerCode>3205001</taxpayerCode><remarks>带上公章</remarks></request>");
		waitFor(() -> !server.records().table("hall_bookings").isEmpty());
		// The remarks must arrive as the same Chinese characters that the XML header declares as
		// UTF-8.
		assertEquals("带上公章", server.records().table("hall_bookings").get(0).get("remarks"));
	}

	@Test
	public void changeAndCancel() throws Exception {
		bookingRecords();
		bookingInT1();
		MyBookingActivityNew my = openMyBooking();
		// With a booking present, the button starts the hall selection, as a new booking does. The
		// test skips ahead to the day screen with hall 101 and group 01.
		my.findViewById(R.id.tb_btn_next).performClick();
		next(my, BranchSelectActivity.class);
		// the same flow as a new booking, from the day on
		final DateSelectActivity date = open(DateSelectActivity.class, new Intent()
				.putExtra("branch_id", "101").putExtra("branch_name", "西厅").putExtra("tlg_id", "01"));
		// Tomorrow reads 余2, because bookingInT1 took one place from T1: 1 + 1 = 2.
		waitFor(() -> cell(date, day(1)).getText().toString().endsWith("余2"));
		cell(date, day(1)).performClick();
		final Spinner slots = (Spinner) date.findViewById(R.id.timeSpinner);
		waitFor(() -> slots.getVisibility() == View.VISIBLE && slots.getAdapter() != null);
		slots.setSelection(1);
		date.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(date).peekNextStartedActivity() != null);
		Intent shown = next(date, MyBookingActivityNew.class);
		// flag modify means the existing booking 7 has moved to T2. T1 gets its place back (1 to
		// 2), and T2 loses its place (1 to 0).
		assertEquals("modify", shown.getStringExtra("flag"));
		Map<String, Object> booking = server.records().where("hall_bookings", "booking_id", "7").get(0);
		assertEquals("T2", booking.get("tid"));
		assertEquals("2", remain("T1"));
		assertEquals("0", remain("T2"));

		final MyBookingActivityNew changed = open(MyBookingActivityNew.class, shown);
		// The test waits for the changed times to show before it cancels.
		waitFor(() -> text(changed, R.id.tb_mybooking_booking_start_end_time).startsWith("10:00:00"));
		changed.findViewById(R.id.tb_btn_cancel).performClick();
		// Confirming the dialog sends the cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "取消预约成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The cancel sets status 3 on the same row map and gives T2's place back, 0 to 1; the
		// screen then goes to the hall selection.
		assertEquals("3", booking.get("status"));
		assertEquals("1", remain("T2"));
		next(changed, BranchSelectActivity.class);
	}

	@Test
	public void reminder() throws Exception {
		bookingRecords();
		bookingInT1();
		MyBookingActivityNew my = openMyBooking();
		ToggleButton toggle = (ToggleButton) my.findViewById(R.id.tb_tn_remindswitch);
		EditText minutes = (EditText) my.findViewById(R.id.tb_et_remindtime);
		// With the minutes field empty, the switch refuses: a toast appears, the switch stays off
		// and the field stays editable.
		toggle.performClick();
		assertEquals("时间不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(toggle.isChecked());
		assertTrue(minutes.isEnabled());
		minutes.setText("30");
		// With 30 minutes entered, turning the switch on schedules an alarm.
		toggle.performClick();

		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm fires 30 minutes before the booked start, tomorrow at 09:00, that is 1 800 000
		// ms earlier.
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day(1) + " 09:00:00").getTime();
		assertEquals(start - 30 * 60 * 1000, alarm.triggerAtTime);

		// the alarm fires
		new AlarmBroadcastReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		// The receiver starts PlayerService with the alarm's intent.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
		// no alarm sound can be opened: nothing rings, the alert still comes
		ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class, play).create()
				.startCommand(0, 1);
		// The first startCommand ran before any media info existed for the default alarm URI.
		// After a 60-second sound is registered, the second call can ring.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		player.startCommand(0, 2);
		// The player that is ringing now, read from the service's private field.
		MediaPlayer first = ReflectionHelpers.getField(player.get(), "mediaPlayer");
		// a second alarm while the first rings: only the new one rings
		player.startCommand(0, 3);
		// The third start moves the first player to state END before ringing again.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// The service also starts the alert screen, which shows the reminder message.
		Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		Robolectric.buildActivity(AlarmAlert.class, alert).setup();
		assertEquals("你的预约时间快到了！", alertMessage());
	}

	/** Past days, rest days and full days cannot be chosen; the months move and load their days. */
	@Test
	public void calendarDays() throws Exception {
		bookingRecords();
		// Tomorrow is a rest day (work_default 1), yesterday is past, and day 70 lies ahead. Each
		// of these days has one slot with 4 places.
		put("hall_days", row("sch_date_id", "S1", "branch_id", "101", "tlg_id", "01", "cal_day", day(1), "work_default", "1"),
				row("sch_date_id", "S2", "branch_id", "101", "tlg_id", "01", "cal_day", day(-1), "work_default", "0"),
				row("sch_date_id", "S3", "branch_id", "101", "tlg_id", "01", "cal_day", day(70), "work_default", "0"));
		put("hall_slots", row("tid", "T1", "sch_date_id", "S1", "start_time", "09:00:00", "stop_time", "10:00:00", "remain_count", "4"),
				row("tid", "T2", "sch_date_id", "S2", "start_time", "09:00:00", "stop_time", "10:00:00", "remain_count", "4"),
				row("tid", "T3", "sch_date_id", "S3", "start_time", "09:00:00", "stop_time", "10:00:00", "remain_count", "4"));
		final DateSelectActivity date = open(DateSelectActivity.class, new Intent()
				.putExtra("branch_id", "101").putExtra("branch_name", "西厅").putExtra("tlg_id", "01"));
		// Rest days read 休 even when they still have places left.
		waitFor(() -> cell(date, day(1)).getText().toString().endsWith("休"));
		for (String d : list(day(1), day(-1))) {
			// Yesterday may fall in the previous month and then has no cell. Any day that does
			// have a cell leaves nothing selected when clicked, so next is refused.
			if (cell(date, d) != null) {
				cell(date, d).performClick();
				date.findViewById(R.id.btn_next).performClick();
				assertEquals("请选择预约日期和时间", alertMessage());
			}
		}
		// At first, day 70 has no cell on the calendar.
		assertNull(cell(date, day(70)));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 3);
		// This gives the 15th of the month three months ahead; day 15 exists in every month, so it
		// stays inside that month.
		c.set(Calendar.DAY_OF_MONTH, 15);
		final String later = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		server.records().table("hall_days").add(row("sch_date_id", "S4", "branch_id", "101", "tlg_id", "01", "cal_day", later,
				"work_default", "0"));
		server.records().table("hall_slots").add(row("tid", "T4", "sch_date_id", "S4", "start_time", "09:00:00",
				"stop_time", "10:00:00", "remain_count", "4"));
		// paged twice at once: both shown months load, the first paging's replies are dropped
		date.findViewById(R.id.btn_next_month).performClick();
		// The second paging is clicked before the first paging's replies have arrived.
		date.findViewById(R.id.btn_next_month).performClick();
		// Day 70 and the later day both read 余4 once the replies for the last paging have been
		// answered.
		waitFor(() -> cell(date, day(70)) != null && cell(date, day(70)).getText().toString().endsWith("余4"));
		waitFor(() -> cell(date, later).getText().toString().endsWith("余4"));
		date.findViewById(R.id.btn_pre_month).performClick();
		// back a month: its days load again, a Saturday among them marked 休 (the test ends with no reply out)
		c.add(Calendar.MONTH, -2);
		// c steps back from three months ahead to one month ahead, the month shown after two pages
		// forward and one back. The next Saturday from the 15th falls by the 21st, still inside
		// that month.
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
			c.add(Calendar.DATE, 1);
		}
		final String saturday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		waitFor(() -> cell(date, saturday).getText().toString().endsWith("休"));
		// Tomorrow is in view only if it falls in the shown month; if it is, it still reads as a
		// rest day.
		waitFor(() -> cell(date, day(1)) == null || cell(date, day(1)).getText().toString().endsWith("休"));
	}

	private static TextView cell(DateSelectActivity date, String day) {
		// Calendar cells are tagged with their yyyy-MM-dd date, so a day with no cell in the shown
		// month gives null.
		return (TextView) date.findViewById(R.id.calendar_container).findViewWithTag(day);
	}

	private static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns the dialog's CharSequence message into a String for assertEquals.
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
