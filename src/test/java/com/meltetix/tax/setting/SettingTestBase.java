package com.meltetix.tax.setting;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltetix.tax.clicklistener.ButtonBackInterface;
import com.meltetix.tax.ui.SettingTaxActivity;
import com.meltetix.tax.zsk.ZskTestBase;

/** The settings screen as the home screen's popup icon opens it, and the home screen's grids. */
public abstract class SettingTestBase extends ZskTestBase {

	/** A screen that hosts the home grids, as MainActivity does. */
	public static class Home extends Activity implements ButtonBackInterface {
		@Override
		public void backPressed() {
		}
	}

	protected SettingTaxActivity settings() {
		return open(SettingTaxActivity.class, new Intent(app, SettingTaxActivity.class));
	}

	/** Taps cell position of home grid n; the home screen that saw the tap. */
	protected Home tapGrid(int grid, int position) throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// GridViewItemClick, named at run time: the home screen's file, built with the home screen
		((AdapterView.OnItemClickListener) Class.forName("com.meltetix.tax.clicklistener.GridViewItemClick")
				.getConstructor(Context.class, int.class).newInstance(home, grid))
				.onItemClick((AdapterView<?>) null, (View) null, position, position);
		return home;
	}
}
