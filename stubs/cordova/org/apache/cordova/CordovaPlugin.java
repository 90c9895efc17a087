/*
 * Stand-in (stubs/): part of the small replacement of the modified Cordova that the app is written against
 * (no registry serves it), written from the app's callers. The base of the plugins: execute runs an action,
 * the other methods are the lifecycle hooks that PluginManager and CordovaInterfaceImpl forward.
 */
package org.apache.cordova;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaInterfaceImpl cordova;
    protected ICordovaFunctionCall functionCall;
    protected String serviceName;

    public CordovaPlugin() {
    }

    void privateInitialize(String serviceName, CordovaInterfaceImpl cordova, ICordovaFunctionCall functionCall) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.functionCall = functionCall;
    }

    /**
     * @return false when the action is unknown
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * @return a non-null value to stop the message there
     */
    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }
}
