/*
 * Returns the last-notification-interactions string stored in the default shared preferences and
 * removes it, so a stored value is delivered once; when nothing is stored the call returns null.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;

public class GetLastNotificationInteractions extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='",args,"')");

        if (args.length != 0) {
            throwIllegalArgumentException(Arg.ONE, Arg.MORE);
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getCurrentActivity());
        // A missing key reads as "", which the check below treats as nothing stored.
        final String lastNotificationInteractions = prefs.getString("LAST_NOTIFICATION_INTERACTIONS","");

        //NULL must be return if lastNotificationInteractions is empty
        if (lastNotificationInteractions.isEmpty()){
            returnValues((Object)null);
        } else {
            // apply() changes the in-memory preferences at once and writes to disk in the
            // background, so the key is already gone before the value is returned.
            prefs.edit().remove("LAST_NOTIFICATION_INTERACTIONS").apply();
            returnValues(lastNotificationInteractions);
        }
    }
}
