/*
 * Exercises the invoice check screen. Each test waits for the captcha picture, fills the form or
 * the barcode field, and follows the started CodeResultActivity until it lists the reply as
 * label:value lines. The server's data is one invoice in the fpcx_invoices table. The answer typed
 * for the captcha comes from captcha(CAPTCHAS), and the captcha table's size shows how many
 * pictures were requested.
 */
package com.meltetix.tax.fpcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltetix.tax.ask.AskTestBase;
import com.meltetix.tax.ui.CodeResultActivity;
import com.meltetix.tax.ui.FpcxActivity;
import com.meltetix.tax.ui.R;
import com.stub.server.Reply;
import com.zxing.CaptureActivity;

/** 发票查验: by form, by typed barcode, by scan, and back. */
public class FpcxTest extends AskTestBase {
	private static final String CAPTCHAS = "fpcx_captchas";
	/**
	 * This is the expected result text: one line per piece of the reply, in the order of the
	 * invoice's fields, each ending with a newline.
	 */
	private static final String LINES = "发票代码:132050900111\n发票号码:00012345\n开票日期:2013-05-06\n"
			+ "开票金额:1200.00\n收款单位:某某物业\n查验结果:此发票为真票\n";

	@Before
	public void oneInvoice() {
		// A LinkedHashMap keeps the fields in insertion order. The barcode fptxm joins the
		// 12-digit code, the 8-digit number and the amount: 132050900111 + 00012345 + 1200.
		Map<String, Object> invoice = new LinkedHashMap<String, Object>();
		invoice.put("fpdm", "132050900111");
		invoice.put("fphm", "00012345");
		invoice.put("kprq", "2013-05-06");
		invoice.put("kpje", "1200.00");
		invoice.put("fptxm", "132050900111000123451200");
		invoice.put("skdw", "某某物业");
		invoice.put("jg", "此发票为真票");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(invoice);
		server.records().put("fpcx_invoices", rows);
	}

	private FpcxActivity open() throws Exception {
		final FpcxActivity f = Robolectric.buildActivity(FpcxActivity.class).setup().get();
		// Opening the screen fetches a captcha image, and the screen is ready once the picture is
		// set.
		waitFor(() -> ((ImageView) f.findViewById(R.id.iv_er_code)).getDrawable() != null);
		return f;
	}

	private void form(FpcxActivity f, String fpdm, String fphm, String kpje, String captcha) {
		type(f, R.id.et_fpdm, fpdm);
		type(f, R.id.et_fphm, fphm);
		type(f, R.id.et_kpje, kpje);
		// The date is set through the picker rather than typed.
		pickDate(f, R.id.et_kprq, 2013, 5, 6);
		type(f, R.id.et_yzm, captcha);
		click(f, R.id.btn_cx);
	}

	private String result(FpcxActivity f) throws Exception {
		final CodeResultActivity r = follow(f, CodeResultActivity.class);
		waitFor(() -> ((LinearLayout) r.findViewById(R.id.layout_code)).getChildCount() > 0);
		return lines(r);
	}

	@Test
	public void checkByForm() throws Exception {
		FpcxActivity f = open();
		assertEquals("发票查验", text(f, R.id.title_tv));
		final ImageView picture = (ImageView) f.findViewById(R.id.iv_er_code);
		final Drawable first = picture.getDrawable();
		// The refresh button loads a new picture, after which the captcha table holds two: the one
		// from opening and this one.
		click(f, R.id.btn_sx);
		waitFor(() -> picture.getDrawable() != first);
		assertEquals(2, server.records().table(CAPTCHAS).size());
		form(f, "132050900111", "00012345", "1200", captcha(CAPTCHAS));
		assertEquals("2013-05-06", text(f, R.id.et_kprq));
		assertEquals(LINES, result(f));
	}

