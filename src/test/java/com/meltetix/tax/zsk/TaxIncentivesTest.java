/*
 * Tests SsyhActuivity (税收优惠) on both of its tabs. The first tab lists the 3 entries of menu
 * 0501000000. On the second tab, expanding group 0 and opening its first child must start
 * AllNewsActivity with type 8208 and menucode 0502010100.
 */
package com.meltetix.tax.zsk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SsyhActuivity;

/** 税收优惠: tab 1 the list of menu 0501000000, tab 2 the 办理指南 lists by kind of taxpayer and tax. */
public class TaxIncentivesTest extends ZskTestBase {

	@Test
	public void taxIncentives() throws Exception {
		server.records().put(ARTICLES, entries("0501000000", "y", 3, "优惠政策"));
		final SsyhActuivity a = open(SsyhActuivity.class, new Intent(app, SsyhActuivity.class));
		assertEquals("税收优惠", text(a, R.id.title_tv));
		final ListView lv = visibleList(a, R.id.content_layout, R.id.lv_tzgg);
		waitFor(() -> shown(lv) == 3);
		assertEquals("优惠政策 1", cell(lv, 0, R.id.notice_title).toString());

		tap(a, R.id.radio_two);
		// Fetched after the tab switch, because visibleList returns the page shown now.
		ExpandableListView elv = (ExpandableListView) visibleList(a, R.id.content_layout, R.id.expandablelistview);
		elv.expandGroup(0);
		settle(100);
		// With group 0 expanded, flat position 0 is the group itself and position 1 is its first
		// child.
		elv.performItemClick(elv.getAdapter().getView(1, null, elv), 1, 1);
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(AllNewsActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(8208, list.getIntExtra("type", 0));
		assertEquals("0502010100", list.getStringExtra("menucode"));
	}
}
