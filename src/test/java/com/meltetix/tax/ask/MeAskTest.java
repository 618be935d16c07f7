package com.meltetix.tax.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltetix.tax.ui.AskActivity;
import com.meltetix.tax.ui.AskCommitActivity;
import com.meltetix.tax.ui.AskResultActivity;
import com.meltetix.tax.ui.MeAakActivity;
import com.meltetix.tax.ui.R;
import com.stub.server.Reply;

/** 我要提问: the captcha, the question's fields, the receipt, and the question found again. */
public class MeAskTest extends AskTestBase {

	@Before
	@SuppressWarnings("unchecked")
	public void oneQuestion() {
		questions(question(1, "旧问题", true, "13800000001", "2013-04-10", "旧答复"));
	}

	private MeAakActivity openAsk(AskActivity list) throws Exception {
		click(list, R.id.btn_right1);
		final MeAakActivity m = follow(list, MeAakActivity.class);
		// Waiting for the picture ensures the server has recorded a drawn code for captcha() to
		// read.
		waitFor(() -> ((ImageView) m.findViewById(R.id.iv_er_code)).getDrawable() != null);
		return m;
	}

	private void fill(MeAakActivity m, String title, String phone, String captcha) {
		type(m, R.id.et_swjg_title, title);
		type(m, R.id.et_swjg_content, "请问申报期限是哪天？");
		type(m, R.id.et_phone, phone);
		type(m, R.id.et_yzm, captcha);
	}

	@Test
	public void askAQuestion() throws Exception {
		AskActivity list = openList();
		final MeAakActivity m = openAsk(list);
		assertEquals("我要提问", text(m, R.id.title_tv));
		// refreshed: a new picture of a new session
		final ImageView picture = (ImageView) m.findViewById(R.id.iv_er_code);
		final Drawable first = picture.getDrawable();
		click(m, R.id.btn_sx);
		// Compared by identity, so the refresh must set a new drawable. The server then holds two
		// drawn codes: the first and the refreshed one.
		waitFor(() -> picture.getDrawable() != first);
		assertEquals(2, server.records().table("ask_captchas").size());

		// captcha() takes the last drawn code, here the refreshed one.
		fill(m, "新的问题", "13800000009", captcha("ask_captchas"));
		click(m, R.id.btn_comint);
		waitFor(() -> m.isFinishing());
		AskCommitActivity done = follow(m, AskCommitActivity.class);
		// Both values carry labels on the receipt screen; with the labels stripped they are 15 and
		// 6 characters long.
		String slbh = text(done, R.id.tv_commit_slbh).replace("受理编号：", "");
		String cxm = text(done, R.id.tv_commit_cxm).replace("查询码：", "");
		assertEquals("谢谢！您的办件已提交系统", text(done, R.id.tv_commint_title));
		assertEquals(15, slbh.length());
		assertEquals(6, cxm.length());

		// the receipt number and query code find it
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AskResultActivity.class)
				.putExtra("ask_slbh", slbh).putExtra("ask_cxm", cxm);
		// Opened with the extras a search by receipt number passes.
		final AskResultActivity r = Robolectric.buildActivity(AskResultActivity.class, i).setup().get();
		waitFor(() -> !lines(r).isEmpty());
		assertTrue(lines(r), lines(r).contains("标题：新的问题"));
		assertTrue(lines(r), lines(r).contains("来信内容：请问申报期限是哪天？"));

