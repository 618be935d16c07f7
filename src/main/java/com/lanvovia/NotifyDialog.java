/*
 * Builds a centred message-only dialog from the dialog_notify layout. It keeps the dialog in a
 * static field that the static show and close methods and the setters all use, so createDialog
 * must run before any of them. Unlike CommonDialog, this dialog stays cancelable.
 */
package com.lanvovia;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

public class NotifyDialog extends Dialog{
	private static NotifyDialog notifyDialog = null;
	public NotifyDialog(Context context) {
		super(context);
	}
	public NotifyDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * 创建提示对话框
	 * @param context
	 * @return
	 */
	public static NotifyDialog createDialog(Context context){
		// Replaces any earlier dialog in the field, so showDialog and closeDialog then act only on
		// this new one.
		notifyDialog = new NotifyDialog(context, R.style.MyCustomDialog);
		notifyDialog.setContentView(R.layout.dialog_notify);
		notifyDialog.getWindow().getAttributes().gravity = Gravity.CENTER;  
		return notifyDialog;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(notifyDialog == null){
			return;
		}
	}
	
	public static void showDialog(){
		if(notifyDialog != null){
			notifyDialog.show();
		}
	}
	public static void closeDialog(){
		if(notifyDialog != null){
			notifyDialog.dismiss();
		}
	}
	
	/**
	 * 提示消息不显示标题，直接返回对话框
	 * @param strTitle
	 */
	public NotifyDialog setTitile(String strTitle){
		// The title is ignored, so chained calls such as
		// createDialog(c).setTitile(t).setMessage(m) still work.
		return notifyDialog;
	}
	
	/**
	 * 设置提示消息内容
	 * @param strMessage
	 */
	public NotifyDialog setMessage(String strMessage){
		// Throws NullPointerException if createDialog has never run, because notifyDialog is then
		// null.
		TextView tvMsg = (TextView)notifyDialog.findViewById(R.id.tv_msg);
		if(tvMsg != null){
			tvMsg.setText(strMessage);
		}
		return notifyDialog;
	}
}
