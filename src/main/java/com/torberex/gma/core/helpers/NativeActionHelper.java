/*
 * Keeps the enabled event names as boolean flags in the default shared preferences and fires each
 * event as a broadcast limited to this app's package. Adding an event stores its flag and
 * broadcasts it at once only while the app is in the foreground; otherwise the stored flag lets
 * shouldSendNativeAction report it later. getURNativeActionFromValue maps a name to the
 * URNativeAction constant with that name, or returns null.
 */
package com.torberex.gma.core.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torberex.gma.client.ur.URNativeAction;
import com.torberex.gma.core.android.Log;

public class NativeActionHelper {

    public static boolean shouldSendNativeAction(Context context, String eventName) {
        Log.v("public boolean shouldSendNativeAction(context='", context, "', name='", eventName, "')");
        // An event name that was never stored reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(eventName, false);
    }

    public static void modifyNativeActionEvent(Context context, String eventName, boolean isEnabled) {
        Log.v("public void modifyNativeActionEvent(context='", context, "', name='", eventName, "', trigger='", isEnabled, "')");
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (isEnabled) {
            prefs.putBoolean(eventName, true);
        } else {
            // Disabling removes the key instead of writing false, so the stored flags hold only
            // enabled events.
            prefs.remove(eventName);
        }

        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // following read sees the new value.
        prefs.apply();
    }

    public static void addNativeActionEvent(Context context, String eventName) {
        Log.v("public void addNativeActionEvent(context='", context, "', name='", eventName, "')");
        modifyNativeActionEvent(context, eventName, true);

        if (ActivityHelper.isForeground(context)) {
            callNativeActionBroadcast(context, eventName);
        }
    }

    public static void callNativeActionBroadcast(Context context, String eventName) {
        Log.v("public void callNativeActionBroadcast(context='", context, "', name='", eventName, "')");
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent for the same action before the
        // new one is created and sent.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        try {
            PendingIntent.getBroadcast(context, 0, new Intent(eventName).setPackage(context.getPackageName()), flag).send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is rethrown unchecked, so callers see a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static void removeNativeActionEvent(Context context, String eventName) {
        Log.v("public void removeNativeActionEvent(context='", context, "', name='", eventName, "')");
        modifyNativeActionEvent(context, eventName, false);
    }

    public static URNativeAction getURNativeActionFromValue(String action) {
        // The first constant whose name equals the action wins, and a null action matches none.
        for (URNativeAction nativeAction : URNativeAction.values()) {
            if (nativeAction.getName().equals(action)) {
                return nativeAction;
            }
        }

        return null;
    }
}
