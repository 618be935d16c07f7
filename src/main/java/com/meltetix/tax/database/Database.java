/*
 * Wraps one writable SQLite handle from DatabaseOpenHelper behind synchronized methods that share
 * the instance lock. open() must run first, since every other method uses the handle it sets.
 * Failures come back as -1 or a null cursor, but clearAll lets exceptions through.
 */
package com.meltetix.tax.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database  {
	/**
	 * Passed to the helper; raising it makes the helper's onUpgrade drop and recreate the user
	 * table on the next open.
	 */
	private static final int DB_VERSION = 1;
	private Context context = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseOpenHelper dh = null;

	public Database(Context mContext) {
		this.context = mContext;
	}

	public synchronized void open() {
		dh = new DatabaseOpenHelper(context, null, DB_VERSION);
		mSQLiteDatabase = dh.getWritableDatabase();
	}

	public synchronized void close() {
		if (mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase.close();
			dh.close();
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails or throws, for example on a duplicate
	 * username.
	 */
	public synchronized long insert(String table, ContentValues initialValues) {
		long result = -1;
		try {
			// 少于Column时需要加此参数
			result = mSQLiteDatabase.insert(table, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	// 用于更新
	public synchronized long update(String table, ContentValues values,
			String whereClause) {
		long result = -1;
		try {
			// No where arguments are bound, so whereClause must carry its values inline; the
			// result is the count of changed rows.
			result = mSQLiteDatabase.update(table, values, whereClause, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public synchronized long delete(String table, String whereClause) {
		long result = -1;
		try {
			result = mSQLiteDatabase.delete(table, whereClause, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public synchronized int clearAll(String table) {
		return mSQLiteDatabase.delete(table, null, null);
	}

	/**
	 * 
	 * android SQLite查询
	 * 
	 * @param table
	 *            表名
	 * @param columns
	 *            查询的列
	 * @param selections
	 *            查询条件
	 * @param orderBy
	 *            排序
	 * @return 查询结果，出错时为null
	 */
	public synchronized Cursor query(String table, String[] columns,
			String selections, String orderBy) {
		Cursor result = null;
		try {
			result = mSQLiteDatabase.query(table, columns, selections, null, null,
					null, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
