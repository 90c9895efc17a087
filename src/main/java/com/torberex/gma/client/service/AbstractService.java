/*
 * Service that does not support binding, because onBind returns null, and that holds the
 * notification channel id and name constants.
 */
package com.torberex.gma.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torberex.gma.core.android.Log;

public class AbstractService extends Service {

    public final static String CHANNEL_NAME = "GMA Service Notifications";

    public final static String CHANNEL_ID = "GMA_SERVICE_CHANNEL";

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("public IBinder onBind(intent='", intent, "')");
		return null;
	}
}
