package com.torberex.gma.client.controllers.functioncalls.cordova;

import android.content.Context;

import com.torberex.gma.cordova.EmbeddedCordovaPlugin;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.monitor.ConnectivityService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * This class manages the embedded Cordova plugins.
 *
 */
public class EmbeddedCordovaPlugins {
    /**
     * Shared static state, rebuilt on each call to lookForEmbeddedCordovaPlugins.
     */
    private static final List<String> CORDOVA_PLUGINS_CONFIG_FILES = new ArrayList<>();
    private static final List<EmbeddedCordovaPlugin> CORDOVA_PLUGINS = new ArrayList<>();


    /**
     * Loads the Cordova plugins configuration resources.
     *
     * @param context The application context.
     */
    public static void lookForEmbeddedCordovaPlugins(Context context) {
        Log.v("public void lookForEmbeddedCordovaPlugins(context='", context, "')");

        // Clearing first makes a repeated call replace the lists instead of appending duplicates.
        CORDOVA_PLUGINS_CONFIG_FILES.clear();
        CORDOVA_PLUGINS.clear();

        // Add the Scaffold Cordova Plugins
        CORDOVA_PLUGINS_CONFIG_FILES.add("scaffold_cordova_plugins");

        // Scaffold plugins are always read first. The embedded list is added only in QA mode, so
        // on a name clash the first-match lookup returns the scaffold entry.
        if (ConnectivityService.getInstance().isQAEnabled()){
            CORDOVA_PLUGINS_CONFIG_FILES.add("embedded_cordova_plugins");
        }

        for (String resName: CORDOVA_PLUGINS_CONFIG_FILES){
            int rawResId = ActivityHelper.getIdentifier(context, resName, "raw");

            // An identifier of zero or below is treated as a missing resource and logged.
            if (rawResId > 0) {
                InputStream inputStream = context.getResources().openRawResource(rawResId);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line;

                // A failure stops reading the rest of this file only. Plugins already added from
                // it are kept, and the next file is still read.
                try {
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    JSONArray jsonArray = new JSONArray(builder.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        EmbeddedCordovaPlugin plugin =
                                EmbeddedCordovaPlugin.fromJson(jsonArray.getJSONObject(i));
                        CORDOVA_PLUGINS.add(plugin);
                    }
                } catch (Exception e) {
                    Log.e("[CLIENT][CONTROLLER] Raised exception when reading cordova plugins JSON file: ", e);
                }
            } else {
                Log.e("[CLIENT][CONTROLLER] Couldn't load cordova plugins JSON file");
            }
        }
    }


    /**
     * Gets the EmbeddedCordovaPlugin matching the featureName provided.
     *
     * @param featureName featureName to be used to search the plugin.
     * @return The EmbeddedCordovaPlugin object, or null if none could be found.
     */
    public static EmbeddedCordovaPlugin getCordovaPluginFromName(String featureName) {
        Log.v("public EmbeddedCordovaPlugins getCordovaPluginFromName(featureName='", featureName, "')");

        return getCordovaPluginFromName(featureName, CORDOVA_PLUGINS);
    }

    /**
     * Gets the EmbeddedCordovaPlugin of the given list matching the featureName provided.
     *
     * @param featureName featureName to be used to search the plugin.
     * @return The EmbeddedCordovaPlugin object, or null if none could be found.
     */
    public static EmbeddedCordovaPlugin getCordovaPluginFromName(String featureName,
                                                                 List<EmbeddedCordovaPlugin> plugins) {
        Log.v("public EmbeddedCordovaPlugins getCordovaPluginFromName(featureName='", featureName, "')");

        // Returns the first plugin in list order whose feature name, id or name equals
        // featureName, ignoring case. A null featureName never matches, so the result is null.
        for (EmbeddedCordovaPlugin plugin: plugins) {
            if ((plugin.getFeatureName() != null && plugin.getFeatureName().equalsIgnoreCase(featureName))
                    || (plugin.getId() != null && plugin.getId().equalsIgnoreCase(featureName))
                    || (plugin.getName() != null && plugin.getName().equalsIgnoreCase(featureName))) {
                return plugin;
            }
        }

        return null;
    }

    /**
     * Gets the list of Plugins installed.
     *
     * @return the list of loaded cordova plugins.
     */
    static List<String> listNames() {
        return listNames(CORDOVA_PLUGINS);
    }

    public static List<String> listNames(List<EmbeddedCordovaPlugin> plugins) {
        List<String> names = new ArrayList<>();

        // Each plugin is listed under its feature name, else its id, else its name. Plugins with
        // none of these are left out, and duplicates are kept.
        for (EmbeddedCordovaPlugin plugin: plugins) {
            String name = plugin.getFeatureName();
            if (name == null) {
                name = plugin.getId();
            }
            if (name == null) {
                name = plugin.getName();
            }
            if (name != null) {
                names.add(name);
            }
        }

        return names;
    }
}
