/*
 * Picks the fourth size in the settings dialog, checks that the label holds on a new settings
 * screen, then opens an article and expects its body at 25sp.
 */
package com.meltetix.tax.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import com.meltetix.tax.bean.CacheKnowledge;
import com.meltetix.tax.ui.NewsInfoActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SettingTaxActivity;

/** 字体大小: the sizes of R.array.textsize, kept where SetTextActivity keeps them, used by articles. */
public class TextSizeTest extends SettingTestBase {

	@Test
	public void textSize() {
		SettingTaxActivity s = settings();
		assertEquals("中", text(s, R.id.tv_size));
		s.findViewById(R.id.layout_size).performClick();
		// Index 3 is the fourth item of the dialog's list, labelled 特大.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("特大", text(s, R.id.tv_size));
		assertEquals("特大", text(settings(), R.id.tv_size));

		Intent article = new Intent(app, NewsInfoActivity.class).putExtra("title", "12366知识库")
				.putExtra("type", 8192).putExtra("knowledge", new CacheKnowledge("问答", "2013-03-01", "1"));
		TextView body = (TextView) open(NewsInfoActivity.class, article).findViewById(R.id.tv_tz_content);
		// applyDimension turns 25sp into pixels with the test display's metrics, so the check
		// holds at any density; 0.01 allows for float rounding.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
				app.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);
	}
}
