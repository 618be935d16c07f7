/*
 * Checks the name field's dropdown on RegisterActivity against the user table of Database.
 * twoSavedNames inserts two names before the activity starts, so the name field opens filled with
 * the first of them. dropDown clicks the arrow and returns the list in the latest popup, and saved
 * reads back the names left in the table. The tests pick a name, delete names through each row's
 * delete icon, and check the fields, the arrow and the table after each step.
 */
package com.meltetix.tax.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltetix.tax.database.Database;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;

/** The name field's dropdown of names saved at earlier logins. */
public class SavedLoginsTest extends LoginTestBase {
	private RegisterActivity a;
	private EditText name;

	@Before
	public void twoSavedNames() {
		Database db = new Database(app);
		db.open();
		// Inserted in this order, and the field is expected to open with the first, 320500000021.
		for (String n : new String[] { "320500000021", "320500000022" }) {
			ContentValues v = new ContentValues();
			v.put("username", n);
			v.put("password", "x");
			db.insert("user", v);
		}
		db.close();
		a = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(app, RegisterActivity.class).putExtra("type", 3)).setup().get();
		name = (EditText) a.findViewById(R.id.et_login_n);
	}

	private ListView dropDown() {
		a.findViewById(R.id.iv_select).performClick();
		settle(100);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// Taken from the latest PopupWindow, so each call returns the list of the dropdown just
		// opened.
		return (ListView) popup.getContentView().findViewById(R.id.lv);
	}

	private static String[] saved(Database db) {
		db.open();
		Cursor c = db.query("user", null, null, null);
		String[] names = new String[c.getCount()];
		// The cursor starts before the first row; each moveToNext fills one slot of an array sized
		// by getCount.
		for (int i = 0; c.moveToNext(); i++) {
			names[i] = c.getString(c.getColumnIndex("username"));
		}
		c.close();
		db.close();
		return names;
	}

	@Test
	public void savedLogins() {
		assertEquals("320500000021", name.getText().toString());
		ListView lv = dropDown();
		assertEquals(2, lv.getAdapter().getCount());
		// Clicking row 1 puts its name in the field and closes the popup.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals("320500000022", name.getText().toString());
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		lv = dropDown();
		// Deleting row 0 takes it out of the list and out of the table at once, leaving only
		// 320500000022.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delect).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("320500000022", text(lv, 0, R.id.tv_username));
		org.junit.Assert.assertArrayEquals(new String[] { "320500000022" }, saved(new Database(app)));
	}

	@Test
	public void deletingTheNameShownClearsTheFieldsAndTheLastOneHidesTheArrow() {
		EditText pwd = (EditText) a.findViewById(R.id.et_login_m);
		pwd.setText("secret");
		ListView lv = dropDown();
		// Deleting a name that is not in the field leaves both fields as they were.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_delect).performClick();
		assertEquals("320500000021", name.getText().toString());
		assertEquals("secret", pwd.getText().toString());
		// Deleting the name shown clears the name and the password, and with no names left the
		// arrow is hidden.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delect).performClick();
		assertEquals("", name.getText().toString());
		assertEquals("", pwd.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.iv_select).getVisibility());
		assertEquals(0, saved(new Database(app)).length);
	}
}
