/*
 * Holds shared string key names, a cache directory name, two int codes and four text sizes. It
 * also holds the mutable screen width and height, which are 0 until some code assigns them.
 */
package com.meltetix.tax.util;

public class Confing {

	public final static String MENUCODE = "menucode";
	public final static String PAGECODE = "pagecode";
	public final static String ID = "id";
	public final static String CODE = "code";
	public final static String TYPE = "type";
	public final static String TITLE = "title";
	public final static String URL = "url";
	//缓存路径
	public static final String CACHE_DIR = "szds";
	public static final int NOSDCARD = 0;
	public static final int PROGRESS = 1;

	public static int screenwith;
	public static int screenheight;
	/** 文字大小 */
	public static final float TEXT_S = 16;
	public static final float TEXT_M = 19;
	public static final float TEXT_B = 22;
	public static final float TEXT_L = 25;
}
