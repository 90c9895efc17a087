package com.torberex.gma.client.fcm;

import android.content.Context;

import com.torberex.gma.core.android.Log;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives FCM token rotations and replaces the stored token of the already registered project, so
 * later pushes are tied to the new token.
 */
public class InstanceIDTokenListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(final String newToken) {
        super.onNewToken(newToken);

        Log.v("public void onNewToken()");
        Log.d("[CLIENT][FCM] FCM token needs to be refreshed");

        final Context context = this;

        // Get the project id of the stored FCM registration
        final String projectId = FCMUtils.getRegistration(context).getProjectId();

        // Test for null pointer and empty string,
        if (projectId != null && !projectId.isEmpty()) {

            // Remove old FCM token
            FCMUtils.removeProject(context, projectId);

            // Store new FCM token
            FCMUtils.storeProject(context, newToken, projectId);
            // The new token is also stored as a TOKEN-type push notification before the broadcast,
            // so receivers of the broadcast can read it as a pending notification.
            FCMUtils.storePushNotification(context, FcmNotification.Type.TOKEN.ordinal(), newToken, projectId);

            FCMUtils.sendNotificationBroadcast(context);

        } else {
            // Without a stored project id there is nothing to re-register, so the new token is
            // dropped and only logged.
            Log.d("[CLIENT][FCM] Project id got from FCM registration in the shared preferences is null or empty. This should never happen");
        }
    }
}
