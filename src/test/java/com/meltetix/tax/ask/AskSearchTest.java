/*
 * Drives the search screen through its three modes, chosen by radio buttons: receipt number with
 * query code, keyword with a date range, and phone number. Before each test four questions are
 * stored. Question 4 is private and shares its phone number with question 1, and question 3 has no
 * reply. Each mode ends differently: a result screen opened by intent, a result code handed back
 * to the list, or the asker's own list.
 */
package com.meltetix.tax.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import com.meltetix.tax.ui.AskActivity;
import com.meltetix.tax.ui.AskMyActivity;
import com.meltetix.tax.ui.AskResultActivity;
import com.meltetix.tax.ui.AskSearActuivity;
import com.meltetix.tax.ui.R;

/** 查询: by receipt number and query code, by keyword and dates, by phone number. */
public class AskSearchTest extends AskTestBase {

	@Before
	@SuppressWarnings("unchecked")
	public void someQuestions() {
		questions(question(1, "个税申报期限", true, "13800000001", "2013-04-10", "次月十五日内"),
				question(2, "营业税申报", true, "13800000002", "2013-05-20", "按月申报"),
				question(3, "房产税减免", true, "13800000002", "2013-04-12", ""),
				question(4, "申报的私事", false, "13800000001", "2013-04-15", "已答复"));
	}

	private AskSearActuivity search() {
		return Robolectric.buildActivity(AskSearActuivity.class).setup().get();
	}

	@Test
	public void searchByReceiptNumberAndQueryCode() throws Exception {
		AskSearActuivity s = search();
		// These are question 4's receipt number and query code as question() formats them, so a
		// private question can be found this way.
		type(s, R.id.et_ask_slbh, "201305010000004");
		type(s, R.id.et_ask_cxm, "C00004");
		click(s, R.id.btn_ask_comint1);
		final AskResultActivity r = follow(s, AskResultActivity.class);
		waitFor(() -> !lines(r).isEmpty());
		String shown = lines(r);
		assertTrue(shown, shown.contains("标题：申报的私事"));
		assertTrue(shown, shown.contains("来信内容：内容4"));
		assertTrue(shown, shown.contains("答复内容：已答复"));
		assertTrue(shown, !shown.contains("处理过程"));

		// a wrong query code finds nothing
		AskSearActuivity again = search();
		type(again, R.id.et_ask_slbh, "201305010000004");
		// Question 1's query code is valid on its own but does not belong to this receipt number.
		type(again, R.id.et_ask_cxm, "C00001");
		click(again, R.id.btn_ask_comint1);
		final AskResultActivity none = follow(again, AskResultActivity.class);
		waitFor(() -> !lines(none).isEmpty());
		// lines() ends every row with a newline, so this string is exactly one row holding the
		// message.
		assertEquals("您查找的记录不存在，请正确输入受理编号和查询码\n", lines(none));
	}

	@Test
	public void searchByKeywordAndDatesReloadsTheList() throws Exception {
		AskActivity a = openList();
		final ListView lv = (ListView) a.findViewById(R.id.lv_wd);
		waitFor(() -> shown(lv) == 3);
		click(a, R.id.btn_right);
		// Peeked, not taken, so follow() below still finds the same intent; it is kept to hand the
		// search's result back to the list.
		Intent sent = shadowOf(a).peekNextStartedActivity();
		AskSearActuivity s = follow(a, AskSearActuivity.class);
		s.findViewById(R.id.radio_two).performClick();
		type(s, R.id.et_ask_gjz, "申报");
		pickDate(s, R.id.et_ask_kssj, 2013, 4, 1);
		pickDate(s, R.id.et_ask_jssj, 2013, 4, 30);
		assertEquals("2013-04-01", text(s, R.id.et_ask_kssj));
		click(s, R.id.btn_ask_comint2);
		assertTrue(s.isFinishing());
		// The keyword search starts no screen: it finishes with result code 100, and the test
		// delivers that result to the list as the system would.
		assertEquals(100, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(sent, 100, shadowOf(s).getResultIntent());

		// only the public question of April whose title holds the keyword, the keyword in red
		waitFor(() -> shown(lv) == 1);
		Spanned title = (Spanned) row(lv, 0, R.id.tv_wd_name);
		assertEquals("个税申报期限", title.toString());
		ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor());
		// In 个税申报期限, 申报 sits at characters 2 and 3, so the span runs from 2 up to 4.
		assertEquals(2, title.getSpanStart(red));
		assertEquals(4, title.getSpanEnd(red));
	}

	@Test
	public void searchByPhoneNumberListsItsQuestionsAndOpensTheReceipt() throws Exception {
		AskSearActuivity s = search();
		s.findViewById(R.id.radio_three).performClick();
		type(s, R.id.et_ask_dh, "13800000001");
		click(s, R.id.btn_ask_comint3);
		assertTrue(s.isFinishing());
		AskMyActivity my = follow(s, AskMyActivity.class);
		final ListView lv = (ListView) my.findViewById(R.id.lv_my);
		// Questions 1 and 4 share this number, so there are two rows, the private one included.
		waitFor(() -> lv.getCount() == 2);
		// the private question is the asker's own: it is listed here
		assertEquals("申报的私事", row(lv, 0, R.id.tv_title).toString());
		assertEquals("内容4", row(lv, 0, R.id.tv_content).toString());
		// Question 4 was asked on April 15, the newer date, and question() sets its time to 10:
		// plus the id, so 10:04.
		assertEquals("2013-04-15 10:04", row(lv, 0, R.id.tv_askon).toString());
		assertEquals("个税申报期限", row(lv, 1, R.id.tv_title).toString());

		// Row 1 is question 1, and its receipt opens with its reply.
		lv.performItemClick(null, 1, 1);
		final AskResultActivity r = follow(my, AskResultActivity.class);
		waitFor(() -> !lines(r).isEmpty());
		assertTrue(lines(r), lines(r).contains("答复内容：次月十五日内"));
	}

	@Test
	public void emptyOrWrongFieldsMeetTheScreensOwnMessages() throws Exception {
		AskSearActuivity s = search();
		// Each click stops at the first field that fails: receipt number first, then query code.
		click(s, R.id.btn_ask_comint1);
		assertEquals("请输受理编号", toast());
		type(s, R.id.et_ask_slbh, "201305010000004");
		click(s, R.id.btn_ask_comint1);
		assertEquals("请输入查询码", toast());

		s.findViewById(R.id.radio_two).performClick();
		click(s, R.id.btn_ask_comint2);
		assertEquals("请输入关键字", toast());
		type(s, R.id.et_ask_gjz, "申报");
		// A start date with no end date is refused before the two dates are compared.
		pickDate(s, R.id.et_ask_kssj, 2013, 4, 30);
		click(s, R.id.btn_ask_comint2);
		assertEquals("请输入截止日期", toast());
		pickDate(s, R.id.et_ask_jssj, 2013, 4, 1);
		click(s, R.id.btn_ask_comint2);
		assertEquals("截止日期不能早于起始日期", toast());

		s.findViewById(R.id.radio_three).performClick();
		// Seven digits is too short for a phone number.
		type(s, R.id.et_ask_dh, "1380000");
		click(s, R.id.btn_ask_comint3);
		assertEquals("请输入正确电话号码", toast());
		assertTrue(!s.isFinishing());
		// getNextStartedActivity() returns null here, so no click in this test started a screen.
		assertEquals(null, shadowOf(s).getNextStartedActivity());
	}
}
