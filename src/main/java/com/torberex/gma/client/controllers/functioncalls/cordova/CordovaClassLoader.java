/*
 * Builds a class loader over the jar and apk files in the app's public root path and lets Cordova
 * plugins be loaded by feature name. constructDexPath gathers the archive paths, the constructor
 * scans them for JSON plugin lists through searchExternalCordovaPlugin, and loadClass consults the
 * resulting map before delegating to PathClassLoader. The static scan is also used on its own to
 * list plugins without creating a loader.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import android.content.Context;

import com.torberex.gma.cordova.EmbeddedCordovaPlugin;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.helpers.ZipHelper;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaClassLoader extends PathClassLoader {
    /**
     * Maps each plugin feature name to its Android package string; filled once in the constructor,
     * and when two plugins share a feature name the one scanned later replaces the earlier.
     */
    private final HashMap<String, String> CORDOVA_PLUGINS = new HashMap<>();

    public CordovaClassLoader(String dexPath, ClassLoader parent) throws JSONException, IOException {
        super(dexPath, parent);
        initCordovaPlugin(dexPath);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // A feature name from a plugin list is swapped for its package string; any other name,
        // including ordinary class names, passes through unchanged.
        String moduleName = getFullName(name);
        if (moduleName == null)
            moduleName = name;

        return super.loadClass(moduleName, false);
    }

    private String getFullName(String featureName) {
        return CORDOVA_PLUGINS.get(featureName);
    }

    private void initCordovaPlugin(String dexPath) throws JSONException, IOException {
        for (EmbeddedCordovaPlugin plugin : searchExternalCordovaPlugin(dexPath)) {
            CORDOVA_PLUGINS.put(plugin.getFeatureName(), plugin.getAndroidPackage());
        }
    }

    public static String constructDexPath(Context context) {
        File directory = new File(Path.getPublicRootPath(context));
        List<String> filePaths = new ArrayList<>();

        File[] files = directory.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && (file.getName().endsWith(".jar") || file.getName().endsWith(".apk"))) {
                filePaths.add(file.getAbsolutePath());
            }
        }

        // With no matching files the result is an empty string, which callers check before
        // scanning.
        return String.join(File.pathSeparator, filePaths);
    }

    public static List<EmbeddedCordovaPlugin> searchExternalCordovaPlugin(
            String dexPath) throws IOException, JSONException {
        List<EmbeddedCordovaPlugin> plugins = new ArrayList<>();
        // Splits on colon, the path separator used by constructDexPath on Android.
        for (String apkPath : dexPath.split(":")) {
            // A file that is not a zip archive is skipped by the ZipException handler below; other
            // I/O failures propagate and abort the whole scan.
            try (ZipFile zipFile = new ZipFile(apkPath)) {
                List<ZipEntry> jsonZipEntries = ZipHelper.searchInZip(zipFile, ".json");
                for (ZipEntry jsonEntry : jsonZipEntries) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(jsonEntry)));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    JSONArray jsonArray;
                    try {
                        // Only JSON entries whose whole content parses as an array are treated as
                        // plugin lists; other JSON files are skipped.
                        jsonArray = new JSONArray(builder.toString());
                    } catch (JSONException ignore) {
                        // Not a plugin list, continue
                        continue;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element that fromJson rejects is dropped alone, so one bad entry
                        // does not discard the rest of the list.
                        try {
                            EmbeddedCordovaPlugin plugin =
                                    EmbeddedCordovaPlugin.fromJson(jsonArray.getJSONObject(i));
                            plugins.add(plugin);
                        } catch (JSONException ignore) {
                            // Not a cordova plugin, continue
                        }
                    }
                }
            } catch (ZipException ignore) {
                // Not a zip file, continue.
            }
        }

        return plugins;
    }
}
