/*
 * Returns as a JSON array string the names of plugins found in external jar and apk archives,
 * followed by the names of embedded plugins.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.cordova.EmbeddedCordovaPlugin;
import com.torberex.gma.core.android.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * Function that returns the list of all plugins available in the project.
 *
 */
public class ListPlugins extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args, "')");

        if (args.length != 0) throwIllegalArgumentException(Arg.NO);

        List<String> pluginNames = new ArrayList<>();

        String dexPath = CordovaClassLoader.constructDexPath(getCurrentActivity());
        // With no archives the scan is skipped; if the scan throws, no external names are added
        // and only embedded names remain.
        if (!dexPath.isEmpty()) {
            try {
                List<EmbeddedCordovaPlugin> externalPlugins =
                        CordovaClassLoader.searchExternalCordovaPlugin(dexPath);
                pluginNames.addAll(EmbeddedCordovaPlugins.listNames(externalPlugins));


            } catch (IOException | JSONException ignore) {}
        }

        // Names are not deduplicated, so a plugin present both externally and embedded appears
        // twice.
        pluginNames.addAll(EmbeddedCordovaPlugins.listNames());

        JSONArray pluginsArray = new JSONArray(pluginNames);
        returnValues(pluginsArray.toString());
    }
}
