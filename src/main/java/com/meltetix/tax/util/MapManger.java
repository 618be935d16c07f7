/*
 * Creates one shared BMapManager on the first call and initializes it with strKey and a listener,
 * showing a long toast when init returns false. The listener turns network codes 2 and 3 into
 * toasts. Permission code 300 produces a toast and clears m_bKeyRight.
 */
package com.meltetix.tax.util;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
 */
public class MapManger {
	public static BMapManager mBMapManager = null;
	// 授权Key
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	
	/**
	 * m_bKeyRight starts true, and nothing here sets it back after the listener clears it.
	 */
	public static boolean m_bKeyRight = true;	// 授权Key正确，验证通过

	public static void initEngineManager(Context context) {
		// Later calls reuse the existing manager but still call init again.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		
		if (!mBMapManager.init(strKey,new MyGeneralListener(context))) {
			Toast.makeText(context, 
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}
	
	public static class MyGeneralListener implements MKGeneralListener {
		public Context context;
		
		public MyGeneralListener(Context context){
			this.context = context;
		}
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Toast.makeText(context, "您的网络出错啦！",Toast.LENGTH_LONG).show();
			}
			else if (iError == 3) {
				Toast.makeText(context, "输入正确的检索条件！",Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				//授权Key错误：
				Toast.makeText(context, 
						"请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
				m_bKeyRight = false;
			}
		}
	}
}
