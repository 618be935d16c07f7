/*
 * Builds dialogs and returns them without showing them, so the caller decides when to call show.
 * showAlert gives a non-cancelable dialog with a fixed title around the dialog_view layout, or
 * null when the context is an Activity that is finishing. All progress variants go through
 * getProgressDialog, which skips a null title or message. The wrappers pass null for the part they
 * omit, or string resources for both.
 */
package com.meltetix.tax.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meltetix.tax.ui.R;

/**
 * 注意Context是否Activity，如果是则调用Activity.isFinishing()判断是否已经结束；
 */
public final class MyDialog {
	
	/**
	 * 提示框
	 * @param mContext
	 */
	public static AlertDialog showAlert(Context mContext){
		
		AlertDialog alertDialog  =  null;
		// Callers must check for null, since a finishing Activity returns before anything is
		// built.
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return alertDialog;
			}
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
        builder.setTitle("请稍后");  
        builder.setView(view); 
        builder.setCancelable(false);
        alertDialog  = builder.create();
        return alertDialog;
	}

	/**
	 * 获取带进度条的对话框
	 * @param mContext
	 * @param title
	 * @param message
	 */
	public static ProgressDialog getProgressDialog(Context mContext, String title, String message){
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		// Back can cancel it, but a touch outside cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		if(title!=null){
			progressDialog.setTitle(title);
		}
		if(message!=null){
			progressDialog.setMessage(message);
		}
		return progressDialog;
	}
	/**
	 * 对话框,只设置标题
	 * @param mContext
	 * @param title
	 */
	public static ProgressDialog setTitleProgressDialog(Context mContext, String title){
		return getProgressDialog(mContext, title, null);
	}
	
	/**
	 * 对话框,只设置消息内容
	 * @param mContext
	 * @param message
	 */
	public static ProgressDialog setMessageProgressDialog(Context mContext, String message){
		return getProgressDialog(mContext, null, message);
	}
	
	/**
	 * 普通对话框
	 * @param mContext
	 */
	public static ProgressDialog setNormalProgressDialog(Context mContext){
		return getProgressDialog(mContext, mContext.getString(R.string.dialog_title), mContext.getString(R.string.dialog_message));
	}

}
