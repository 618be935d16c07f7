package com.meltetix.tax.setting;

import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.GridView;

import com.meltetix.tax.ui.MainActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SettingTaxActivity;
import com.meltetix.tax.zsk.ZskTestBase;

/** The settings screen as the home screen's popup icon opens it, and the home screen's grids. */
public abstract class SettingTestBase extends ZskTestBase {
	/**
	 * Grids are numbered from 1. Grid n is reached through TABS[n - 1].
	 */
	private static final int[] TABS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };

	protected SettingTaxActivity settings() {
		return open(SettingTaxActivity.class, new Intent(app, SettingTaxActivity.class));
	}

	/** Opens the home screen and taps cell position of its grid n; the home screen. */
	protected MainActivity tapGrid(int grid, int position) {
		// Each call builds a new home screen, so its shadow holds only the activity this tap
		// started.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(TABS[grid - 1]).performClick();
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, position, position);
		return home;
	}
}
