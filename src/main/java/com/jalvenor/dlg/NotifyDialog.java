/*
 * Shows a centred notice through one static dialog instance that createDialog replaces on each
 * call; showDialog, closeDialog and setMessage all act on that instance, so createDialog must come
 * first. Unlike the confirmation dialog, no cancelable flag is set, so the platform default
 * applies and the back key can dismiss it.
 */
package com.jalvenor.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

public class NotifyDialog extends Dialog {

    private static NotifyDialog notifyDialog = null;
    private Context mContext = null;

    public NotifyDialog(Context context) {
        super(context);
        mContext = context;
    }

    public NotifyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static NotifyDialog createDialog(Context context) {
        notifyDialog = new NotifyDialog(context, R.style.MyCustomDialog);
        notifyDialog.setContentView(R.layout.dialog_notify);
        notifyDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return notifyDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (notifyDialog == null) {
            return;
        }
    }

    public static void showDialog() {
        if (notifyDialog != null) {
            notifyDialog.show();
        }
    }

    public static void closeDialog() {
        if (notifyDialog != null) {
            notifyDialog.dismiss();
        }
    }

    public NotifyDialog setTitile(String strTitle) {
        return notifyDialog;
    }

    /**
     * Writes the text into the shared dialog's message view and returns that dialog for chaining;
     * a layout without that view leaves the text unchanged.
     */
    public NotifyDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) notifyDialog.findViewById(R.id.tv_msg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return notifyDialog;
    }
}
