package com.lanvovia;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

/**
 * Modal "loading" dialog. As in CommonDialog, only the most recently created instance is kept in a
 * static field, and the static show and close methods act on it.
 */
public class CustomProgressDialog extends Dialog {
	/**
	 * There is one static slot. Creating a new dialog replaces it, so showDialog and closeDialog
	 * no longer reach an earlier dialog, which stays on screen.
	 */
	private static CustomProgressDialog dialog = null;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		dialog = new CustomProgressDialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_customprogress);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The back key does not close it. Only closeDialog or dismiss does.
		dialog.setCancelable(false);
		return dialog;
	}

	public static void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public static void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** True when no dialog is showing. */
	public static boolean isClose() {
		return dialog == null || !dialog.isShowing();
	}

	public CustomProgressDialog setMessage(String strMessage) {
		// This looks up the view on the static dialog, not on this instance, and returns that
		// dialog.
		TextView tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return dialog;
	}
}
