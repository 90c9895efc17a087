/*
 * Receives Firebase messages and shows a notification for each data payload. It stores the
 * payload, with the notification id, in the settings database as a MESSAGE push. It then sends the
 * in-app broadcast and records a NOTIFICATION_PUSHED native action event. Any exception along the
 * way opens MessagePopupActivity with the error text instead. Token changes go to the parent
 * class.
 */
package com.torberex.gma.client.fcm;

import android.content.Intent;

import com.torberex.gma.client.MessagePopupActivity;
import com.torberex.gma.client.ur.URNativeAction;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NativeActionHelper;
import com.torberex.gma.core.helpers.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class FcmMessageListenerService extends InstanceIDTokenListenerService {

    @Override
    public void onNewToken(String token) {
        // The parent class handles the new token; this method only logs afterwards.
        super.onNewToken(token);
        Log.v("public void onNewToken(token='", token, "')");
    }

    @Override
    public void onMessageReceived(final RemoteMessage rm) {
        Log.v("public void onMessageReceived(remoteMessage='", rm, "')");
        final String from = rm.getFrom();
        final Map<String, String> map = rm.getData();
        Log.d("[CLIENT][FCM] FCM from: " + from);
        Log.d("[CLIENT][FCM] FCM data: " + map);

        try {
            // Copy data to a JSON object
            final JSONObject data = new JSONObject(map);

            // Build the notification and keep its id in the payload
            final String id = NotificationHelper.buildNotification(this, data);
            // The id is added after the notification is built, so the notification sees the
            // payload without it, while the stored JSON carries it.
            data.put("id", id);

            final String json = data.toString();
            Log.d("[CLIENT][FCM] FCM data to JSON string: " + json);

            // MESSAGE's ordinal, 0, is stored as push_type. FCMUtils.cursorToNotif reads 0 back as
            // MESSAGE, and removeAllPush deletes only type 0 rows. Storing before the broadcast
            // means listeners find the row.
            FCMUtils.storePushNotification(this, FcmNotification.Type.MESSAGE.ordinal(), json, from);
            FCMUtils.sendNotificationBroadcast(this);
            NativeActionHelper.addNativeActionEvent(this, URNativeAction.NOTIFICATION_PUSHED.getName());

        } catch (Exception e) {
            final Intent myIntent = new Intent(getApplicationContext(), MessagePopupActivity.class);
            myIntent.putExtra("TITLE", getApplicationContext().getString(R.string.error));
            myIntent.putExtra("MESSAGE", "Error while creating" + " notification: " + e);
            // NEW_TASK is needed because the activity is started from a service context, not from
            // an activity.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent);
        }
    }

}
