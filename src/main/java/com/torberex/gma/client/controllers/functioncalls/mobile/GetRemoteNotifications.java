/*
 * Converts the notifications that FCMUtils.getAllPush gives for the current activity into a JSON
 * array, one toJson object per notification, then asks FCMUtils to remove them all. Arguments are
 * ignored; passing any only logs a deprecation notice.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.client.fcm.FcmNotification;
import com.torberex.gma.core.android.Log;

import java.util.LinkedList;

import org.json.JSONArray;

public class GetRemoteNotifications extends AbstractFunctionCall {
    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='",args,"')");

        if (args.length >= 1) {
            Log.d("[CLIENT][CONTROLLER] <sender-id> is deprecated. You don't need to use it anymore. Call getRemoteNotifications without any arguments.");
        }

        final LinkedList<FcmNotification> notifications = FCMUtils.getAllPush(getCurrentActivity());
        final JSONArray notificationsJson = new JSONArray();
        for (FcmNotification notification : notifications) {
            notificationsJson.put(notification.toJson());
        }

        // Removal happens after the array is fully built; an empty list still returns an empty
        // JSON array.
        FCMUtils.removeAllPush(getCurrentActivity());

        returnValues(notificationsJson);
    }
}
