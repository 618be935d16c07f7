package com.meltetix.tax.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies a database file from a given path into this app's own data directory once, then opens the
 * copy; the opened handle is also kept in the static field.
 */
public class DataBaseUtil {
	public static final String PACKAGE_NAME = "com.meltetix.tax.app";

	public static final String DATABASE_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + File.separator
			+ PACKAGE_NAME;

	public static SQLiteDatabase sqLiteDatabase = null;

	/**
	 * 打开数据
	 * 
	 * @param filepath
	 *            路径和文件名
	 * @return 数据库
	 */
	public static SQLiteDatabase openDatabase(Context context, String filepath) {
		try {
			// Only the file name after the last '/' is kept; a path with no '/' gives lastIndexOf
			// -1, so the whole string is used.
			String databaseFilename = context.getApplicationInfo().dataDir + File.separator
					+ filepath.substring(filepath.lastIndexOf('/') + 1, filepath.length());
			File dir = new File(context.getApplicationInfo().dataDir);
			if (!dir.exists())
				dir.mkdir();
			// An existing copy is never overwritten, so a newer source file is ignored until the
			// copy is deleted.
			if (!(new File(databaseFilename)).exists()) {
				// 获得封装db文件的InputStream对象
				FileInputStream is = new FileInputStream(new File(filepath));
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[2048];
				int len;
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
			}
			// Any failure, including a missing source file, is printed and null is returned
			// instead of throwing.
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
					databaseFilename, null);
			return sqLiteDatabase;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
