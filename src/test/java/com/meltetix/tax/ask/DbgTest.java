package com.meltetix.tax.ask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import android.view.View;
import com.meltetix.tax.ui.AskSearActuivity;
import com.meltetix.tax.ui.R;

public class DbgTest extends AskTestBase {
	@Test
	public void dbg() throws Exception {
		AskSearActuivity s = Robolectric.buildActivity(AskSearActuivity.class).setup().get();
		s.findViewById(R.id.radio_two).performClick();
		View v = s.findViewById(R.id.et_ask_kssj);
		System.out.println("DBG kssj " + v + " clickable=" + v.isClickable() + " hasL=" + v.hasOnClickListeners());
		System.out.println("DBG perform=" + v.performClick());
		System.out.println("DBG dialog=" + ShadowAlertDialog.getLatestAlertDialog());
		pickDate(s, R.id.et_ask_kssj, 2013, 4, 30);
		System.out.println("DBG kssj=" + text(s, R.id.et_ask_kssj));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("DBG kssj after idle=" + text(s, R.id.et_ask_kssj));
		type(s, R.id.et_ask_gjz, "申报");
		System.out.println("DBG gjz=" + text(s, R.id.et_ask_gjz) + " btn=" + s.findViewById(R.id.btn_ask_comint2).hasOnClickListeners());
		click(s, R.id.btn_ask_comint2);
		System.out.println("DBG toast=" + toast());
	}
}
