package com.torberex.gma.client.controllers.functioncalls.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.ActivityResultHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.ICordovaFunctionCall;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hosts Cordova plugins inside a function call: it owns the Cordova interface and plugin manager
 * and forwards lifecycle, activity result and permission events to them.
 */
public abstract class AbstractCordovaFunctionCall extends AbstractFunctionCall implements ICordovaFunctionCall, IPermissionsRequester {
  /**
   * Shared across all calls so each call id is unique in the process.
   */
  public static final AtomicLong ATOMIC_IDENTIFIER = new AtomicLong();
  private CordovaInterfaceImpl cordovaInterface;
  private PluginManager pluginManager;
  private String mPluginName;
  private String mActionName;
  private JSONArray mPluginArgs;
  private long mId;
  /**
   * Never cleared here, so plugins are always told to keep running on pause and resume.
   */
  private boolean keepRunning = true;

  @Override
  public void init(Context context, List<PluginEntry> pluginEntries) {
    Log.v("public void initArgs(context='", context, "', pluginEntries='", pluginEntries, "')");
    // Let the plugin manager initialize plugins
    cordovaInterface = new CordovaInterfaceImpl(this);
    pluginManager = new PluginManager(this, cordovaInterface, pluginEntries);
    cordovaInterface.onCordovaInit(getPluginManager());
  }

  public void init(Context context, PluginManager pluginManager) {
    Log.v("public void initArgs(context='", context, "', pluginEntries='", "')");
    // Let the plugin manager initialize plugins
    cordovaInterface = new CordovaInterfaceImpl(this);
    cordovaInterface.onCordovaInit(pluginManager);
    // Reuses an existing manager, rebinding it to this call and the new interface so results reach
    // this call.
    pluginManager.init(this, cordovaInterface);
    this.pluginManager = pluginManager;
  }

  @Override
  public Object postMessage(String id, Object data) {
    Log.v("public Object postMessage(id='", id, "', data='", data, "')");
    return pluginManager.postMessage(id, data);
  }

  /**
   * Called when a message is sent to plugin. This is not in the standard cordova API
   * but allow us to have other plugin callback implementations.
   *
   * @param intent The new intent
   */
  @Override
  public void onNewIntent(Intent intent) {
    Log.v("public void onNewIntent(intent='", intent, "')");
    if (pluginManager != null) {
      pluginManager.onNewIntent(intent);
    }
  }

  @Override
  public void onPause() {
    Log.v("public void onPause()");
    // Lifecycle events before init are ignored, since there is no manager to forward them to.
    if (!isInitialized()) {
      return;
    }

    // Plugins keep running while an activity result is pending
    boolean activityResultKeepRunning = keepRunning || cordovaInterface.activityResultCallback != null;
    pluginManager.onPause(activityResultKeepRunning);
  }

  @Override
  public void onResume() {
    Log.v("public void onResume()");
    if (!isInitialized()) {
      return;
    }

    pluginManager.onResume(keepRunning);
  }

  @Override
  public void onStart() {
    Log.v("public void onStart()");
    if (!isInitialized()) {
      return;
    }

    pluginManager.onStart();
  }

  @Override
  public void onStop() {
    Log.v("public void onStop()");
    if (!isInitialized()) {
      return;
    }

    pluginManager.onStop();
  }


  /**
   * Called when the activity is destroyed.
   */
  @Override
  public void onDestroy() {
    Log.v("public void onDestroy()");
    if (!isInitialized()) {
      return;
    }

    pluginManager.onDestroy();
  }

