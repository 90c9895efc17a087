/*
 * Declares what a host must provide to run Cordova plugins. It is set up from a context and a list
 * of plugin entries. It then takes forwarded Android lifecycle, intent, activity-result,
 * permission, menu and configuration callbacks, and carries plugin results and messages.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;

import com.torberex.gma.extension.v1.ActivityResultHelper;

import java.util.List;

public interface ICordovaFunctionCall {
    /**
     * Takes the context and plugin entries the host works with; isInitialized lets callers check
     * whether this setup has been done.
     */
    void init(Context context, List<PluginEntry> list);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onNewIntent(Intent intent);

    void onActivityResult(int i, int i2, Intent intent);

    boolean isInitialized();

    void onSaveInstanceState(Bundle bundle);

    Object postMessage(String str, Object obj);

    void sendPluginResult(PluginResult pluginResult, String str);

    /**
     * launchActivityForResult offers a callback-based alternative to these request-code overloads.
     */
    @Deprecated
    void startActivityForResult(Intent intent, int i);

    @Deprecated
    void startActivityForResult(Intent intent, int i, Bundle bundle);

    /**
     * The matching grant results arrive through onRequestPermissionsResult with the same request
     * code.
     */
    void requestPermissions(String[] strArr, int i, CordovaInterfaceImpl cordovaInterfaceImpl);

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);

    PluginManager getPluginManager();

    void onCreateOptionsMenu(Menu menu);

    void onPrepareOptionsMenu(Menu menu);

    void launchActivityForResult(Intent intent, ActivityResultHelper.OnActivityResult<ActivityResult> onActivityResult);

    void onOptionsItemSelected(MenuItem menuItem);

    void onConfigurationChanged(Configuration configuration);

    Activity getCurrentActivity();
}
