/*
 * Opens a file in another app. openFile builds an ACTION_VIEW intent from the file's Uri and a
 * type that mimeType picks from the file name.
 */
package com.meltetix.tax.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a downloaded file in another app, chosen by the file's type. If no app can show it,
 * the ActivityNotFoundException reaches the caller, which then offers a reader.
 */
public class CallOtherOpeanFile {

	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the call work from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType(file.getName()));
		context.startActivity(intent);
	}

	private static String mimeType(String name) {
		String end = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1)
				.toLowerCase();
		if (end.equals("doc") || end.equals("docx") || end.equals("wps")) {
			return "application/msword";
		} else if (end.equals("xls") || end.equals("xlsx") || end.equals("et")) {
			return "application/vnd.ms-excel";
		} else if (end.equals("ppt") || end.equals("pptx") || end.equals("dps")) {
			return "application/vnd.ms-powerpoint";
		} else if (end.equals("pdf")) {
			return "application/pdf";
		} else if (end.equals("txt")) {
			return "text/plain";
		} else if (end.equals("htm") || end.equals("html")) {
			return "text/html";
		} else if (end.equals("jpg") || end.equals("jpeg") || end.equals("png")
				|| end.equals("gif") || end.equals("bmp")) {
			return "image/*";
		} else if (end.equals("mp3") || end.equals("wav") || end.equals("amr")) {
			return "audio/*";
		} else if (end.equals("mp4") || end.equals("3gp") || end.equals("avi")) {
			return "video/*";
		} else if (end.equals("zip") || end.equals("rar")) {
			return "application/zip";
		}
		return "*/*";
	}
}
