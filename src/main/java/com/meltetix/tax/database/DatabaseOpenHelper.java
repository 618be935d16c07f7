/*
 * Creates the user table from MessageColumn when the zrsf_szds database is first opened, and on a
 * version increase drops and recreates it, so its rows are lost.
 */
package com.meltetix.tax.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	public DatabaseOpenHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, MessageColumn.DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.createTable(MessageColumn.CREATE_TABLE_SQL,db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops first so the CREATE statement does not fail on a table that already exists.
		this.dropTable(MessageColumn.TABLE_NAME,db);
		this.onCreate(db);
	}

	private void createTable(String strsql,SQLiteDatabase db ) {
		db.execSQL(strsql);
	}

	public void dropTable(String tableName,SQLiteDatabase db ) {
		db.execSQL("DROP TABLE " + tableName);
	}

}
