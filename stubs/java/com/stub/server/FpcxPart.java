/*
 * Stand-in server (see StubServer): the invoice check (发票查验) of fpcxAction.action, from the
 * invoices of stubs/data/fpcx.json (or those a test put in). method=yzm draws a captcha and opens a
 * session (sessId and a cookie); method=fpxx finds an invoice by code, number, date and amount with
 * the captcha of that session, or by its 24-character barcode (fptxm) within a session, and
 * answers Base64 text: "label:value" pairs joined by commas for a found invoice, a plain message
 * (no colon) for none, a wrong captcha or no session.
 */
package com.stub.server;

import java.math.BigDecimal;
import java.util.Map;

class FpcxPart {
	/**
	 * Invoices: fpdm (发票代码, 12), fphm (发票号码, 8), kprq (yyyy-MM-dd), kpje (amount), fptxm
	 * (barcode, 24), and what the check shows: fkdw (付款单位), skdw (收款单位), jg (查验结果).
	 */
	static final String INVOICES = "fpcx_invoices";
	/** Captcha sessions of fpcxAction.action: sessId, code. */
	static final String CAPTCHAS = "fpcx_captchas";

	static void register(final StubServer s) {
		s.on("fpcxAction.action", "yzm", r -> Captcha.draw(s.records(), CAPTCHAS));
		s.on("fpcxAction.action", "fpxx", r -> check(s.records(), r));
	}

	static Reply check(Records records, Request r) {
		Map<String, Object> session = Captcha.session(records, CAPTCHAS, r);
		if (session == null) {
			return Reply.base64("验证码已失效，请返回重新查验。");
		}
		String barcode = r.param("fptxm");
		if (barcode == null && !Captcha.check(session, r.param("yzm"))) {
			return Reply.base64("验证码错误，请返回重新输入。");
		}
		for (Map<String, Object> invoice : records.table(INVOICES)) {
			boolean found = barcode != null ? Records.text(invoice, "fptxm").equals(barcode.trim())
					: Records.text(invoice, "fpdm").equals(r.trimmed("fpdm"))
							&& Records.text(invoice, "fphm").equals(r.trimmed("fphm"))
							&& Records.text(invoice, "kprq").equals(r.trimmed("kprq"))
							&& sameAmount(Records.text(invoice, "kpje"), r.trimmed("kpje"));
			if (found) {
				StringBuilder lines = new StringBuilder();
				String[][] shown = { { "发票代码", "fpdm" }, { "发票号码", "fphm" }, { "开票日期", "kprq" },
						{ "开票金额", "kpje" }, { "付款单位", "fkdw" }, { "收款单位", "skdw" }, { "查验结果", "jg" } };
				for (String[] label : shown) {
					// an empty value is left out: the app reads every piece as label:value
					String value = Records.text(invoice, label[1]).replace(",", "，").replace(":", "：").trim();
					if (value.length() > 0) {
						lines.append(lines.length() > 0 ? "," : "").append(label[0]).append(':').append(value);
					}
				}
				return Reply.base64(lines.toString());
			}
		}
		return Reply.base64("没有查到该发票，请核对发票信息。");
	}

	private static boolean sameAmount(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
		} catch (NumberFormatException e) {
			return a.equals(b);
		}
	}

}
