package com.util;

import android.app.AlertDialog;
import android.content.Context;

public class ActivtyUtil {

	/**
	 * Shows a dialog with a title, a message and one button that closes it.
	 */
	public static void showAlert(Context ctx, String title, String message, String buttonText) {
		// With a null listener the button only dismisses the dialog.
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).show();
	}
}
