/*
 * Opens MapShowActivity straight through Robolectric with the extra the home grid passes, position
 * 0. It checks the area picker, the office list and the markers, then the detail screen reached
 * from a list row and from a tap on a marker. listed joins office titles by building each adapter
 * row. markers counts the items of the map's first overlay.
 */
package com.meltetix.tax.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.meltetix.tax.ui.MapShowActivity;
import com.meltetix.tax.ui.PointActivity;
import com.meltetix.tax.ui.R;

/** 办税地图: the offices of the asset point.txt by area, and one office's details. */
@RunWith(RobolectricTestRunner.class)
public class TaxMapTest {

	/**
	 * An Integer value is put as an int extra and any other value as a String, so position 0
	 * reaches the activity as an int.
	 */
	private static Activity open(String key, Object value) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapShowActivity.class);
		if (value instanceof Integer) {
			i.putExtra(key, (Integer) value);
		} else {
			i.putExtra(key, (String) value);
		}
		// setup() runs the activity through create, start, resume and visible, so its views exist
		// and are laid out when the assertions read them.
		return Robolectric.buildActivity(MapShowActivity.class, i).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The office names listed, in order (the rows below the first scroll into view). */
	private static String listed(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.po_lv);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			// Rows below the first screen have no child view, so each one is built from the
			// adapter with no view to recycle.
			View row = lv.getAdapter().getView(i, null, lv);
			names.append(names.length() == 0 ? "" : ",").append(text(row, R.id.tv_item_title));
		}
		return names.toString();
	}

	private static int markers(Activity a) {
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		return ((ItemizedOverlay<?>) map.getOverlays().get(0)).size();
	}

	@Test
	public void mapFromTheGridShowsTheOfficesByArea() {
		Activity a = open("position", 0);
		assertEquals("办税地图", text(a, R.id.title_tv));
		assertEquals("市区", text(a, R.id.panelHandle));
		assertEquals("市区第一办税服务厅,市区第二办税服务厅,工业园区办税服务厅", listed(a));
		// getChildAt works only for laid-out rows; row 0 is on screen, and its address line
		// carries the 地址: prefix.
		assertEquals("地址:人民路100号", text(((ListView) a.findViewById(R.id.po_lv)).getChildAt(0), R.id.tv_item_dz));
		assertEquals(3, markers(a));
		// The panel handle opens a dialog of areas; picking position 1 switches to 县区, and idling
		// the main looper lets the posted update run before the list and the markers are read
		// again.
		a.findViewById(R.id.panelHandle).performClick();
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_view);
		areas.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("县区", text(a, R.id.panelHandle));
		assertEquals("北县办税服务厅,南县办税服务厅", listed(a));
		assertEquals(2, markers(a));
	}

	@Test
	public void pickAnOfficeAndReadItsDetails() {
		Activity a = open("position", 0);
		ListView lv = (ListView) a.findViewById(R.id.po_lv);
		// Position 1 is the second office of 市区, so the details that open are those of 市区第二办税服务厅.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(PointActivity.class.getName(), sent.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(PointActivity.class, sent).setup().get();
		assertEquals("市区第二办税服务厅", text(p, R.id.tv_title));
		assertEquals("办公地址:东环路25号", text(p, R.id.tv_dz));
		assertEquals("邮政编码:215006", text(p, R.id.tv_yb));
		assertEquals("咨询电话:0512-12366002", text(p, R.id.tv_dh));
		assertEquals("办理业务:申报纳税、发票代开、个人所得税", text(p, R.id.tv_blyw));
		// the marker in the middle of the map is the area's first office
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		// A down and an up 50 ms apart at the same point make one tap at the centre of the map
		// view, where the test expects the first office's marker.
		long t = SystemClock.uptimeMillis();
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		sent = shadowOf(a).getNextStartedActivity();
		p = Robolectric.buildActivity(PointActivity.class, sent).setup().get();
		assertEquals("市区第一办税服务厅", text(p, R.id.tv_title));
	}
}
