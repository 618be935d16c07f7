/*
 * Shows the text in a short-duration Toast.
 */
package com.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastWidget {

	public static void DisplayToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
