/*
 * Runs a front call described by a FunctionCallNode. The constructor posts work to the
 * application's DVM input handler, which loads the call class by reflection from the node's module
 * and function names, turns the parameter nodes into Java values and invokes it. Outcomes reach
 * the owner through the Callback: at once as a status when the class can't be found or built, or
 * later when the call reports through returnValues or raiseError. The controller also serves the
 * running call as its IFunctionCallController, starting activities, routing activity results back
 * to it and finding Cordova plugins. mCurrentCall is the shared state: a posted run uses it to
 * tell a fresh call from a restored one.
 */
package com.torberex.gma.client.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.activity.result.ActivityResult;

import com.torberex.gma.client.IActivityResultListener;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.controllers.functioncalls.cordova.EmbeddedCordovaPlugins;
import com.torberex.gma.client.model.FunctionCallNode;
import com.torberex.gma.client.model.FunctionCallParameterNode;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.client.userevents.FunctionCallEvent;
import com.torberex.gma.cordova.EmbeddedCordovaPlugin;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ActivityResultHelper;
import com.torberex.gma.extension.v1.IClientHandler;
import com.torberex.gma.extension.v1.IFunctionCall;
import com.torberex.gma.extension.v1.IFunctionCallController;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionCallController extends AbstractController implements IFunctionCallController, IActivityResultListener {
    private static final String CALL_IN_PROGRESS = "CALL_IN_PROGRESS";
    /**
     * Plugin classes keyed by name; getCordovaPlugin matches keys ignoring case and builds a new
     * instance on each match.
     */
    private static final HashMap<String, Class<?>> CORDOVA_PLUGINS = new HashMap<>();

    private final Callback mCallback;
    private FunctionCallNode mFunctionCall;
    /**
     * Stays null when the lookup fails, so later activity results are dropped rather than
     * delivered.
     */
    private IFunctionCall mCurrentCall = null;
    private Bundle mSavedState = null;

    public FunctionCallController(FunctionCallNode functionCall, Callback callback) {
        super(functionCall);
        Log.v("public FunctionCallController(functionCall='", functionCall, "')");

        mFunctionCall = functionCall;
        mCallback = callback;

        // Deferred through the handler so the lookup and invocation run after the constructor has
        // returned and both fields are set.
        functionCall.getApplication().getDvmInputHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCall == null) { // if this instance has not been restored
                    Pair<IFunctionCall, FunctionCallEvent.Status> functionCall = getFunctionCall();
                    // A non-null status means no call object exists (first is null), so the status
                    // itself is the result, e.g. UNKNOWN_MODULE when the class can't be loaded.
                    if (functionCall.second != null) {
                        mCallback.onReturnValue(functionCall.first, functionCall.second);
                    } else {
                        try {
                            // Stored before invoking so activity results that arrive while the
                            // call runs can reach it.
                            mCurrentCall = functionCall.first;
                            mCurrentCall.invoke(parseArgs(mFunctionCall));
                        } catch (IllegalArgumentException e) {
                            Log.e("Wrong number of arguments for the '" + mFunctionCall.getAuiName() + "' front call: " + e.getMessage());
                            String message = "Wrong number of arguments for the '" + mFunctionCall.getAuiName() + "' front call: " + e.getMessage();
                            Log.e(e);
                            raiseStackError(mCurrentCall, message);
                        } catch (Exception e) {
                            Log.e("Unable to invoke the '" + mFunctionCall.getAuiName() + "' front call : " + e.getMessage());
                            Log.e(e);
                            raiseError(mCurrentCall, e.getMessage());
                        }
                    }
                } else { // this instance has been restored
                    // Resumes a restored call: hands it the saved state, then asks the activity
                    // for any pending result, delivered back to this listener.
                    mCurrentCall.onRestoreInstanceState(mSavedState);
                    mFunctionCall.getApplication().getActivity().fetchPendingActivityResult(FunctionCallController.this);
                }
            }
        });
    }

    /**
     * Converts each parameter node into a Java value by its declared data type, in child order; a
     * value that fails to parse is passed on as its raw string, so callees may receive either
     * type.
     */
    private Object[] parseArgs(FunctionCallNode functionCall) {
        Log.v("private parseArgs(functionCall='", functionCall, "')");
        // Sized by the total child count while only parameter children are filled, so any slots
        // past the last parameter stay null.
        Object[] args = new Object[functionCall.getChildCount()];
        int i = 0;
        for (FunctionCallParameterNode currentParameter : functionCall.getChildren(FunctionCallParameterNode.class)) {
            if (currentParameter.getAuiIsNull() == 1) {
                args[i] = null;
            } else if (currentParameter.getAuiDataType().equals("INTEGER") || currentParameter.getAuiDataType().equals("SMALLINT")) {
                try {
                    args[i] = Integer.valueOf(currentParameter.getAuiValue());
                } catch(NumberFormatException e) {
                    Log.e("[CLIENT][CONTROLLER] Parameter [" + currentParameter.getAuiValue() + "] cannot be parsed as an Integer: " + e.getMessage());
                    args[i] = currentParameter.getAuiValue();
                    Log.i("Falling back to integer for [" + currentParameter.getAuiValue() + "] ");
                }
            } else if (currentParameter.getAuiDataType().equals("FLOAT") || currentParameter.getAuiDataType().equals("DOUBLE")) {
                try {
                    args[i] = Double.valueOf(currentParameter.getAuiValue());
                } catch(NumberFormatException e) {
                    Log.e("[CLIENT][CONTROLLER] Parameter [" + currentParameter.getAuiValue() + "] cannot be parsed as a Double: " + e.getMessage());
                    args[i] = currentParameter.getAuiValue();
                    Log.i("Falling back to integer for [" + currentParameter.getAuiValue() + "] ");
                }
            } else if (currentParameter.getAuiDataType().equals("RECORD")) {
                try {
                    args[i] = new JSONObject(currentParameter.getAuiValue());
                } catch (JSONException e) {
                    Log.e("[CLIENT][CONTROLLER] Parameter [" + currentParameter.getAuiValue() + "] cannot be parsed as a JSONObject: " + e.getMessage());
                    args[i] = currentParameter.getAuiValue();
                    Log.i("Falling back to json object for [" + currentParameter.getAuiValue() + "] ");
                }
            } else if (currentParameter.getAuiDataType().contains("ARRAY")) {
                try {
                    args[i] = new JSONArray(currentParameter.getAuiValue());
                } catch (JSONException e) {
                    Log.e("[CLIENT][CONTROLLER] Parameter [" + currentParameter.getAuiValue() + "] cannot be parsed as a JSONArray: " + e.getMessage());
                    args[i] = currentParameter.getAuiValue();
                    Log.i("Falling back to json array for [" + currentParameter.getAuiValue() + "] ");
                }
            } else {
                args[i] = currentParameter.getAuiValue();
            }

            ++i;
        }

        return args;
    }

    /**
     * Resolves and builds the call class; the result is either a call with a null status, or a
     * null call with the failure status.
     */
    private Pair<IFunctionCall, FunctionCallEvent.Status> getFunctionCall() {
        String moduleName = mFunctionCall.getAuiModuleName();
        String functionCallName = mFunctionCall.getAuiName();
        String packageName = moduleName;
        // A module name with no dot is a built-in one: e.g. module "Standard" resolves to
        // AbstractFunctionCall's package plus ".standard"; a dotted name is used as the full
        // package.
        if (!moduleName.contains(".")) {
            packageName = Objects.requireNonNull(AbstractFunctionCall.class.getPackage()).getName() + "." + moduleName.toLowerCase(Locale.US);
        }

        Constructor<?> constructor;
        try {
            String className = AbstractFunctionCall.getFunctionCallClassName(functionCallName);
            // Loaded through this class's own class loader; requireNonNull turns a missing loader
            // into a NullPointerException instead of a status.
            Class<?> functionCallClass = Objects.requireNonNull(FunctionCallController.class.getClassLoader()).loadClass(packageName + "." + className);
            constructor = functionCallClass.getConstructor();
        } catch (ClassNotFoundException e) {
            return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_MODULE);
        } catch (NoSuchMethodException e) {
            return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_FUNCTION);
        }

        // Under a GeneroURActivity a function name can carry a list of forced argument values; if
        // any parameter value, lowercased, is in that list, the call is refused as
        // UNKNOWN_FUNCTION before an instance is built.
        if (getCurrentActivity() instanceof GeneroURActivity) {
            GeneroURActivity activity = (GeneroURActivity) getCurrentActivity();
            ArrayList<String> forcedUrFrontCallParameters = activity.getURApplication().getForcedUrFrontCallArguments().get(functionCallName);
            if (forcedUrFrontCallParameters != null) {
                for (FunctionCallParameterNode fPNode : mFunctionCall.getChildren(FunctionCallParameterNode.class)) {
                    if (forcedUrFrontCallParameters.contains(fPNode.getAuiValue().toLowerCase(Locale.US))) {
                        return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_FUNCTION);
                    }
                }
            }
        }

        try {
            IFunctionCall functionCall = (IFunctionCall) constructor.newInstance();
            // Linked before being returned so the call can report results and start activities
            // through this controller once invoked.
            functionCall.setFunctionCallController(this);
            return new Pair<>(functionCall, null);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            Log.e("[CLIENT][CONTROLLER] Unable to instantiate the front-call '", moduleName, ".", functionCallName, "'", e);
            return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_FUNCTION);
        }
    }

    @Override
    public void returnValues(IFunctionCall functionCall, Object... values) {
        Log.v("public void returnValues(functionCall='", functionCall, "', values='", values, "')");
        mCallback.onReturnValue(functionCall, FunctionCallEvent.Status.SUCCESS, values);
    }

    @Override
    public void raiseError(IFunctionCall functionCall, String message) {
        Log.v("public void raiseError(functionCall='", functionCall, "', message='", message, "')");
        mCallback.onRaiseError(functionCall, message);
    }

    /**
     * Sends the message as the single result of a STACK_ERROR return, unlike raiseError, which
     * uses onRaiseError.
     */
    private void raiseStackError(IFunctionCall functionCall, String message) {
        Log.v("private void raiseStackError(functionCall='", functionCall, "', message='", message, "')");
        mCallback.onReturnValue(functionCall, FunctionCallEvent.Status.STACK_ERROR, message);
    }

    @Override
    public void startActivity(IFunctionCall functionCall, Intent intent) {
        Log.v("public void startActivity(functionCall='", functionCall, "', intent='", intent, "')");
        // No listener is registered, so no result comes back to the call.
        mFunctionCall.getApplication().getActivity().startActivity(intent);
    }

    @Override
    @Deprecated
    public void startActivityForResult(IFunctionCall functionCall, Intent intent) {
        Log.v("public void startActivityForResult(functionCall='", functionCall, "', intent='", intent, "')");
        // Passes this controller as the listener so the result returns through
        // onActivityResult(int, Intent) and on to mCurrentCall.
        mFunctionCall.getApplication().getActivity().startActivityForResult(intent, this);
    }

    @Override
    @Deprecated
    public void startActivityForResult(IFunctionCall functionCall, Intent intent, int requestCode) {
        Log.v("public void startActivityForResult(functionCall='", functionCall, "', intent='", intent, "', requestCode='", requestCode, "')");
        // Same routing as above, but the request code is kept and the result arrives through the
        // three-argument onActivityResult.
        mFunctionCall.getApplication().getActivity().startActivityForResult(intent, requestCode, this);
    }

    @Override
    @Deprecated
    public void onActivityResult(int resultCode, Intent intent) {
        Log.v("public void onActivityResult(resultCode='", resultCode, "', intent='", intent, "')");
        // Results are dropped when no call is running, e.g. after the lookup failed.
        if (mCurrentCall != null) {
            mCurrentCall.onActivityResult(resultCode, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.v("public void onActivityResult(requestCode='", requestCode, "', resultCode='", resultCode, "', intent='", intent, "')");
        if (mCurrentCall != null) {
            mCurrentCall.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void launchActivity(IFunctionCall functionCall, Intent intent) {
        Log.v("public void startActivity(functionCall='", functionCall, "', intent='", intent, "')");
        mFunctionCall.getApplication().getActivity().launchActivity(intent);
    }

    public void launchActivityForResult(IFunctionCall functionCall, Intent intent, ActivityResultHelper.OnActivityResult<ActivityResult> resultListener) {
        Log.v("public void startActivityForResult(functionCall='", functionCall, "', intent='", intent, "')");
        // The caller's listener receives the result directly, bypassing this controller's
        // onActivityResult methods.
        mFunctionCall.getApplication().getActivity().launchActivityForResult(intent, resultListener);
    }

    @Override
    public Activity getCurrentActivity() {
        return mFunctionCall.getApplication().getActivity();
    }

    @Override
    public IClientHandler getClientHandler() {
        return mFunctionCall.getApplication().getClientHandler();
    }

    /**
     * Returns the first running plugin manager whose key equals the name ignoring case, or null
     * when none does.
     */
    public PluginManager getPluginManager(String pluginName) {
        // Look the plugin up among the running plugin managers.
        for (Map.Entry<String, PluginManager> manager : getApplication().getCordovaManager().getRunningPluginManagers().entrySet()){
            String plugin = manager.getKey();
            if(plugin.equalsIgnoreCase(pluginName)){
                return manager.getValue();
            }
        }
        return null;
    }

    /**
     * Embedded plugins take precedence over registered classes with the same name; each call
     * builds a new plugin instance by reflection, reflection failures propagate to the caller, and
     * null means neither source knows the name.
     */
    public PluginEntry getCordovaPlugin(String pluginName) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        // First check the ones embedded
        EmbeddedCordovaPlugin plugin = EmbeddedCordovaPlugins.getCordovaPluginFromName(pluginName);
        if(plugin != null){
            // The embedded entry supplies a class name that is loaded and instantiated with its
            // no-argument constructor.
            CordovaPlugin cordovaPlugin = (CordovaPlugin) Class.forName(plugin.getAndroidPackage()).newInstance();
            return new PluginEntry(pluginName, cordovaPlugin);
        }

        // Then the registered plugin classes
        for (Map.Entry<String, Class<?>> entry : CORDOVA_PLUGINS.entrySet()) {
            String key = entry.getKey();
            if (key.equalsIgnoreCase(pluginName)){
                CordovaPlugin cordovaPlugin = (CordovaPlugin) entry.getValue().newInstance();
                return new PluginEntry(pluginName, cordovaPlugin);
            }
        }
        return null;
    }

    @Override
    public FunctionCallNode getNode() {
        return mFunctionCall;
    }

    /**
     * Implemented by the owner to receive a call's outcome: onReturnValue carries a status with
     * any results, onRaiseError an error message.
     */
    public interface Callback {
        void onReturnValue(IFunctionCall functionCall, FunctionCallEvent.Status status, Object... result);

        void onRaiseError(IFunctionCall functionCall, String error);
    }
}
