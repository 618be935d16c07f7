/*
 * Constructing an instance immediately shows a short toast anchored at the bottom; the fields only
 * keep the arguments.
 */
package com.meltetix.tax.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyToast {

	public Context context;
	public String str;

	public MyToast(Context context, String event) {
		this.context = context;
		this.str = event;
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
}
