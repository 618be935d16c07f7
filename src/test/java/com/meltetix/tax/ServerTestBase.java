package com.meltetix.tax;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.MyApplication;
import com.stub.server.StubServer;

/**
 * Starts the stand-in server on a free loopback port and points the app at it; the app starts
 * fresh: nobody logged in, no cached pages, its szds folders made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so runs never clash over a fixed one.
		server = StubServer.start(0);
		// Set before the app is fetched so its requests go to this server; stopServer clears it
		// again.
		System.setProperty("tax.server", server.url());
		app = RuntimeEnvironment.getApplication();
		// These statics outlive any activity and carry over between tests in one run, so each test
		// resets them before the app sets up again.
		MyApplication.swglm = "";
		MyApplication.unreadCount = 0;
		MyApplication.file_db = null;
		MyApplication.file_zsk = null;
		MyApplication.file_fgk = null;
		settle(2000); // the app makes its folders two seconds after it starts
		// file_db must be set by the app within the settle above, or this line throws. listFiles
		// gives null when the folder can't be listed, which is taken as empty.
		File[] cached = MyApplication.file_db.listFiles();
		for (File f : cached == null ? new File[0] : cached) {
			// Only entries directly in the folder are removed; delete does not remove a subfolder
			// that still holds files.
			f.delete();
		}
	}

	@After
	public void stopServer() {
		System.clearProperty("tax.server");
		server.stop();
	}

	/** Runs the main looper's tasks of the next ms milliseconds (layout passes included). */
	protected void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Moves the main looper on until the condition holds (lists count their rows in a layout pass,
	 * which waits for the next frame); fails after a minute.
	 */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock time, because idleFor moves only the looper's clock while server replies come
		// on real threads.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			settle(20);
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A real pause lets the server and the app's background threads get on between looper
			// steps.
			Thread.sleep(20);
		}
	}

	/** The activity the intent starts, set up as the system would. */
	protected static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The next screen the activity started, opened. */
	protected static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !c.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + c.getSimpleName() + " but was " + i);
		}
		return open(c, i);
	}

	/** A row of alternating field names and values. */
	protected static Map<String, Object> row(String... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// kv must have an even length; an odd one throws on the last key's missing value.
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

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows a list shows, its footer not counted. */
	protected static int shown(ListView lv) {
		// getCount also counts header views; only footers are taken off.
		return lv.getCount() - lv.getFooterViewsCount();
	}
}
