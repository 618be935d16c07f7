/*
 * Broadcast receiver whose onReceive handler performs no work, so every intent delivered to it is
 * dropped without effect.
 */
package com.jalvenor.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
	
    private static final String TAG = UpdateBroadcastReceiver.class.getSimpleName();
    
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
