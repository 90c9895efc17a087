/*
 * Forwards a broadcast to the running UR activity as a native action. The intent's action string
 * is mapped to a native-action enum value, sent to the activity's UR application if it maps, and
 * its pending event is then removed either way.
 */
package com.torberex.gma.client.nativeactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.client.ur.URNativeAction;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NativeActionHelper;

public class NativeActionsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("public void onReceive(context='", context,
                "', intent='", intent, "')");

        // This cast requires the context to be a GeneroURActivity; any other context throws
        // ClassCastException before anything is sent.
        GeneroURActivity activity = (GeneroURActivity) context;
        final String action = intent.getAction();
        final URNativeAction nativeAction = NativeActionHelper
                .getURNativeActionFromValue(action);
        if (nativeAction != null) {
            activity.getURApplication().sendNativeAction(nativeAction);
        } else {
            Log.e("Enum not found for action: " + action);
        }
        // This runs on both branches, so an action that does not map is still cleared.
        NativeActionHelper.removeNativeActionEvent(context, action);
    }
}
