/*
 * Redirects each received broadcast to FcmMessageListenerService in the same package. It starts
 * the service through WakefulBroadcastReceiver so the device stays awake while the service starts.
 * Ordered broadcasts are also marked as handled with RESULT_OK.
 */
package com.torberex.gma.client.fcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.torberex.gma.core.android.Log;

/**
 * 
 * Forwards received intents to FcmMessageListenerService as a wakeful service.
 * 
 *
 */
public class FcmBroadcastReceiver extends BroadcastReceiver {
	public FcmBroadcastReceiver() {
		Log.v("public FcmBroadcastReceiver()");
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.v("public void onReceive(context='", context, "', intent='", intent, "')");

		final ComponentName fcmMessageListenerService = new ComponentName(context.getPackageName(), FcmMessageListenerService.class.getName());
		// setComponent changes the received intent itself, so its extras reach the service
		// unchanged.
		WakefulBroadcastReceiver.startWakefulService(context, intent.setComponent(fcmMessageListenerService));

		// A result code only carries meaning for ordered broadcasts, hence the check.
		if (isOrderedBroadcast()) {
			setResultCode(Activity.RESULT_OK);
		}	
	}
}
