/*
 * Stand-in (stubs/): part of the small replacement of the modified Cordova that the app is written against
 * (no registry serves it), written from the app's callers. Hands a plugin's results for one call to the
 * function call (ICordovaFunctionCall.sendPluginResult); after a result without keep-callback the call is
 * finished and later results are dropped.
 */
package org.apache.cordova;

public class CallbackContext {

    private final String mCallbackId;
    private final ICordovaFunctionCall mFunctionCall;
    private boolean mFinished;

    public CallbackContext(String callbackId, ICordovaFunctionCall functionCall) {
        mCallbackId = callbackId;
        mFunctionCall = functionCall;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = !pluginResult.getKeepCallback();
        }
        mFunctionCall.sendPluginResult(pluginResult, mCallbackId);
    }
}
