/*
 * An activity that only shows the mybooking2 layout from the app's resources.
 */
package com.jalvenor.test;

import android.app.Activity;
import android.os.Bundle;

import com.meltetix.tax.ui.R;

public class TestActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybooking2);
		
	}

}
