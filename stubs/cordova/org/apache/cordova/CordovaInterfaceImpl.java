/*
 * Stand-in (stubs/): part of the small replacement of the modified Cordova that the app is written against
 * (no registry serves it), written from the app's callers. What a plugin asks of its host: the activity, an
 * activity started for a result (which comes back to the plugin waiting for it) and permissions (whose
 * answer comes back to the plugin that asked), all through the function call.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import org.json.JSONException;

public class CordovaInterfaceImpl {

    private final ICordovaFunctionCall mFunctionCall;
    private final SparseArray<CordovaPlugin> mPermissionRequesters = new SparseArray<>();
    private int mActivityResultRequestCode = -1;
    /** The plugin waiting for an activity result, or null. */
    public CordovaPlugin activityResultCallback;

    public CordovaInterfaceImpl(ICordovaFunctionCall functionCall) {
        mFunctionCall = functionCall;
    }

    /**
     * Nothing to restore: no state of the plugins is saved.
     */
    public void onCordovaInit(PluginManager pluginManager) {
    }

    public Activity getActivity() {
        return mFunctionCall.getCurrentActivity();
    }

    public void setActivityResultRequestCode(int requestCode) {
        mActivityResultRequestCode = requestCode;
    }

    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        activityResultCallback = plugin;
        mActivityResultRequestCode = requestCode;
        mFunctionCall.startActivityForResult(intent, requestCode);
    }

    /**
     * @return true when a plugin was waiting for this result
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        final CordovaPlugin callback = activityResultCallback;
        if (callback == null || requestCode != mActivityResultRequestCode) {
            return false;
        }
        activityResultCallback = null;
        mActivityResultRequestCode = -1;
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        mPermissionRequesters.put(requestCode, plugin);
        mFunctionCall.requestPermissions(permissions, requestCode, this);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        final CordovaPlugin plugin = mPermissionRequesters.get(requestCode);
        if (plugin != null) {
            mPermissionRequesters.remove(requestCode);
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
