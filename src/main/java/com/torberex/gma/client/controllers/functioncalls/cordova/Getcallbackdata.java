/*
 * Consumes one pending Cordova plugin result, taken from whichever callback the pending map's
 * iterator yields first, and returns its message together with that callback identifier. When
 * nothing usable is found it returns no values.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.CordovaManager;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.PluginResult;

/**
 * Takes the first plugin result from the pending data and returns its message together
 * with its callback identifier.
 *
 */
public class Getcallbackdata extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args, "')");

        if (args.length != 0) throwIllegalArgumentException(Arg.NO);

        CordovaManager cordovaManager =
                ((AbstractClientActivity) getCurrentActivity()).getCurrentApplication()
                .getCordovaManager();
        Map<String, List<PluginResult>> pendingData = cordovaManager.getPendingData();

        Iterator<Map.Entry<String, List<PluginResult>>> iterator = pendingData.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, List<PluginResult>> entry = iterator.next();
            List<PluginResult> results = entry.getValue();
            // The result is removed from the shared pending list, so a following call sees the
            // next one.
            PluginResult pluginResult = results.remove(0);
            if (pluginResult != null) {
                // An identifier whose list is now empty is dropped from the map, so the iterator
                // does not yield it again.
                if (results.size() == 0) {
                    pendingData.remove(entry.getKey());
                }

                // A NO_RESULT result is still consumed but falls through to the empty return.
                if (pluginResult.getStatus() != PluginResult.Status.NO_RESULT.ordinal()) {
                    String pluginMsg;
                    if (pluginResult.getMessageType() != 1 && pluginResult.getMessageType() != 5) {
                        pluginMsg = pluginResult.getMessage();
                    } else {
                        pluginMsg = pluginResult.getStrMessage();
                    }
                    // OK returns the message plus identifier; any other status raises an error
                    // with the message instead.
                    if (pluginResult.getStatus() == PluginResult.Status.OK.ordinal()) {
                        returnValues(pluginMsg, entry.getKey());
                        return;
                    } else {
                        raiseError(pluginMsg);
                        return;
                    }
                }
            }
        }

        returnValues();
    }
}
