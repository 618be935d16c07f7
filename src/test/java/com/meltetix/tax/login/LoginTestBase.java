package com.meltetix.tax.login;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;

import android.widget.ListView;

import com.meltetix.tax.ServerTestBase;

/** The taxpayer's records in the stand-in server, and a fresh app: nobody logged in, no cached pages. */
public abstract class LoginTestBase extends ServerTestBase {

	@Before
	public void freshApp() {
		// nothing in the tree answers the login screen's service action: the bind finds nothing
		shadowOf(app).declareActionUnbindable("com.example.test");
	}

	/** The text of the row's view of that id, as the list would show it. */
	protected static String text(ListView lv, int position, int id) {
		// A fresh row view is built from the adapter, so rows that are off screen or not yet laid
		// out can be read too.
		return ((android.widget.TextView) lv.getAdapter().getView(position, null, lv).findViewById(id))
				.getText().toString();
	}
}