  /**
   * Called when a plugin starts an activity for a result; records the request code.
   *
   * @param intent      the intent to start
   * @param requestCode the request code of the plugin
   * @param options     additional options
   */
  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    Log.v("public void startActivityForResult(intent='",
          intent,
          "', requestCode='",
          requestCode,
          "', options='",
          options,
          "')");
    // Only the request code is recorded; the intent is not launched here.
    cordovaInterface.setActivityResultRequestCode(requestCode);
  }

  /**
   * Called when an activity you launched exits, giving you the requestCode you started it with,
   * the resultCode it returned, and any additional data from it.
   *
   * @param requestCode The request code originally supplied to startActivityForResult(),
   *                    allowing you to identify who this result came from.
   * @param resultCode  The integer result code returned by the child activity through its setResult().
   * @param intent      An Intent, which can return result data to the caller (various data can be
   *                    attached to Intent "extras").
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Log.v("public void onActivityResult(requestCode='",
          requestCode,
          "', resultCode='",
          resultCode,
          "', intent='",
          intent,
          "')");
    Log.d("[CLIENT][CONTROLLER] Incoming Result. Request code = " + requestCode);
    // The interface routes the result to the plugin waiting on this request code.
    cordovaInterface.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void launchActivity(Intent intent) {
    Log.v("public void startActivity(intent='", intent, "')");
    super.launchActivity(intent);
  }

  /**
   * Launch an activity for which you would like a result when it finished. When this activity exits,
   * the given callback receives the result.
   *
   * @param intent           the intent to start
   * @param onActivityResult the callback receiving the result
   */
  @Override
  public void launchActivityForResult(Intent intent, ActivityResultHelper.OnActivityResult<ActivityResult> onActivityResult) {
    Log.v("public void launchActivityForResult(intent='", intent, "')");
    super.launchActivityForResult(intent, onActivityResult);
  }

  /**
   * This is an optional feature of cordova aimed at supporting those Java interface
   * implementations needed for plugins integration
   *
   * @param menu The menu.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu) {
    Log.v("public void onCreateOptionsMenu(menu='", menu, "')");
    // Menus reach plugins only as posted messages, not as a direct callback.
    getPluginManager().postMessage("onCreateOptionsMenu", menu);
  }


  /**
   * This is an optional feature of cordova aimed at supporting those Java interface
   * implementations needed for plugins integration.
   *
   * @param menu The menu.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    Log.v("public void onPrepareOptionsMenu(menu='", menu, "')");
    getPluginManager().postMessage("onPrepareOptionsMenu", menu);
  }

  /**
   * This is an optional feature of cordova aimed at supporting those Java interface
   * implementations needed for plugins integration.
   *
   * @param item The item.
   */
  @Override
  public void onOptionsItemSelected(MenuItem item) {
    Log.v("public void onOptionsItemSelected(item='", item, "')");
    getPluginManager().postMessage("onOptionsItemSelected", item);
  }

  /**
   * Called by the system when the device configuration changes while your activity is running.
   *
   * @param newConfig The new configuration
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // May be called before init, hence the null check.
    PluginManager pluginManager = getPluginManager();
    if (pluginManager != null) {
      pluginManager.onConfigurationChanged(newConfig);
    }
  }

  /*
   * Called when a plugin needs to request permissions
   *
   * @param permissions The required permissions
   * @param requestCode The code to get request action
   * @param cordovaInterfaceImpl the implementation of CordovaInterface
   */
  @Override
  public void requestPermissions(String[] permissions, int requestCode, CordovaInterfaceImpl cordovaInterfaceImpl) {
    // This call is the requester, so the answer comes back through onPermissionResult.
    ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), permissions, requestCode, this);
  }

  @Override
  public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    try {
      cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
    catch (JSONException e) {
      // A JSON failure is only printed; the plugin receives no answer.
      e.printStackTrace();
    }
  }

  /**
   * Callback invoked once the requested Permissions have been granted.
   */
  @Override
  public void onPermissionGranted(int requestCode, String... permissions) {
  }

  /**
   * Callback invoked once the requested Permissions have NOT been granted.
   */
  @Override
  public void onPermissionDenied(int requestCode, String... permissions) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    try {
      cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
    catch (JSONException e) {
      Log.d("[CLIENT][CONTROLLER] JSONException: Parameters fed into the method are not valid");
      e.printStackTrace();
    }
  }

  public void incrementCallId() {
    // Must run before the identifier is built, or calls share the previous id.
    mId = ATOMIC_IDENTIFIER.incrementAndGet();
  }

  protected void setPluginName(String pluginName) {
    Log.v("protected void setPluginName(pluginName='", pluginName, "')");
    mPluginName = pluginName;
  }

  protected void setActionName(String actionName) {
    Log.v("protected void setActionName(actionName='", actionName, "')");
    mActionName = actionName;
  }

  protected String getNamedIdentifier() {
    // Produces e.g. "Camera-take:7." for plugin Camera, action take and id 7; used as the Cordova
    // callback id.
    return String.format("%s-%s:%s.", mPluginName, mActionName, mId);
  }

  protected String getActionName() {
    return mActionName;
  }

  protected JSONArray getPluginArgs() {
    return mPluginArgs;
  }

  protected void setPluginArgs(JSONArray args) {
    mPluginArgs = args;
  }

  @Override
  public PluginManager getPluginManager() {
    return pluginManager;
  }

  protected String getPluginName() {
    return mPluginName;
  }

  @Override
  public void invoke(Object[] args) throws RuntimeException {

  }

  @Override
  public boolean isInitialized() {
    // Initialized means an interface exists, not necessarily a manager.
    return cordovaInterface != null;
  }

  @Override
  public void sendPluginResult(PluginResult pluginResult, String callbackId) {
  }
}
