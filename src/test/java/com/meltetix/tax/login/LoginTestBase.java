package com.meltetix.tax.login;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.meltetix.tax.ServerTestBase;
import com.meltetix.tax.ui.MyApplication;

/** The taxpayer's records in the stand-in server, and a fresh app: nobody logged in, no cached pages. */
public abstract class LoginTestBase extends ServerTestBase {
	protected Application app;

	@Before
	public void freshApp() {
		app = RuntimeEnvironment.getApplication();
		// nothing in the tree answers the login screen's service action: the bind finds nothing
		shadowOf(app).declareActionUnbindable("com.example.test");
		MyApplication.swglm = "";
		MyApplication.unreadCount = 0;
		MyApplication.file_db = null;
		settle(2000); // the app makes its cache folder two seconds after it starts
		File[] cached = MyApplication.file_db.listFiles();
		for (File f : cached == null ? new File[0] : cached) {
			f.delete();
		}
	}

	/** Runs the main looper's tasks of the next ms milliseconds (layout passes included). */
	protected void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A row of alternating names and values. */
	protected static Map<String, Object> row(String... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@SafeVarargs
	protected static List<Map<String, Object>> rows(Map<String, Object>... r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r) {
			l.add(m);
		}
		return l;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows a list shows, its footer not counted. */
	protected static int shown(ListView lv) {
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** The text of the row's view of that id, as the list would show it. */
	protected static String text(ListView lv, int position, int id) {
		return ((android.widget.TextView) lv.getAdapter().getView(position, null, lv).findViewById(id))
				.getText().toString();
	}
}
