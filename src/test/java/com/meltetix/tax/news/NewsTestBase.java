package com.meltetix.tax.news;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ServerTestBase;

/** A fresh app (no cached pages, nobody logged in) and the news records of the stand-in server. */
public abstract class NewsTestBase extends ServerTestBase {

	/** Scrolls the list to its last row and lets it come to rest there. */
	protected void scrollToEnd(AbsListView lv, AbsListView.OnScrollListener listener) {
		// setSelection moves the list without any scroll-state change, so the idle state that a
		// list watching for its end waits on is reported by hand once the list has settled.
		lv.setSelection(lv.getCount() - 1);
		settle(100);
		listener.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Arguments alternate key, value. An odd count throws on the last key. Keys keep their order,
	 * and a repeated key keeps its later value.
	 */
	protected static Map<String, Object> row(String... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** n article rows of the menu, ids from first on, titles "<prefix> <n>". */
	protected static List<Map<String, Object>> articles(String menucode, int first, int n, String prefix) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < n; i++) {
			// Ids count from first, but titles count from 1. Days cycle 10 to 29: i = 0 gives
			// "2013-03-10", and so does i = 20.
			l.add(row("id", String.valueOf(first + i), "menucode", menucode, "title", prefix + " " + (i + 1),
					"time", "2013-03-" + (10 + i % 20), "contents", "", "textContent", "正文 " + (i + 1)));
		}
		return l;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows a list shows, its header and footer not counted. */
	protected static int shown(ListView lv) {
		// A list of 20 rows with one footer and no header counts 21 and gives 20.
		return lv.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	/** The text of the view, "" while the screen does not show it yet. */
	protected static String text(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// findViewById gives null for an id the current layout lacks.
		return v == null ? "" : v.getText().toString();
	}
}
