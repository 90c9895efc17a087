/*
 * Returns the messages of pending Cordova plugin results as one JSON array string, either for all
 * callbacks or, given one argument, for the callback identifier made from its string value.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.CordovaManager;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;

import java.util.List;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Get all pending plugin results
 *
 */
public class Getallcallbackdata extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args, "')");

        if (args.length > 1) throwIllegalArgumentException(Arg.NO, Arg.ONE);

        CordovaManager cordovaManager =
                ((AbstractClientActivity) getCurrentActivity()).getCurrentApplication()
                .getCordovaManager();
        List<PluginResult> results;
        if (args.length == 0) {
            results = cordovaManager.getAllPluginResults();
        } else {
            results = cordovaManager.getPluginResultsForIdentifier(String.valueOf(args[0]));
        }

        JSONArray pluginsResults = new JSONArray();
        if (!results.isEmpty()) {
            for (PluginResult result : results) {
                // Results with NO_RESULT status contribute nothing to the array.
                if (result.getStatus() != PluginResult.Status.NO_RESULT.ordinal()) {
                    String pluginMsg;
                    // Message types 1 and 5 are read through getStrMessage, every other type
                    // through getMessage.
                    if (result.getMessageType() != 1 && result.getMessageType() != 5) {
                        pluginMsg = result.getMessage();
                    } else {
                        pluginMsg = result.getStrMessage();
                    }
                    if (result.getStatus() == PluginResult.Status.OK.ordinal()) {
                        if (pluginMsg != null && !pluginMsg.isEmpty()) {
                            try {
                                // OK messages that parse as a JSON object go in as objects and
                                // others as plain strings, so messages {"a":1} and abc give
                                // [{"a":1},"abc"]; null or empty messages are dropped.
                                JSONObject json = new JSONObject(pluginMsg);
                                pluginsResults.put(json);
                            } catch (JSONException e) {
                                pluginsResults.put(pluginMsg);
                            }
                        }
                    } else {
                        // The first non-OK result raises an error with its message and ends the
                        // call, so no array is returned even if earlier results were OK.
                        raiseError(pluginMsg);
                        return;
                    }
                }
            }
        }
        returnValues(pluginsResults.toString());
    }
}
