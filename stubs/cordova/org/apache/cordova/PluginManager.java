/*
 * Stand-in (stubs/): part of the small replacement of the modified Cordova that the app is written against
 * (no registry serves it), written from the app's callers. Holds the plugins of a function call by service
 * name, runs their actions and forwards the lifecycle to them.
 */
package org.apache.cordova;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private final Map<String, CordovaPlugin> mPlugins = new LinkedHashMap<>();
    private ICordovaFunctionCall mFunctionCall;

    public PluginManager(ICordovaFunctionCall functionCall, CordovaInterfaceImpl cordovaInterface, List<PluginEntry> pluginEntries) {
        for (PluginEntry entry : pluginEntries) {
            mPlugins.put(entry.service, entry.plugin);
        }
        init(functionCall, cordovaInterface);
    }

    /**
     * Binds the plugins to a (new) function call, which then receives their results.
     */
    public void init(ICordovaFunctionCall functionCall, CordovaInterfaceImpl cordovaInterface) {
        mFunctionCall = functionCall;
        for (Map.Entry<String, CordovaPlugin> entry : mPlugins.entrySet()) {
            entry.getValue().privateInitialize(entry.getKey(), cordovaInterface, functionCall);
        }
    }

    /**
     * Runs the action of the plugin; an unknown plugin or action, or arguments that aren't a JSON array, end
     * the call with an error result.
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        final CallbackContext callbackContext = new CallbackContext(callbackId, mFunctionCall);
        final CordovaPlugin plugin = mPlugins.get(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION,
                    "Cordova plugin '" + service + "' not found"));
            return;
        }
        try {
            if (!plugin.execute(action, new JSONArray(rawArgs), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION,
                        "Invalid action '" + action + "' of cordova plugin '" + service + "'"));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }

    /**
     * @return the first non-null answer of a plugin, or null
     */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : mPlugins.values()) {
            final Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    public void onNewIntent(Intent intent) {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onStart() {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }
}
