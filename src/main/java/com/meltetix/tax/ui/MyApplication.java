/*
 * Keeps app-wide static state and sets up the offline cache folders. Two seconds after startup, a
 * main-thread message creates an "szds" folder on external storage with the three cache
 * subfolders. Until that message runs, file_db, file_zsk and file_fgk are null. A network
 * connectivity listener starts with the application and is stopped in onTerminate.
 */
package com.meltetix.tax.ui;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.meltetix.tax.util.NetworkConnectivityListener;

import java.io.File;

public class MyApplication extends Application {
	public static final String DB_DIR = "db_dir";
	public static final String ZSK_DIR = "zsk_dir";
	public static final String FGK_DIR = "fgk_dir";
	public static File file_db, file_zsk, file_fgk;
	public static int unreadCount = 0;// 未读信息数量
	public static String deviceId;
	public static String swglm = "";
	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static MyApplication maxApplication;// 全局静态变量
	private NetworkConnectivityListener mNetChangeReceiver;

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 创建离线缓存目录
				if (file_db == null) {
					File dataFile = new File(new StringBuilder(Environment
							.getExternalStorageDirectory().getAbsolutePath()).append(
							File.separator).append("szds").toString());
					dataFile.mkdir();
					file_db = new File(dataFile, DB_DIR);
					file_db.mkdir();
				}
				if (file_zsk == null) {
					File dataFile = new File(new StringBuilder(Environment
							.getExternalStorageDirectory().getAbsolutePath()).append(
							File.separator).append("szds").toString());
					dataFile.mkdir();
					file_zsk = new File(dataFile, ZSK_DIR);
					file_zsk.mkdir();
				}
				if (file_fgk == null) {
					File dataFile = new File(new StringBuilder(Environment
							.getExternalStorageDirectory().getAbsolutePath()).append(
							File.separator).append("szds").toString());
					dataFile.mkdir();
					file_fgk = new File(dataFile, FGK_DIR);
					file_fgk.mkdir();
				}
				break;

			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		maxApplication = this;
		// Delayed by 2000 ms on the main thread, so readers of the cache folders within the first
		// two seconds find null fields.
		handler.sendEmptyMessageDelayed(1, 2000);
		// 网络监听广播
		mNetChangeReceiver = new NetworkConnectivityListener();
		mNetChangeReceiver.startListening(MyApplication.this);
	}

	public static MyApplication getInstance() {
		return maxApplication;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		mNetChangeReceiver.stopListening();
	}

	public NetworkConnectivityListener getNetworkListener() {
		return mNetChangeReceiver;
	}
}
