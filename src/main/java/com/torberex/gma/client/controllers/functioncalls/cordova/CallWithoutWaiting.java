/*
 * Starts a Cordova plugin action without waiting for its outcome: the caller immediately receives
 * the call's named identifier, and each later plugin result is stored under that identifier in the
 * application's Cordova manager before the application is told to process events.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import org.apache.cordova.PluginResult;

public class CallWithoutWaiting extends Call {
	@Override
	public void invoke(Object[] args) throws RuntimeException {
		Log.v("public void invoke(args='", args, "')");
		initArgs(args);
		processCall();
	}

  @Override
  public void exec() {
    // Returned before the plugin runs, so the caller holds the identifier before any result is
    // stored under it.
    returnValues(getNamedIdentifier());
    super.exec();
  }

	@Override
	public void sendPluginResult(PluginResult pluginResult, String callbackId) {
	  Log.v("public void sendPluginResult(pluginResult='", pluginResult, "', callbackId='", callbackId, "')");
		Log.v("Got plugin result: ", pluginResult.getMessage(), " callbackId: ", callbackId);
    Application application = ((AbstractClientActivity)getCurrentActivity()).getCurrentApplication();
    application.getCordovaManager().addPluginResult(getCurrentActivity(), getNamedIdentifier(), pluginResult);
    application.notifyProcessEvents();
	}
}
