/*
 * An Android service that, once started, runs a background thread looping on a fixed sleep
 * interval until the service is destroyed. Bound clients get a binder that returns the service
 * object itself. Starting the service creates the worker, and onDestroy clears the worker's loop
 * flag, which the worker checks once per interval. A static helper asks the activity manager
 * whether a service with a given class name is running.
 */
package com.jalvenor.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;

import java.util.ArrayList;

public class UpdateService extends Service {

	public static final String UPDATE_ACTION = "com.ptsclient.update";
	public static final String UPDATESERVICE_PACKAGENAME = "com.ptsclient.service.UpdateService";

	private WorkerThreadProc mWorkerThread;
	private ServiceBinder sBinder = new ServiceBinder();

	public UpdateService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.sBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false tells Android not to call onRebind when clients bind again later.
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start command builds a worker with an interval of 1 * 120 * 1000 = 120000 ms, so
		// the loop flag is checked every two minutes.
		mWorkerThread = new WorkerThreadProc(this, 1 * 120 * 1000);
		mWorkerThread.start();
	}

	@Override
	public void onDestroy() {
		// Only clears the loop flag; the worker exits after its current sleep ends, up to one full
		// interval later. A service that was only bound never started a worker.
		if (mWorkerThread != null) {
			mWorkerThread.setRunning(false);
		}
	}

	/**
	 * 后台线程，按请求间隔循环休眠，直到停止运行
	 */
	public class WorkerThreadProc extends Thread implements FSHttpResponseDelegate {

		private Context mContext;
		private boolean mRun = true;
		private int mRequestInterval = 120 * 1000;

		public WorkerThreadProc(Context context, int interval) {
			this.mContext = context;
			this.mRequestInterval = interval;
		}

		public void setRequestInterval(int interval) {
			this.mRequestInterval = interval;
		}

		public void setRunning(Boolean running) {
			mRun = running.booleanValue();
		}

		public void run() {
			while (mRun) {
				try {
					sleep(mRequestInterval);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void requestSuccess(FSHttpResponse response, String method) {
		 
		}

		@Override
		public void requestFail(FSHttpResponse response, String method) {
		 
		}
	}

	public class ServiceBinder extends Binder {

		/**
		 * Clients in the same process cast the IBinder from onBind to this class and call
		 * getService to reach the running service object directly.
		 */
		public UpdateService getService() {
			return UpdateService.this;
		}
	}

	public static boolean isServiceWorked(Context context, String packagename) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 services the system reports are checked. A match is on the fully
		// qualified class name, compared exactly with equals.
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals(packagename)) {
				return true;
			}
		}
		return false;
	}
}
