/*
 * Watches CONNECTIVITY_ACTION broadcasts while listening and tracks whether a connection exists.
 * When the state goes from disconnected to connected, it sends each registered handler a message
 * whose what is the value given at registration. startListening reads the current state first, so
 * the first broadcast is compared with the real state. The handler map has its own lock, separate
 * from the one used by startListening and stopListening.
 */
package com.meltetix.tax.util;

import java.util.HashMap;
import java.util.Map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * Listens for changes of the network connection and, when the network comes back, sends each
 * registered handler its message, so the screens reload their first page.
 */
public class NetworkConnectivityListener {
	private final Map<Handler, Integer> handlers = new HashMap<Handler, Integer>();
	private Context context;
	private boolean listening;
	/**
	 * Last known state. It is set from the active network in startListening and from each
	 * broadcast after that.
	 */
	private boolean connected = true;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// A broadcast without EXTRA_NO_CONNECTIVITY counts as connected.
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			boolean wasConnected = connected;
			connected = !noConnectivity;
			// Only the change from disconnected to connected notifies. Repeated connected
			// broadcasts do not, so each screen reloads once per reconnection.
			if (connected && !wasConnected) {
				synchronized (handlers) {
					for (Map.Entry<Handler, Integer> e : handlers.entrySet()) {
						// Each handler receives a new Message carrying its own what, and the
						// message is delivered on that handler's thread.
						Message.obtain(e.getKey(), e.getValue()).sendToTarget();
					}
				}
			}
		}
	};

	public NetworkConnectivityListener() {
	}

	/**
	 * Calls made while already listening are ignored. The context is kept so stopListening can
	 * unregister the receiver.
	 */
	public synchronized void startListening(Context context) {
		if (!listening) {
			this.context = context;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			connected = info != null && info.isConnected();
			context.registerReceiver(receiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			listening = true;
		}
	}

	public synchronized void stopListening() {
		if (listening) {
			context.unregisterReceiver(receiver);
			context = null;
			listening = false;
		}
	}

	public void registerHandler(Handler target, int what) {
		synchronized (handlers) {
			// Holds one entry per handler, so registering the same handler again replaces its
			// what.
			handlers.put(target, what);
		}
	}

	public void unregisterHandler(Handler target) {
		synchronized (handlers) {
			handlers.remove(target);
		}
	}
}
