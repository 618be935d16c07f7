/*
 * Builds and drives one shared confirmation dialog with a title, a message and two buttons.
 * createDialog must run first: it replaces the static instance, and the static show and close
 * calls and every setter act on that instance, not on the object they are called on. Each setter
 * returns the shared dialog so calls chain, e.g.
 * createDialog(ctx).setTitile(..).setMessage(..).setRightButton(..) followed by showDialog().
 */
package com.jalvenor.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

/**
 * 自定义Dialog
 *
 */
public class CommonDialog extends Dialog {

    /**
     * Holds only the most recent createDialog result; a newer call replaces this reference without
     * dismissing the older dialog, after which closeDialog acts on the newer one only.
     */
    private static CommonDialog dialog = null;
    private Context mContext = null;

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CommonDialog createDialog(Context context) {
        dialog = new CommonDialog(context, R.style.MyCustomDialog);
        dialog.setContentView(R.layout.dialog_common);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(false); //点击后退键或空白处对话框不消失
        return dialog;
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (dialog == null) {
            return;
        }
    }

    /**
     * Looks the title view up in the shared dialog's layout and leaves the text unchanged if the
     * layout has no such view.
     */
    public CommonDialog setTitile(String strTitle) {
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(strTitle);
        }
        return dialog;
    }

    public CommonDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return dialog;
    }

    public CommonDialog setLeftButton(String text, View.OnClickListener listener) {
        Button btn_left = (Button) dialog.findViewById(R.id.btn_left);
        if (btn_left != null) {
            btn_left.setText(text);
            btn_left.setOnClickListener(listener);
        }
        return dialog;
    }

    public CommonDialog setRightButton(String text, View.OnClickListener listener) {
        Button btn_right = (Button) dialog.findViewById(R.id.btn_right);
        if (btn_right != null) {
            btn_right.setText(text);
            btn_right.setOnClickListener(listener);
        }
        return dialog;
    }
}
