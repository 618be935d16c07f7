/*
 * Drives the advanced search (高级检索) of the regulation base from both ends. One test opens
 * ZsksearchActivity from ZskActivity's right title button, fills every field, submits, and
 * delivers the result back by hand. It then checks that the fourth tab lists only the one matching
 * entry, with its keyword drawn in red. The other test checks that an end date earlier than the
 * start date keeps the form open. openForm must run before the result is delivered, because it
 * stores the request intent in form.
 */
package com.meltetix.tax.zsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.ZskActivity;
import com.meltetix.tax.ui.ZsksearchActivity;

/** 高级检索: ZsksearchActivity sends its fields back (result 200) and ZskActivity lists what they match. */
public class AdvancedSearchTest extends ZskTestBase {

	/**
	 * The intent ZskActivity started for a result, set by openForm; receiveResult needs it to
	 * match the reply to that request.
	 */
	private Intent form;

	/**
	 * Clicks btn_right, asserts that the request targets ZsksearchActivity, and opens the form
	 * with that same intent so its extras reach the form.
	 */
	private ZsksearchActivity openForm(ZskActivity a) {
		a.findViewById(R.id.btn_right).performClick();
		ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ZsksearchActivity.class.getName(), i.intent.getComponent().getClassName());
		form = i.intent;
		return open(ZsksearchActivity.class, i.intent);
	}

	/**
	 * Clicks grid item position with the view the adapter draws for it, passing the position as
	 * the item id too.
	 */
	private static void pick(ZsksearchActivity f, int position) {
		GridView gv = (GridView) f.findViewById(R.id.gv_sh);
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
	}

	@Test
	public void advancedSearch() throws Exception {
		// Entries d1..d4 of menu 1502040000 are titled "地方条例 1".."4". The loop gives index 1..3
		// (d2..d4) the unit 省地方税务局, with sfyx "1" for d2 and d3 and "0" for d4; d3 is then redated
		// to 2012. Only d2 has the unit, sfyx "1" and a 2013 date, so it is the single expected
		// hit.
		List<Map<String, Object>> all = entries("1502040000", "d", 4, "地方条例");
		for (int i = 1; i < 4; i++) {
			all.get(i).put("fileUnit", "省地方税务局");
			all.get(i).put("sfyx", i == 3 ? "0" : "1");
		}
		all.get(2).put("time", "2012-01-05");
		// Two entries of menu 1502010000 fill the first tab, which the wait below needs before the
		// form is opened.
		all.addAll(entries("1502010000", "j", 2, "基本法"));
		server.records().put(ARTICLES, all);
		final ZskActivity a = open(ZskActivity.class, new Intent(app, ZskActivity.class).putExtra("type", 2)
				.putExtra("title", "总局法规库"));
		waitFor(() -> shown(visibleList(a, R.id.zsk_framelayout, R.id.lv_zsk_ment1)) == 2);

		ZsksearchActivity f = openForm(a);
		pick(f, 3); // 地方法规
		((EditText) f.findViewById(R.id.et_sh_bt)).setText("条例");
		((EditText) f.findViewById(R.id.et_sh_fwdw)).setText("地方税务局");
		((RadioButton) f.findViewById(R.id.r_yx)).setChecked(true);
		((TextView) f.findViewById(R.id.tv_date_s)).setText("2013-01-01");
		((TextView) f.findViewById(R.id.tv_date_e)).setText("2013-12-31");
		f.findViewById(R.id.btn_sh_comint).performClick();
		assertTrue(f.isFinishing());
		assertEquals(200, shadowOf(f).getResultCode());

		// Robolectric does not hand a finished activity's result to its caller, so it is delivered
		// here with the stored request and result code 200.
		shadowOf(a).receiveResult(form, 200, shadowOf(f).getResultIntent());
		settle(100);
		// Picking grid item 3 moves the base onto its fourth tab. The list is looked up only after
		// that, since visibleList returns the page shown now.
		assertTrue(((RadioButton) a.findViewById(R.id.radio_four)).isChecked());
		final ListView fourth = visibleList(a, R.id.zsk_framelayout, R.id.lv_zsk_ment1);
		waitFor(() -> shown(fourth) == 1);
		assertEquals("地方条例 2", cell(fourth, 0, R.id.notice_title).toString());
		assertEquals("条例", red(cell(fourth, 0, R.id.notice_title)));
	}

	/** An end date before the start date meets the code's own message and nothing is sent back. */
	@Test
	public void endBeforeStartKeepsTheFormOpen() throws Exception {
		// No articles are stored, because the form refuses the dates before any search is sent.
		ZskActivity a = open(ZskActivity.class, new Intent(app, ZskActivity.class).putExtra("type", 1)
				.putExtra("title", "12366知识库"));
		ZsksearchActivity f = openForm(a);
		((TextView) f.findViewById(R.id.tv_date_s)).setText("2013-05-01");
		((TextView) f.findViewById(R.id.tv_date_e)).setText("2013-04-01");
		f.findViewById(R.id.btn_sh_comint).performClick();
		// The form is not finishing, and the toast carries the text the code shows for this case.
		assertFalse(f.isFinishing());
		assertEquals("截止日期不能早于起始日期", ShadowToast.getTextOfLatestToast());
	}
}
