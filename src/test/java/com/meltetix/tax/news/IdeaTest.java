/*
 * Checks the feedback form. A missing title or blank content gets a toast and no send. A filled
 * pair finishes the screen and lands in the server's news_ideas table. A dealcode refusal or an
 * unreachable server keeps the screen open with a toast.
 */
package com.meltetix.tax.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.content.Intent;
import android.widget.EditText;

import com.meltetix.tax.ui.IdeaActivity;
import com.meltetix.tax.ui.R;
import com.stub.server.Reply;

/** 意见建议: a title and a content sent to the tax office. */
public class IdeaTest extends NewsTestBase {

	/**
	 * Opens a fresh form for each call, fills both fields and presses submit.
	 */
	private IdeaActivity idea(String title, String content) {
		IdeaActivity a = open(IdeaActivity.class, new Intent(app, IdeaActivity.class));
		((EditText) a.findViewById(R.id.et_swjg_title)).setText(title);
		((EditText) a.findViewById(R.id.et_swjg_content)).setText(content);
		a.findViewById(R.id.btn_comint).performClick();
		return a;
	}

	@Test
	public void feedback() throws Exception {
		assertEquals("意见建议", text(idea("", ""), R.id.title_tv));
		assertEquals("请输入标题", toast());
		// Content of only a space counts as empty.
		idea("办税大厅", " ");
		assertEquals("请输入您的意见或建议", toast());

		final IdeaActivity a = idea("办税大厅", "希望延长周六的办公时间");
		waitFor(() -> a.isFinishing());
		assertEquals("您的意见已经提交成功", toast());
		List<Map<String, Object>> stored = server.records().table("news_ideas");
		assertEquals(1, stored.size());
		assertEquals("办税大厅", stored.get(0).get("title"));
		assertEquals("希望延长周六的办公时间", stored.get(0).get("content"));
	}

	@Test
	public void feedbackNotTakenOrNoServer() throws Exception {
		// Replaces the stub's reply for idea.action code 6000 with dealcode 0001, read as a
		// refusal.
		server.on("idea.action", "6000", r -> {
			Map<String, Object> refused = new LinkedHashMap<String, Object>();
			refused.put("dealcode", "0001");
			return Reply.json(refused);
		});
		final IdeaActivity refused = idea("标题", "内容");
		waitFor(() -> "您的意见已经提交失败，在稍后在试".equals(toast()));
		assertFalse(refused.isFinishing());

		// Nothing listens on loopback port 1, so the send fails to connect.
		System.setProperty("tax.server", "http://127.0.0.1:1");
		final IdeaActivity offline = idea("标题", "内容");
		waitFor(() -> app.getString(R.string.no_network_connection_toast).equals(toast()));
		assertFalse(offline.isFinishing());
	}
}
