/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi), which the served SDK no longer has: the
 * callback that BMapManager.init takes.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
