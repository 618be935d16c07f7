/*
 * Walks from the queue list to the office map. It seeds one city-level branch and one hall under
 * it, then opens the queue query. It clicks the hall row's map icon and checks the branch id
 * carried by the started intent. The map screen built from that intent shows the same three 市区
 * offices as the grid entry.
 */
package com.meltetix.tax.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.jalvenor.HallTestBase;
import com.jalvenor.query.QueryActivity;
import com.meltetix.tax.ui.MapShowActivity;
import com.meltetix.tax.ui.R;

/** 办税地图 opened from the map icon of a hall in the queue list: the same map of the offices. */
public class MapFromHallTest extends HallTestBase {

	@Test
	public void mapFromAHallOfTheQueueList() throws Exception {
		put("hall_halls", row("branch_id", "10011", "branch_name", "市局", "parent_id", ""),
				row("branch_id", "101", "branch_name", "西厅", "branch_addr", "一路1号", "parent_id", "10011",
						"ext_id", "E1", "wait_count", "12", "max_wait_time", "25"));
		final QueryActivity q = open(QueryActivity.class, new Intent());
		final ListView lv = (ListView) q.findViewById(R.id.lv_branch_statusquery);
		// The rows arrive after the screen opens, so the wait polls until the adapter exists and
		// holds exactly one row.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		// getView with no view to recycle builds the row by itself, so its map icon can be clicked
		// without a laid-out list.
		View hall = lv.getAdapter().getView(0, null, lv);
		hall.findViewById(R.id.gv_map_icon).performClick();
		Intent sent = next(q, MapShowActivity.class);
		assertEquals("101", sent.getStringExtra("branchId"));
		MapShowActivity map = open(MapShowActivity.class, sent);
		assertEquals("市区", text(map, R.id.panelHandle));
		assertEquals(3, ((ListView) map.findViewById(R.id.po_lv)).getCount());
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// The map's first overlay holds one marker per listed office, three here, matching the
		// list count.
		assertEquals(3, ((ItemizedOverlay<?>) view.getOverlays().get(0)).size());
	}
}
