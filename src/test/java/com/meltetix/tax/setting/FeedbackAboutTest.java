/*
 * Taps two rows of the settings screen: the feedback row must start IdeaActivity, and the about
 * row must open an alert dialog whose custom view shows R.string.tv_mabout in its first child.
 */
package com.meltetix.tax.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltetix.tax.ui.IdeaActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SettingTaxActivity;

/** 意见反馈 opens IdeaActivity; 关于 shows the about text. */
public class FeedbackAboutTest extends SettingTestBase {

	@Test
	public void feedbackAndAbout() {
		SettingTaxActivity s = settings();
		s.findViewById(R.id.layout_yjfk).performClick();
		assertEquals(IdeaActivity.class.getName(),
				shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		s.findViewById(R.id.layout_gy).performClick();
		// The about text is read from the first child of the dialog's custom view, so reordering
		// that view breaks the cast or the text check.
		View about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(app.getString(R.string.tv_mabout),
				((TextView) ((ViewGroup) about).getChildAt(0)).getText().toString());
	}
}
