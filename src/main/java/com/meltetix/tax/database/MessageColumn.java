/*
 * Holds the names used for the local database: the user table's create statement and columns, and
 * table and column names for the regulation and guide content tables.
 */
package com.meltetix.tax.database;

import android.provider.BaseColumns;

public class MessageColumn implements BaseColumns {
	/**
	 * username is UNIQUE, so inserting a name already present fails and Database.insert returns
	 * -1.
	 */
	public static final String CREATE_TABLE_SQL="CREATE TABLE user(_id INTEGER PRIMARY KEY AUTOINCREMENT,username STRING UNIQUE,password varchar)";
	public static final String DB_NAME = "zrsf_szds";

	public static final String TABLE_NAME = "user";

	/**
	 * SQLite column names are case-insensitive, so this matches the _id column created above.
	 */
	public static final String ID = "_ID";// INTEGER PRIMARY KEY

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";

	// 法规库
	/**---基本法规*/
	public static final String TABLE_NAME_FGK_JBFG = "FGK_JBFG_CONTENTINFO";
	/**---专项法规*/
	public static final String TABLE_NAME_FGK_ZJFG = "FGK_ZJFG_CONTENTINFO";
	/**---优惠政策*/
	public static final String TABLE_NAME_FGK_YHZC = "FGK_YHZC_CONTENTINFO";
	/**---地方法规*/
	public static final String TABLE_NAME_FGK_DFFG = "FGK_DFFG_CONTENTINFO";

	// 指南库
	/**---税收指南*/
	public static final String TABLE_NAME_ZSK_SSFG = "ZSK_SSFG_CONTENTINFO";
	/**---办税流程*/
	public static final String TABLE_NAME_ZSK_BSLC = "ZSK_BSLC_CONTENTINFO";
	/**---热点问题解答*/
	public static final String TABLE_NAME_ZSK_RDWT = "ZSK_RDWT_CONTENTINFO";
	/**---问题解答*/
	public static final String TABLE_NAME_ZSK_WTJD = "ZSK_WTJD_CONTENTINFO";

	// 法规库和指南库的列名
	public static final String TITLE = "TITLE";
	public static final String CREATEDON = "CREATEDON";
}
