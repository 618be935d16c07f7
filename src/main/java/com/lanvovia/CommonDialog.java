/*
 * Builds a centred dialog from the dialog_common layout and fills in its title, message and two
 * buttons. createDialog stores the new dialog in a static field, and the static show and close
 * methods act on that stored dialog. The setters also look up views in the stored dialog, not in
 * the instance they are called on, and return it so calls can be chained. createDialog must
 * therefore run first: until it has run the field is null and a setter throws
 * NullPointerException.
 */
package com.lanvovia;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

public class CommonDialog extends Dialog{
	/**
	 * Holds only the most recently created dialog, because each createDialog call replaces it;
	 * showDialog and closeDialog do nothing while it is null.
	 */
	private static CommonDialog dialog = null;
	public CommonDialog(Context context) {
		super(context);
	}
	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * 创建对话框
	 * @param context
	 * @return
	 */
	public static CommonDialog createDialog(Context context){
		dialog = new CommonDialog(context, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.dialog_common);  
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;  
		// The back key and outside touches will not dismiss it, so a button listener or
		// closeDialog has to close it.
		dialog.setCancelable(false);
		return dialog;
	}
	/**
	 * 关闭对话框
	 */
	public static void closeDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	/**
	 * 显示对话框
	 */
	public static void showDialog(){
		if(dialog != null){
			dialog.show();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(dialog == null){
			return;
		}
	}
	
	/**
	 * 设置标题名称
	 * @param strTitle
	 */
	public CommonDialog setTitile(String strTitle){
		// If the layout has no view with this id, the text is skipped without an error and the
		// dialog is still returned.
		TextView tv_title = (TextView)dialog.findViewById(R.id.tv_title);
		if(tv_title!=null){
			tv_title.setText(strTitle);
		}
		return dialog;
	}
	/**
	 * 设置消息内容
	 * @param strMessage
	 */
	public CommonDialog setMessage(String strMessage){
		TextView tvMsg = (TextView)dialog.findViewById(R.id.tv_msg);
		if(tvMsg != null){
			tvMsg.setText(strMessage);
		}
		return dialog;
	}
	/**
	 * 设置左侧按钮
	 * 
	 */
	public CommonDialog setLeftButton(String text, View.OnClickListener listener)
	{
		Button btn_left = (Button)dialog.findViewById(R.id.btn_left);
		if(btn_left != null){
			btn_left.setText(text);
			btn_left.setOnClickListener(listener);
		}
		return dialog;
	}
	
	/**
	 * 设置右侧按钮
	 * 
	 */
	public CommonDialog setRightButton(String text, View.OnClickListener listener)
	{
		Button btn_right = (Button)dialog.findViewById(R.id.btn_right);
		if(btn_right != null){
			btn_right.setText(text);
			btn_right.setOnClickListener(listener);
		}
		return dialog;
	}
}
