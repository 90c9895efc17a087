/*
 * Passes each received broadcast to the notification helper, labelled with the
 * deleted-notification action name and "deleted".
 */
package com.torberex.gma.client.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NotificationHelper;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.v("public void onReceive(context='", context,
                "', intent='", intent, "')");
		NotificationHelper.checkNotificationInteraction(context, intent, "NOTIFICATION_DELETED_ACTION", "deleted");
	}
}
