/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi): the map engine is not rebuilt. init
 * accepts any key and reports nothing to the listener.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