		// a public question: the list shows it, newest first
		AskActivity again = openList();
		final ListView lv = (ListView) again.findViewById(R.id.lv_wd);
		// The new public question joins the old one and comes first as the newest.
		waitFor(() -> shown(lv) == 2);
		assertEquals("新的问题", row(lv, 0, R.id.tv_wd_name).toString());
	}

	@Test
	public void chooseTheOffice() throws Exception {
		MeAakActivity m = openAsk(openList());
		click(m, R.id.et_swjg_name);
		// The office list opens as a dialog. Picking its third item fills the field and closes the
		// dialog.
		Dialog offices = ShadowDialog.getLatestDialog();
		assertTrue(offices.isShowing());
		((ListView) offices.findViewById(R.id.lv_view)).performItemClick(null, 2, 2);
		assertEquals("工业园区地税", text(m, R.id.et_swjg_name));
		assertFalse(offices.isShowing());
	}

	@Test
	public void aPrivateQuestionIsNotListed() throws Exception {
		final MeAakActivity m = openAsk(openList());
		// The r_bgk radio button marks the question as not public.
		m.findViewById(R.id.r_bgk).performClick();
		fill(m, "私下的问题", "13800000009", captcha("ask_captchas"));
		click(m, R.id.btn_comint);
		waitFor(() -> m.isFinishing());
		// Index 1 is the new question, stored after the one added before the test.
		assertEquals("0", server.records().table("ask_questions").get(1).get("wishpublic"));
		AskActivity again = openList();
		final ListView lv = (ListView) again.findViewById(R.id.lv_wd);
		waitFor(() -> shown(lv) == 1);
		assertEquals("旧问题", row(lv, 0, R.id.tv_wd_name).toString());
	}

	@Test
	public void aWrongCaptchaIsRefused() throws Exception {
		final MeAakActivity m = openAsk(openList());
		// Chooses a code certain to differ from the drawn one.
		String wrong = captcha("ask_captchas").equals("1234") ? "4321" : "1234";
		fill(m, "新的问题", "13800000009", wrong);
		click(m, R.id.btn_comint);
		// A refused captcha still finishes the screen and opens the receipt screen, with the
		// failure text and no receipt number.
		waitFor(() -> m.isFinishing());
		AskCommitActivity done = follow(m, AskCommitActivity.class);
		assertEquals("未能提交，请返回检查验证码后重新提交", text(done, R.id.tv_commint_title));
		assertEquals("", text(done, R.id.tv_commit_slbh));
		// Only the question stored before the test remains.
		assertEquals(1, server.records().table("ask_questions").size());
	}

	@Test
	public void aFailedSubmitEndsTheWaitWithTheNetworkMessage() throws Exception {
		final MeAakActivity m = openAsk(openList());
		// From here on, every sub request to nwwd.action gets a 500 reply.
		server.on("nwwd.action", "sub", req -> Reply.status(500, "busy"));
		fill(m, "新的问题", "13800000009", captcha("ask_captchas"));
		click(m, R.id.btn_comint);
		// Taken right after the click, this is the wait dialog shown during the submit.
		final Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> !wait.isShowing());
		assertEquals(m.getString(R.string.no_network_connection_toast), toast());
		// no server answers at all
		System.setProperty("tax.server", "http://127.0.0.1:1");
		click(m, R.id.btn_comint);
		// The same dialog object is shown again for the second try.
		assertTrue(wait.isShowing());
		waitFor(() -> !wait.isShowing());
		// A failed send leaves the screen open.
		assertFalse(m.isFinishing());
	}

	@Test
	public void emptyFieldsMeetTheScreensOwnMessages() throws Exception {
		MeAakActivity m = openAsk(openList());
		click(m, R.id.btn_comint);
		assertEquals("请输入标题", toast());
		type(m, R.id.et_swjg_title, "标题");
		click(m, R.id.btn_comint);
		assertEquals("请输入内容", toast());
		type(m, R.id.et_swjg_content, "内容");
		// A five-digit phone number is refused before the captcha is checked.
		type(m, R.id.et_phone, "12345");
		click(m, R.id.btn_comint);
		assertEquals("请输入正确电话号码", toast());
		type(m, R.id.et_phone, "13800000009");
		click(m, R.id.btn_comint);
		assertEquals("请输入验证码", toast());
		// None of the refused submits reached the server's table.
		assertEquals(1, server.records().table("ask_questions").size());
	}
}
