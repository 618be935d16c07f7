package com.meltetix.tax.ask;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ServerTestBase;
import com.meltetix.tax.ui.AskActivity;
import com.meltetix.tax.ui.R;

/** Questions of the test's own in the stand-in server, and the steps a user takes between screens. */
public abstract class AskTestBase extends ServerTestBase {

	/** A question: id, title, public or not, phone number, asked on (yyyy-MM-dd), reply. */
	protected static Map<String, Object> question(int id, String title, boolean open, String phone, String day,
			String reply) {
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		q.put("id", String.valueOf(id));
		// 20130501 plus the id padded to seven digits, 15 characters: id 4 gives 201305010000004.
		// Ids above 9999999 make it longer.
		q.put("slbh", String.format("20130501%07d", id));
		// C plus five digits: id 4 gives C00004.
		q.put("cxm", String.format("C%05d", id));
		q.put("bjlx", "咨询");
		q.put("title", title);
		q.put("content", "内容" + id);
		q.put("wishpublic", open ? "1" : "0");
		q.put("phoneNumber", phone);
		// The minute is id % 60: id 4 gives 10:04, and id 60 wraps round to 10:00.
		q.put("askOn", day + String.format(" 10:%02d", id % 60));
		// An empty reply makes the question pending with no finish date; any reply marks it done
		// on the day it was asked.
		q.put("clqk", reply.length() > 0 ? "已办结" : "待处理");
		q.put("reply", reply);
		q.put("blsj", reply.length() > 0 ? day : "");
		q.put("cs", "0");
		return q;
	}

	protected void questions(Map<String, Object>... qs) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : qs) {
			rows.add(q);
		}
		// Each call replaces the whole table, so only the last call's questions exist on the
		// server.
		server.records().put("ask_questions", rows);
	}

	/** The Q&A list as grid cell 7 and the home button open it. */
	protected AskActivity openList() {
		Bundle b = new Bundle();
		b.putString("title", "你问我答");
		b.putInt("type", 4101);
		return Robolectric.buildActivity(AskActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AskActivity.class).putExtras(b)).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of the row's view of that id, as the list shows it. */
	protected static CharSequence row(ListView lv, int position, int id) {
		// A fresh row view from the adapter, with no view to reuse, so rows off screen can be read
		// too, spans included.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText();
	}

	/** The lines a result screen (layout_code) shows, one a row. */
	protected static String lines(Activity a) {
		LinearLayout layout = (LinearLayout) a.findViewById(R.id.layout_code);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			s.append(((TextView) layout.getChildAt(i)).getText()).append('\n');
		}
		return s.toString();
	}

	protected static boolean shows(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/** Taps the date field and picks the day in its date picker. */
	protected static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		// The latest alert dialog is the one the click just opened; it must be an AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months count from zero, so April (4) is passed as 3.
		datePicker(dialog.getWindow().getDecorView()).updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted, so the field holds the date before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search of the dialog's views; null when none is a DatePicker.
	 */
	private static DatePicker datePicker(View v) {
		if (v instanceof DatePicker) {
			return (DatePicker) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/** The code of the captcha the stand-in server drew last in that table. */
	protected String captcha(String table) {
		List<Map<String, Object>> drawn = server.records().table(table);
		// The last entry is the newest captcha; an empty table throws here.
		return String.valueOf(drawn.get(drawn.size() - 1).get("code"));
	}
}