	@Test
	public void wrongCaptchaUnknownInvoiceAndEmptyFieldsMeetTheirMessages() throws Exception {
		FpcxActivity f = open();
		String good = captcha(CAPTCHAS);
		// Chooses whichever of two answers differs from the right one.
		form(f, "132050900111", "00012345", "1200", good.equals("1234") ? "4321" : "1234");
		assertEquals("验证码错误，请返回重新输入。\n", result(f));

		f = open();
		// Number 00012346 has no invoice on the server.
		form(f, "132050900111", "00012346", "1200", captcha(CAPTCHAS));
		assertEquals("没有查到该发票，请核对发票信息。\n", result(f));

		f = open();
		// The checks run in a fixed order: the code first, then the number, then the captcha. Only
		// after those is the 11-digit code's length reported.
		click(f, R.id.btn_cx);
		assertEquals("请输入12位发票代码", toast());
		type(f, R.id.et_fpdm, "13205090011");
		click(f, R.id.btn_cx);
		assertEquals("请输入8位发票号码", toast());
		type(f, R.id.et_fphm, "00012345");
		type(f, R.id.et_kpje, "1200");
		pickDate(f, R.id.et_kprq, 2013, 5, 6);
		click(f, R.id.btn_cx);
		assertEquals("请输入验证码", toast());
		type(f, R.id.et_yzm, "1234");
		click(f, R.id.btn_cx);
		assertEquals("发票条码为12位,您输入了11位,请检查输入是否正确", toast());
		// None of these clicks started the result screen.
		assertNull(shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void checkByTypedBarcode() throws Exception {
		FpcxActivity f = open();
		// The second radio button switches the screen to barcode input.
		f.findViewById(R.id.radio_two).performClick();
		type(f, R.id.et_ywm, "13205090011100012345120");
		click(f, R.id.btn_comint);
		// 23 digits are refused with a toast before any request is made.
		assertEquals("发票条码应为24位,您输入了23位,请检查输入是否正确", toast());
		type(f, R.id.et_ywm, "132050900111000123451200");
		click(f, R.id.btn_comint);
		assertEquals(LINES, result(f));
	}

	@Test
	public void aPieceWithoutValueAndAReplyNotInBase64() throws Exception {
		// The replaced reply has an empty 付款单位 piece, which still shows as a line ending in a
		// colon.
		server.on("fpcxAction.action", "fpxx", r -> Reply.base64("发票代码:132050900111,付款单位:,查验结果:此发票为真票"));
		FpcxActivity f = open();
		f.findViewById(R.id.radio_two).performClick();
		type(f, R.id.et_ywm, "132050900111000123451200");
		click(f, R.id.btn_comint);
		assertEquals("发票代码:132050900111\n付款单位:\n查验结果:此发票为真票\n", result(f));

		// A plain-text reply that is not Base64 leaves the result screen without lines and shows
		// the no-network toast.
		server.on("fpcxAction.action", "fpxx", r -> Reply.text("text/plain", "error", "UTF-8"));
		click(f, R.id.btn_comint);
		CodeResultActivity r = follow(f, CodeResultActivity.class);
		waitFor(() -> app.getString(R.string.no_network_connection_toast).equals(toast()));
		assertEquals(0, ((LinearLayout) r.findViewById(R.id.layout_code)).getChildCount());
	}

	@Test
	public void checkByScan() throws Exception {
		FpcxActivity f = open();
		f.findViewById(R.id.radio_two).performClick();
		click(f, R.id.layout_sm);
		CaptureActivity scanner = follow(f, CaptureActivity.class);
		// the camera's stand-in: a field whose text comes back as the scan result
		LinearLayout screen = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) screen.getChildAt(0)).setText("132050900111000123451200");
		((Button) screen.getChildAt(1)).performClick();
		// The scanner starts the result screen itself, so the test follows it from the scanner.
		final CodeResultActivity r = follow(scanner, CodeResultActivity.class);
		waitFor(() -> ((LinearLayout) r.findViewById(R.id.layout_code)).getChildCount() > 0);
		assertEquals(LINES, lines(r));
	}

	@Test
	public void backLeavesTheScreenWithNoFieldFocused() throws Exception {
		FpcxActivity f = open();
		// Focus is cleared so the back click starts with no field focused.
		f.getWindow().getDecorView().clearFocus();
		assertNull(f.getCurrentFocus());
		click(f, R.id.btn_left);
		assertTrue(f.isFinishing());
		// leaving does not fetch another captcha
		Thread.sleep(500);
		// Only the captcha fetched on opening was ever issued.
		assertEquals(1, server.records().table(CAPTCHAS).size());
	}
}
