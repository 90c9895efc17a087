/*
 * Stand-in (stubs/): part of the small replacement of the modified Cordova that the app is written against
 * (no registry serves it), written from the app's callers. A plugin instance and the service name it answers.
 */
package org.apache.cordova;

public class PluginEntry {

    public final String service;
    public final CordovaPlugin plugin;

    public PluginEntry(String service, CordovaPlugin plugin) {
        this.service = service;
        this.plugin = plugin;
    }
}
