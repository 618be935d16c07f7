package com.meltetix.tax.zsk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ServerTestBase;

/** A fresh app (its szds folders made) and the articles of the stand-in server. */
public abstract class ZskTestBase extends ServerTestBase {
	/** The stand-in server's articles (NewsPart.ARTICLES): the bases' entries are articles. */
	protected static final String ARTICLES = "news_articles";

	/** n entries of the menu, ids prefix1.., titles "<title> n", dated 2013-03-(10+n). */
	protected static List<Map<String, Object>> entries(String menucode, String prefix, int n, String title) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= n; i++) {
			// The day is 10 + i % 20, so i = 1 gives 2013-03-11 and i = 20 gives 2013-03-10. Past
			// 20 the dates repeat and no longer follow the id order.
			l.add(row("id", prefix + i, "menucode", menucode, "title", title + " " + i, "time",
					"2013-03-" + (10 + i % 20), "contents", "正文" + prefix + i, "textContent", "正文" + prefix + i));
		}
		return l;
	}

	/** The list of the page the user sees: the visible one under the container. */
	protected static ListView visibleList(Activity a, int container, int list) {
		ViewGroup g = (ViewGroup) a.findViewById(container);
		// Pages reuse the same list id, so only the first visible page is searched.
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
				// If the visible page has no such list, this returns null.
				return (ListView) g.getChildAt(i).findViewById(list);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** The rows a list shows, its footer not counted. */
	protected static int shown(ListView lv) {
		// Header views are taken off as well as footers.
		return lv.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	/** The text of view id in row n of the list, as drawn. */
	protected static CharSequence cell(ListView lv, int n, int id) {
		// A null convertView gives a row built from the adapter's current data.
		return ((TextView) lv.getAdapter().getView(n, null, lv).findViewById(id)).getText();
	}

	/** The part of the text drawn in red, or "" when none is. */
	protected static String red(CharSequence text) {
		if (!(text instanceof Spanned)) {
			return "";
		}
		Spanned s = (Spanned) text;
		for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
			// Only fully opaque pure red counts, and the first such span is returned.
			if (span.getForegroundColor() == 0xffff0000) {
				return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
			}
		}
		return "";
	}

	/** Taps a tab (or any view) and lets the screen redraw. */
	protected void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		settle(100);
	}

	/** Scrolls the list to its last row and lets it come to rest there. */
	protected void scrollToEnd(AbsListView lv, AbsListView.OnScrollListener listener) {
		// On an empty list this selects position -1.
		lv.setSelection(lv.getCount() - 1);
		settle(100);
		// Robolectric fires no scroll states itself, so the idle state that triggers loading the
		// next page is sent directly.
		listener.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
