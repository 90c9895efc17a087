/*
 * Runs one action of a Cordova plugin: invoke splits the arguments into plugin name, action and
 * JSON arguments, processCall finds or builds a PluginManager for that plugin, and exec hands the
 * action to it, with results coming back through sendPluginResult. A newly built manager is stored
 * under the plugin name in the application's Cordova manager, where later calls to the same plugin
 * find and reuse it, and its lifecycle then follows the activity's application state.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.FunctionCallController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ApplicationState;
import com.torberex.gma.extension.v1.OnApplicationStateChangedListener;

import java.io.IOException;
import java.util.Collections;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class Call extends AbstractCordovaFunctionCall {
  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");
    initArgs(args);
    processCall();
  }

  /**
   * Plugin name and action are required; each call draws a fresh id from the shared counter,
   * making the identifier given to the plugin distinct per call, e.g. "Camera-take:7.".
   */
  void initArgs(Object[] args) {
    if (args.length < 2) {
      throwIllegalArgumentException(Arg.TWO, Arg.MORE);
    }
    incrementCallId();
    setPluginName(String.valueOf(args[0]));
    setActionName(String.valueOf(args[1]));

    JSONArray jsArgs = new JSONArray();
    // Arguments after the second keep their order in the JSON array; with only two, the plugin
    // receives "[]".
    if (args.length > 2) {
      for (int i = 2 ; i < args.length ; ++i) {
        jsArgs.put(args[i]);
      }
    }
    setPluginArgs(jsArgs);
  }

  void processCall() {
    FunctionCallController fcc = (FunctionCallController) getFunctionCallController();

    // Verify if the plugin manager is already existing
    if (!isInitialized()) {
      // A manager already running for this plugin name is reused instead of instantiating the
      // plugin again.
      PluginManager pluginManager = fcc.getPluginManager(getPluginName());
      if (pluginManager == null) {
        PluginEntry entry;
        try {
          entry = fcc.getCordovaPlugin(getPluginName());
        }
        catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
          raiseError(e.getMessage());
          return;
        }

        // A plugin unknown to the controller is searched for in external APK code; an empty dex
        // path means none is available.
        if (entry == null) {
          String dexPath = CordovaClassLoader.constructDexPath(getCurrentActivity());
          if (dexPath.isEmpty()) {
            raiseError("Cordova plugin '" + getPluginName() + "' is not installed or found in external apks.");
            return;
          } else {
            CordovaClassLoader classloader;
            try {
              classloader = new CordovaClassLoader(dexPath, CordovaPlugin.class.getClassLoader());
            }
            catch (JSONException | IOException e) {
              raiseError("Error while trying to load '" + getPluginName() + "': "
                      + e.getMessage());
              return;
            }

            Class<?> cls;
            try {
              // The plugin name doubles as the fully qualified class name to load.
              cls = classloader.loadClass(getPluginName());
            }
            catch (ClassNotFoundException e) {
              raiseError("Cordova plugin '" + getPluginName() + "' doesn't exist");
              return;
            }

            CordovaPlugin plugin;
            try {
              plugin = (CordovaPlugin)cls.newInstance();
            }
            catch (IllegalAccessException | InstantiationException e) {
              raiseError("Cannot instantiate cordova plugin '" + getPluginName() + "'");
              return;
            }
            entry = new PluginEntry(getPluginName(), plugin);
          }
        }
        // init must run before the map entry is added, because getPluginManager returns the
        // manager it creates.
        init(getCurrentActivity(), Collections.singletonList(entry));

        fcc.getApplication().getCordovaManager().getRunningPluginManagers().put(getPluginName(), getPluginManager());
        ((AbstractClientActivity)getCurrentActivity()).setOnApplicationStateChangedListener(new OnApplicationStateChangedListener() {
          @Override
          public void stateChanged(ApplicationState state) {
            Log.v("public void stateChanged(state='", state, "')");
            // States without a case are ignored.
            switch (state) {
              case PAUSE:
                onPause();
                break;
              case RESUME:
                onResume();
                break;
              case STOP:
                onStop();
                break;
              case START:
                onStart();
                break;
              case DESTROY:
                onDestroy();
                break;
            }
          }
        });
      }
      else {
        init(getCurrentActivity(), pluginManager);
      }
    }
    exec();
  }

  public void exec() {
    getPluginManager().exec(getPluginName(),
                            getActionName(),
                            getNamedIdentifier(),
                            getPluginArgs().toString());
  }

  @Override
  public void sendPluginResult(PluginResult pluginResult, String callbackId) {
    Log.v("public void sendPluginResult(pluginResult='", pluginResult, "', callbackId='", callbackId, "')");
    Log.d("[CLIENT][CONTROLLER] Got plugin result: ", pluginResult.getMessage());

    // Statuses are compared by ordinal because getStatus returns an int; a NO_RESULT status
    // completes the call with no values.
    if (pluginResult.getStatus() != PluginResult.Status.NO_RESULT.ordinal()) {
      String strResult;
      // These message types are returned as raw strings
      switch (pluginResult.getMessageType()) {
        case 1:
        case 5:
          strResult = pluginResult.getStrMessage();
          break;
        default:
          // All other message types are returned through getMessage instead.
          strResult = pluginResult.getMessage();
      }
      if (pluginResult.getStatus() == PluginResult.Status.OK.ordinal()) {
        returnValues(strResult);
      }
      else {
        raiseError(strResult);
      }
    }
    else {
      returnValues();
    }
  }
}
